/*
 * Supplies rows to an Android list in one of two modes, fixed by the constructor. In mode 0 it
 * draws one row per JsonObject in a JsonArray, each row with an optional tinted icon, a title and
 * an optional detail line. In mode 1 it draws one label-and-value row per key held by the
 * LiftStatusManager singleton, reading each value from a single lift JsonObject. The fields source
 * and data hold different types in each mode, so every method branches on kind before it casts
 * them. Both modes recycle row views by storing their view holders in the view's tag.
 */
package app.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welriria.PERISHER.R;
import com.welriria.activity.TabViewController;
import com.welriria.apis.LabelViews;
import com.welriria.apis.LiftsViewController;
import com.welriria.app.TappedApp;

import model.JsonArray;
import model.JsonObject;
import model.NumberValue;
import app.lifts.AppUtils;
import app.lifts.LiftStatusManager;

public final class RowAdapter extends BaseAdapter {
   /**
    * Holds the TabViewController in mode 0 and the lift JsonObject in mode 1; the casts in getView
    * depend on that pairing.
    */
   public final Object source;
   /**
    * Holds the row JsonArray in mode 0 and a LayoutInflater in mode 1.
    */
   public final Object data;
   /**
    * Only the constructors set it, to 0 or 1, and it never changes afterwards.
    */
   public final int kind;

   public RowAdapter(TabViewController controller, JsonArray data) {
      this.kind = 0;
      this.source = controller;
      this.data = data;
   }

   public RowAdapter(Context context, JsonObject data) {
      this.kind = 1;
      this.source = data;
      // The inflater is built once here and reused for every lift row.
      this.data = LayoutInflater.from(context);
   }

   @Override
   public boolean isEnabled(int position) {
      // Mode 1 rows always report enabled; mode 0 uses BaseAdapter's answer.
      switch (this.kind) {
         case 1:
            return true;
         default:
            return super.isEnabled(position);
      }
   }

   @Override
   public int getCount() {
      switch (this.kind) {
         case 0:
            return ((JsonArray) this.data).items.size();
         default:
            // Mode 1 counts the keys in the shared manager, not the fields of the lift object, so
            // every key gets a row whether or not the lift has that field.
            return LiftStatusManager.getInstance().keys.items.size();
      }
   }

   @Override
   public Object getItem(int position) {
      switch (this.kind) {
         case 0:
            // Both modes return the position itself rather than the row data.
            return position;
         default:
            return position;
      }
   }

   @Override
   public long getItemId(int position) {
      switch (this.kind) {
         case 0:
            return position;
         default:
            return position;
      }
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      switch (this.kind) {
         case 0:
            ViewHolder holder;
            // A new view gets its holder stored as the tag and a recycled view reuses that holder,
            // so findViewById runs only once per view.
            if (convertView == null) {
               convertView = ((TabViewController) this.source).getLayoutInflater().inflate(R.layout.listrow_master_detail, parent, false);
               holder = new ViewHolder();
               holder.title = (TextView) convertView.findViewById(R.id.mainText);
               holder.subtitle = (TextView) convertView.findViewById(R.id.detailText);
               holder.icon = (ImageView) convertView.findViewById(R.id.listIcon);
               convertView.setTag(holder);
            } else {
               holder = (ViewHolder) convertView.getTag();
            }

            JsonObject fragmentInfo = (JsonObject) ((JsonArray) this.data).valueAt(position);
            String imageName = fragmentInfo.getString("image");
            if (imageName != null) {
               holder.icon.setImageResource(TappedApp.getResourceIdByName(imageName));
               // Any keepIconColor key, whatever its value, keeps the image's own colours;
               // otherwise the controller's iconColor tints it.
               if (fragmentInfo.get("keepIconColor") == null) {
                  holder.icon.setColorFilter(((TabViewController) this.source).iconColor);
               } else {
                  holder.icon.clearColorFilter();
               }
            } else {
               // Clearing the bitmap stops a recycled view from showing the previous row's icon.
               holder.icon.setImageBitmap(null);
            }

            holder.title.setText(fragmentInfo.getString("fragmentTitle"));
            String detail = fragmentInfo.getString("explainText");
            // GONE also frees the subtitle's space, so a row without detail text shows only the
            // title; empty and missing text behave the same way.
            if (detail != null && detail.length() > 0) {
               holder.subtitle.setVisibility(View.VISIBLE);
               holder.subtitle.setText(detail);
            } else {
               holder.subtitle.setVisibility(View.GONE);
            }

            return convertView;
         default:
            // The key at this position decides which lift field and which label the row shows.
            String statusLable = LiftStatusManager.getInstance().keys.valueAt(position).toString();
            LabelViews labels;
            if (convertView == null) {
               convertView = ((LayoutInflater) this.data).inflate(R.layout.listrow_lift_detail, parent, false);
               labels = new LabelViews();
               labels.primaryView = (TextView) convertView.findViewById(R.id.textLabel);
               labels.secondaryView = (TextView) convertView.findViewById(R.id.textDetail);
               convertView.setTag(labels);
            } else {
               labels = (LabelViews) convertView.getTag();
            }

            if (statusLable.equals("status")) {
               labels.primaryView.setText("Status");
               // The stored number is an index into statusNames, so a value outside it throws.
               labels.secondaryView
                     .setText(LiftStatusManager.statusNames[(int) ((NumberValue) ((JsonObject) this.source).get("status")).wholeValue]);
            } else if (statusLable.equals("times")) {
               labels.primaryView.setText("Hours");
               JsonObject data = (JsonObject) this.source;
               // liftHours is shown when present; otherwise the times field is used.
               labels.secondaryView.setText((data.getString("liftHours") != null) ? data.getString("liftHours") : data.getString("times"));
            } else if (statusLable.equals("duration")) {
               labels.primaryView.setText("Travel Time");
               float timesec = (float) ((NumberValue) ((JsonObject) this.source).get("duration")).decimalValue;
               // %.2g keeps two significant digits and uses the default locale: 4.5 gives 4.5
               // Minutes, 12.3 gives 12 Minutes, and 150 switches to 1.5e+02 Minutes.
               labels.secondaryView.setText(String.format("%.2g Minutes", timesec));
            } else if (statusLable.equals("rise")) {
               labels.primaryView.setText("Vertical Rise");
               float rise = (float) ((NumberValue) ((JsonObject) this.source).get("rise")).decimalValue;
               // Rise and length both go through the same formatter, which is passed the manager's
               // useSIUnits flag.
               labels.secondaryView
                     .setText(AppUtils.formatAltitude(rise, LiftStatusManager.getInstance().useSIUnits));
            } else if (statusLable.equals("length")) {
               labels.primaryView.setText("Length");
               float length = (float) ((NumberValue) ((JsonObject) this.source).get("length")).decimalValue;
               labels.secondaryView
                     .setText(AppUtils.formatAltitude(length, LiftStatusManager.getInstance().useSIUnits));
            } else if (statusLable.equals("type")) {
               labels.primaryView.setText("Type");
               String type = ((JsonObject) this.source).getString("type");
               // The type text is looked up as a string resource name; getIdentifier returns 0
               // when no such resource exists, and then the raw text is shown.
               int typeID = TappedApp.appContext.getResources().getIdentifier(type, "string",
                     TappedApp.packageName);
               if (typeID != 0) {
                  labels.secondaryView.setText(TappedApp.appContext.getString(typeID));
               } else {
                  labels.secondaryView.setText(type);
               }
            } else if (statusLable.equals("capacity")) {
               labels.primaryView.setText("Capacity");
               labels.secondaryView.setText((((JsonObject) this.source).getString("capacity") + " Passengers"));
            } else if (statusLable.equals("restaurant")) {
               labels.primaryView.setText("Food");
               // The restaurant and restroom values index the same option label array, while
               // skipatrol indexes the patrol array; each stored number must fall inside its
               // array.
               labels.secondaryView.setText(LiftsViewController.getOptionLabels()[(int) ((NumberValue) ((JsonObject) this.source)
                     .get("restaurant")).wholeValue]);
            } else if (statusLable.equals("skipatrol")) {
               labels.primaryView.setText("Ski Patrol");
               labels.secondaryView
                     .setText(LiftsViewController.getPatrolLabels()[(int) ((NumberValue) ((JsonObject) this.source).get("skipatrol"))
                           .wholeValue]);
            } else if (statusLable.equals("restroom")) {
               labels.primaryView.setText("Restrooms");
               labels.secondaryView
                     .setText(LiftsViewController.getOptionLabels()[(int) ((NumberValue) ((JsonObject) this.source).get("restroom")).wholeValue]);
            }

            return convertView;
      }
   }
}
