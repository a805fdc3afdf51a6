/*
 * Holds a group of Property objects as a fixed-size list.
 */
package ical;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import shared.AdapterItem;
import shared.BitmapUtils;
import shared.DriveSuccessListener;
import shared.FifthComponentType;
import shared.FourteenthComponentType;
import shared.FourthComponentType;
import shared.LiftLogger;
import shared.ListFilesTask;
import shared.NinthComponentType;
import shared.PointValue;
import shared.SecondComponentType;
import shared.SeventhComponentType;
import shared.SixthComponentType;
import shared.ThirdComponentType;

public final class ComponentGroup implements Component {
   public final List components;

   /**
    * A call with no arguments yields an empty list, while passing null as the whole array makes
    * Arrays.asList throw.
    */
   public ComponentGroup(Property... components) {
      ArrayList res = new ArrayList();
      // Arrays.asList wraps the varargs array without copying it, so the list cannot grow or
      // shrink and any write to that array shows through the list.
      this.components = Arrays.asList(components);
      Collections.addAll(res, new Class[] { DriveSuccessListener.class, SecondComponentType.class, ThirdComponentType.class,
            FourthComponentType.class, FifthComponentType.class, SixthComponentType.class, SeventhComponentType.class,
            BitmapUtils.class, NinthComponentType.class, LiftLogger.class, AdapterItem.class,
            PointValue.class, ListFilesTask.class, FourteenthComponentType.class });
   }
}
