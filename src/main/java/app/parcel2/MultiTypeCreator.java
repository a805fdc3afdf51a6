/*
 * Rebuilds many unrelated parcelable types from a Parcel, picking the type by the integer kind
 * fixed at construction. Most kinds read an object header, loop over tagged fields until the
 * returned end position, decode known field ids into locals that start at default values, skip the
 * rest, call ParcelReader.checkEnd, and pass the locals to the type's constructor. Kinds 12, 16,
 * 18 and 21 instead read one bare int or string and turn it into a value through a static lookup,
 * wrapping a failed lookup in an unchecked exception. newArray and createFromParcel switch on the
 * same kind numbers, so a type added at one number needs a case at that number in both methods.
 */
package app.parcel2;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.WorkSource;

import com.google.android.gms.fido.common.Transport;
import com.google.android.gms.fido.u2f.api.common.RegisterRequestParams;
import com.google.android.gms.fido.u2f.api.common.SignRequestParams;
import com.google.android.gms.internal.location.zze;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;

import app.parcel.ParcelReader;

// One creator shared by many parcelable types; kind picks the type that is built.
public final class MultiTypeCreator implements Parcelable.Creator {
    /**
     * Chooses the branch taken in both newArray and createFromParcel; it is final, so one creator
     * instance always builds the same type for its whole life.
     */
    public final int kind;

    /**
     * Accepts any int; values 0 to 28 pick a specific type and every other value, negatives
     * included, falls to the default branches, which build LocationRequest.
     */
    public MultiTypeCreator(int i) {
        this.kind = i;
    }

    /**
     * Allocates a typed array of length i for the kind's type, with every slot null; the array is
     * never filled here.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Each case returns at once, so there is no fall-through between kinds; the order of cases
        // has no effect on the result.
        switch (this.kind) {
            case 0: return new ListItem[i];
            case 1: return new CompositeRequest[i];
            case 2: return new MultiFieldRecord[i];
            case 3: return new BooleanFlag[i];
            case 4: return new BytePair[i];
            case 5: return new FlaggedBytes[i];
            case 6: return new FiveByteArrays[i];
            case 7: return new ByteArraysWithStrings[i];
            case 8: return new AuthInfo[i];
            case 9: return new NullableStringRecord[i];
            case 10: return new UriBytesRecord[i];
            case 11: return new UriBlobRecord[i];
            case 12: return new IntCodeEnum[i];
            case 13: return new LongBlobs[i];
            case 14: return new ListHolder[i];
            case 15: return new BoolHolder[i];
            case 16: return new ErrorCodeEnum[i];
            case 17: return new StringHolder[i];
            case 18: return new app.fido.ExtraInfo[i];
            case 19: return new app.fido.AuthTypeInfo[i];
            case 20: return new app.fido.TransportInfo[i];
            case 21: return new app.fido.ParsedTransport[i];
            case 22: return new app.fido.KeyHandleInfo[i];
            case 23: return new RegisterRequestParams[i];
            case 24: return new app.fido.AppIdInfo[i];
            case 25: return new SignRequestParams[i];
            case 26: return new app.location.DelayedRequest[i];
            case 27: return new LocationAvailability[i];
            case 28: return new app.location.ConditionalResult[i];
            // Reached for any kind outside 0 to 28, for example kind 29 or kind -1, matching the
            // default branch of createFromParcel.
            default: return new LocationRequest[i];
        }
    }

    /**
     * Reads one object at the parcel's current position and leaves the position after it; the
     * returned object's type depends only on kind, so the caller must use a creator built with the
     * kind that matches what was written.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Declared before the switch because the enum-like branches assign them inside try blocks
        // and return them from there.
        IntCodeEnum intCodeEnum;
        ErrorCodeEnum errorCodeEnum;
        app.fido.ParsedTransport parsedTransport;
        switch (this.kind) {
            // Kind 0: field 1 is a full int, fields 2 and 3 are written as ints and kept as
            // shorts; fields that never appear keep the value 0.
            case 0:
                // The returned value marks where this object's fields stop; the loop below uses it
                // as its bound, so nested objects or data after this object are not read as
                // fields.
                int end = ParcelReader.readObjectHeader(parcel);
                int intField = 0;
                short shortField = 0;
                short shortField2 = 0;
                // An object with no fields leaves the loop at once and the constructor gets only
                // the defaults.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting the header int to char keeps its low 16 bits, which serve as the
                    // field id; the whole header is still passed to the readers, which take the
                    // rest of what they need from it.
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        intField = ParcelReader.readInt(header, parcel);
                    } else if (fieldId == 2) {
                        // The size is checked before the raw readInt because the value is read
                        // straight from the parcel rather than through a ParcelReader helper; the
                        // int is then narrowed, so for example 70000 keeps its low 16 bits and
                        // becomes 4464.
                        ParcelReader.checkSize(parcel, header, 4);
                        shortField = (short) parcel.readInt();
                    } else if (fieldId == 3) {
                        ParcelReader.checkSize(parcel, header, 4);
                        shortField2 = (short) parcel.readInt();
                    } else {
                        // Unknown ids are passed over rather than rejected, so an object carrying
                        // extra fields still decodes into the fields listed here.
                        ParcelReader.skipField(header, parcel);
                    }
                }
                // Runs after the loop with the same end value, so ParcelReader can compare where
                // reading stopped with where the object was meant to end.
                ParcelReader.checkEnd(end, parcel);
                return new ListItem(intField, shortField, shortField2);
            case 1:
                // Kind 1: each of the four fields is itself a parcelable read with that type's own
                // CREATOR; a field that is absent leaves its slot null for the CompositeRequest
                // constructor.
                int end1 = ParcelReader.readObjectHeader(parcel);
                ItemList itemList = null;
                BytePair bytePair = null;
                BooleanFlag booleanFlag = null;
                FlaggedBytes flaggedBytes = null;
                while (parcel.dataPosition() < end1) {
                    int header1 = parcel.readInt();
                    char fieldId1 = (char) header1;
                    if (fieldId1 == 1) {
                        itemList = (ItemList) ParcelReader.readParcelable(parcel, header1, ItemList.CREATOR);
                    } else if (fieldId1 == 2) {
                        bytePair = (BytePair) ParcelReader.readParcelable(parcel, header1, BytePair.CREATOR);
                    } else if (fieldId1 == 3) {
                        booleanFlag = (BooleanFlag) ParcelReader.readParcelable(parcel, header1, BooleanFlag.CREATOR);
                    } else if (fieldId1 != 4) {
                        ParcelReader.skipField(header1, parcel);
                    } else {
                        flaggedBytes = (FlaggedBytes) ParcelReader.readParcelable(parcel, header1, FlaggedBytes.CREATOR);
                    }
                }
                ParcelReader.checkEnd(end1, parcel);
                return new CompositeRequest(itemList, bytePair, booleanFlag, flaggedBytes);
            case 2:
                // Kind 2: ten nested parcelables under ids 2 to 11; there is no case for id 1, so
                // a field with that id is skipped.
                int end2 = ParcelReader.readObjectHeader(parcel);
                StringHolder stringHolder = null;
                ListHolder listHolder = null;
                BooleanHolder booleanHolder = null;
                FlagHolder flagHolder = null;
                LongWrapper longWrapper = null;
                OptionalFlag optionalFlag = null;
                BoolHolder boolHolder = null;
                FrameInfo frameInfo = null;
                BooleanValue booleanValue = null;
                ByteArrayList byteArrayList = null;
                while (parcel.dataPosition() < end2) {
                    int header2 = parcel.readInt();
                    // Char labels such as '\b', '\t' and '\n' are the ids 8, 9 and 10 written as
                    // character literals; the switch compares the same low 16 bits as the if
                    // chains elsewhere.
                    switch ((char) header2) {
                        case 2:
                            stringHolder = (StringHolder) ParcelReader.readParcelable(parcel, header2, StringHolder.CREATOR);
                            break;
                        case 3:
                            listHolder = (ListHolder) ParcelReader.readParcelable(parcel, header2, ListHolder.CREATOR);
                            break;
                        case 4:
                            booleanHolder = (BooleanHolder) ParcelReader.readParcelable(parcel, header2, BooleanHolder.CREATOR);
                            break;
                        case 5:
                            flagHolder = (FlagHolder) ParcelReader.readParcelable(parcel, header2, FlagHolder.CREATOR);
                            break;
                        case 6:
                            longWrapper = (LongWrapper) ParcelReader.readParcelable(parcel, header2, LongWrapper.CREATOR);
                            break;
                        case 7:
                            optionalFlag = (OptionalFlag) ParcelReader.readParcelable(parcel, header2, OptionalFlag.CREATOR);
                            break;
                        case '\b':
                            boolHolder = (BoolHolder) ParcelReader.readParcelable(parcel, header2, BoolHolder.CREATOR);
                            break;
                        case '\t':
                            frameInfo = (FrameInfo) ParcelReader.readParcelable(parcel, header2, FrameInfo.CREATOR);
                            break;
                        case '\n':
                            booleanValue = (BooleanValue) ParcelReader.readParcelable(parcel, header2, BooleanValue.CREATOR);
                            break;
                        case 11:
                            byteArrayList = (ByteArrayList) ParcelReader.readParcelable(parcel, header2, ByteArrayList.CREATOR);
                            break;
                        default:
                            ParcelReader.skipField(header2, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(end2, parcel);
                // Arguments follow field ids 2 to 11 in order; any field that never appeared in
                // the parcel reaches the constructor as null.
                return new MultiFieldRecord(stringHolder, listHolder, booleanHolder, flagHolder, longWrapper, optionalFlag, boolHolder, frameInfo, booleanValue, byteArrayList);
            case 3:
                // Kind 3: a single boolean under id 1, false when absent.
                int end3 = ParcelReader.readObjectHeader(parcel);
                boolean flag = false;
                while (parcel.dataPosition() < end3) {
                    int header3 = parcel.readInt();
                    if (((char) header3) != 1) {
                        ParcelReader.skipField(header3, parcel);
                    } else {
                        // If id 1 appears more than once, each read overwrites the last, so the
                        // final occurrence wins; every branch of this method behaves the same way
                        // on duplicates.
                        flag = ParcelReader.readBoolean(header3, parcel);
                    }
                }
                ParcelReader.checkEnd(end3, parcel);
                return new BooleanFlag(flag);
            case 4:
                // Kind 4: two byte arrays under ids 1 and 2, each null when absent.
                int end4 = ParcelReader.readObjectHeader(parcel);
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                while (parcel.dataPosition() < end4) {
                    int header4 = parcel.readInt();
                    char fieldId4 = (char) header4;
                    if (fieldId4 == 1) {
                        firstBytes = ParcelReader.readByteArray(header4, parcel);
                    } else if (fieldId4 != 2) {
                        ParcelReader.skipField(header4, parcel);
                    } else {
                        secondBytes = ParcelReader.readByteArray(header4, parcel);
                    }
                }
                ParcelReader.checkEnd(end4, parcel);
                return new BytePair(firstBytes, secondBytes);
            case 5:
                // Kind 5: a boolean under id 1 and a byte array under id 2; with neither present
                // the result is built from false and null.
                int end5 = ParcelReader.readObjectHeader(parcel);
                boolean bytesFlag = false;
                byte[] flaggedData = null;
                while (parcel.dataPosition() < end5) {
                    int header5 = parcel.readInt();
                    char fieldId5 = (char) header5;
                    if (fieldId5 == 1) {
                        bytesFlag = ParcelReader.readBoolean(header5, parcel);
                    } else if (fieldId5 != 2) {
                        ParcelReader.skipField(header5, parcel);
                    } else {
                        flaggedData = ParcelReader.readByteArray(header5, parcel);
                    }
                }
                ParcelReader.checkEnd(end5, parcel);
                return new FlaggedBytes(bytesFlag, flaggedData);
            case 6:
                // Kind 6: five byte arrays under ids 2 to 6, passed to the constructor in id
                // order; id 1 and anything above 6 are skipped.
                int end6 = ParcelReader.readObjectHeader(parcel);
                byte[] part1 = null;
                byte[] part2 = null;
                byte[] part3 = null;
                byte[] part4 = null;
                byte[] part5 = null;
                while (parcel.dataPosition() < end6) {
                    int header6 = parcel.readInt();
                    switch ((char) header6) {
                        case 2:
                            part1 = ParcelReader.readByteArray(header6, parcel);
                            break;
                        case 3:
                            part2 = ParcelReader.readByteArray(header6, parcel);
                            break;
                        case 4:
                            part3 = ParcelReader.readByteArray(header6, parcel);
                            break;
                        case 5:
                            part4 = ParcelReader.readByteArray(header6, parcel);
                            break;
                        case 6:
                            part5 = ParcelReader.readByteArray(header6, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header6, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(end6, parcel);
                return new FiveByteArrays(part1, part2, part3, part4, part5);
            case 7:
                // Kind 7: three byte arrays under ids 2 to 4 and a string array under id 5.
                int end7 = ParcelReader.readObjectHeader(parcel);
                byte[] arrayBytes1 = null;
                byte[] arrayBytes2 = null;
                byte[] arrayBytes3 = null;
                String[] strings = null;
                while (parcel.dataPosition() < end7) {
                    int header7 = parcel.readInt();
                    char fieldId7 = (char) header7;
                    if (fieldId7 == 2) {
                        arrayBytes1 = ParcelReader.readByteArray(header7, parcel);
                    } else if (fieldId7 == 3) {
                        arrayBytes2 = ParcelReader.readByteArray(header7, parcel);
                    } else if (fieldId7 == 4) {
                        arrayBytes3 = ParcelReader.readByteArray(header7, parcel);
                    } else if (fieldId7 != 5) {
                        ParcelReader.skipField(header7, parcel);
                    } else {
                        // Only id 5 gets here, because ids 2 to 4 are matched earlier and every
                        // other id goes to skipField.
                        strings = ParcelReader.readStringArray(header7, parcel);
                    }
                }
                ParcelReader.checkEnd(end7, parcel);
                return new ByteArraysWithStrings(arrayBytes1, arrayBytes2, arrayBytes3, strings);
            case 8:
                // Kind 8: two ints under ids 2 and 4 around a string under id 3; both ints default
                // to 0 and the string to null.
                int end8 = ParcelReader.readObjectHeader(parcel);
                int authFirstInt = 0;
                String authString = null;
                int authSecondInt = 0;
                while (parcel.dataPosition() < end8) {
                    int header8 = parcel.readInt();
                    char fieldId8 = (char) header8;
                    if (fieldId8 == 2) {
                        authFirstInt = ParcelReader.readInt(header8, parcel);
                    } else if (fieldId8 == 3) {
                        authString = ParcelReader.readString(header8, parcel);
                    } else if (fieldId8 != 4) {
                        ParcelReader.skipField(header8, parcel);
                    } else {
                        authSecondInt = ParcelReader.readInt(header8, parcel);
                    }
                }
                ParcelReader.checkEnd(end8, parcel);
                return new AuthInfo(authFirstInt, authString, authSecondInt);
            case 9:
                // Kind 9: three strings under ids 2, 4 and 5 and a Boolean under id 3.
                int end9 = ParcelReader.readObjectHeader(parcel);
                String recordString = null;
                Boolean recordBool = null;
                String recordString2 = null;
                String recordString3 = null;
                while (parcel.dataPosition() < end9) {
                    int header9 = parcel.readInt();
                    char fieldId9 = (char) header9;
                    if (fieldId9 == 2) {
                        recordString = ParcelReader.readString(header9, parcel);
                    } else if (fieldId9 == 3) {
                        // Read as a Boolean object, so an absent field stays null rather than
                        // false and the constructor can tell the two apart.
                        recordBool = ParcelReader.readBooleanObject(header9, parcel);
                    } else if (fieldId9 == 4) {
                        recordString2 = ParcelReader.readString(header9, parcel);
                    } else if (fieldId9 != 5) {
                        ParcelReader.skipField(header9, parcel);
                    } else {
                        recordString3 = ParcelReader.readString(header9, parcel);
                    }
                }
                ParcelReader.checkEnd(end9, parcel);
                // The Boolean is the second argument, matching its id 3 sitting between string ids
                // 2 and 4.
                return new NullableStringRecord(recordString, recordBool, recordString2, recordString3);
            case 10:
                // Kind 10: a nested RichRecord under id 2, a Uri under id 3 and a byte array under
                // id 4; the constructor receives them in that id order.
                int end10 = ParcelReader.readObjectHeader(parcel);
                byte[] uriBytes = null;
                RichRecord richRecord = null;
                Uri uri = null;
                while (parcel.dataPosition() < end10) {
                    int header10 = parcel.readInt();
                    char fieldId10 = (char) header10;
                    if (fieldId10 == 2) {
                        // RichRecord is decoded by its own CREATOR, which consumes its own bytes
                        // within this object's bounds before the loop reads the next header.
                        richRecord = (RichRecord) ParcelReader.readParcelable(parcel, header10, RichRecord.CREATOR);
                    } else if (fieldId10 == 3) {
                        uri = (Uri) ParcelReader.readParcelable(parcel, header10, Uri.CREATOR);
                    } else if (fieldId10 != 4) {
                        ParcelReader.skipField(header10, parcel);
                    } else {
                        uriBytes = ParcelReader.readByteArray(header10, parcel);
                    }
                }
                ParcelReader.checkEnd(end10, parcel);
                return new UriBytesRecord(richRecord, uri, uriBytes);
            case 11:
                // Kind 11: same shape as kind 10, with a DriveContentInfo under id 2 in place of
                // the RichRecord.
                int end11 = ParcelReader.readObjectHeader(parcel);
                byte[] blob = null;
                DriveContentInfo driveContentInfo = null;
                Uri blobUri = null;
                while (parcel.dataPosition() < end11) {
                    int header11 = parcel.readInt();
                    char fieldId11 = (char) header11;
                    if (fieldId11 == 2) {
                        driveContentInfo = (DriveContentInfo) ParcelReader.readParcelable(parcel, header11, DriveContentInfo.CREATOR);
                    } else if (fieldId11 == 3) {
                        blobUri = (Uri) ParcelReader.readParcelable(parcel, header11, Uri.CREATOR);
                    } else if (fieldId11 != 4) {
                        ParcelReader.skipField(header11, parcel);
                    } else {
                        blob = ParcelReader.readByteArray(header11, parcel);
                    }
                }
                ParcelReader.checkEnd(end11, parcel);
                return new UriBlobRecord(driveContentInfo, blobUri, blob);
            case 12:
                // Kind 12: no object header here; the value is one bare int read straight from the
                // parcel and turned into an IntCodeEnum by fromCode.
                int code = parcel.readInt();
                try {
                    intCodeEnum = IntCodeEnum.fromCode(code);
                    return intCodeEnum;
                } catch (InvalidCodeException e) {
                    throw new RuntimeException(e);
                }
            case 13:
                // Kind 13: a long under id 1, defaulting to 0, and three byte arrays under ids 2
                // to 4.
                int end13 = ParcelReader.readObjectHeader(parcel);
                long blobsLong = 0;
                byte[] blob1 = null;
                byte[] blob2 = null;
                byte[] blob3 = null;
                while (parcel.dataPosition() < end13) {
                    int header13 = parcel.readInt();
                    char fieldId13 = (char) header13;
                    if (fieldId13 == 1) {
                        blobsLong = ParcelReader.readLong(header13, parcel);
                    } else if (fieldId13 == 2) {
                        blob1 = ParcelReader.readByteArray(header13, parcel);
                    } else if (fieldId13 == 3) {
                        blob2 = ParcelReader.readByteArray(header13, parcel);
                    } else if (fieldId13 != 4) {
                        ParcelReader.skipField(header13, parcel);
                    } else {
                        blob3 = ParcelReader.readByteArray(header13, parcel);
                    }
                }
                ParcelReader.checkEnd(end13, parcel);
                return new LongBlobs(blobsLong, blob1, blob2, blob3);
            case 14:
                // Kind 14: one typed list of LongBlobs under id 1; if the field is absent the
                // ListHolder gets null, not an empty list.
                int end14 = ParcelReader.readObjectHeader(parcel);
                ArrayList blobsList = null;
                while (parcel.dataPosition() < end14) {
                    int header14 = parcel.readInt();
                    if (((char) header14) != 1) {
                        ParcelReader.skipField(header14, parcel);
                    } else {
                        // Each list element is decoded with LongBlobs.CREATOR as passed here.
                        blobsList = ParcelReader.readTypedList(parcel, header14, LongBlobs.CREATOR);
                    }
                }
                ParcelReader.checkEnd(end14, parcel);
                return new ListHolder(blobsList);
            case 15:
                // Kind 15: one boolean under id 1, false when absent; the same layout as kind 3
                // but building BoolHolder.
                int end15 = ParcelReader.readObjectHeader(parcel);
                boolean boolHolderFlag = false;
                while (parcel.dataPosition() < end15) {
                    int header15 = parcel.readInt();
                    if (((char) header15) != 1) {
                        ParcelReader.skipField(header15, parcel);
                    } else {
                        boolHolderFlag = ParcelReader.readBoolean(header15, parcel);
                    }
                }
                ParcelReader.checkEnd(end15, parcel);
                return new BoolHolder(boolHolderFlag);
            case 16:
                // Kind 16: a bare int with no header, mapped by ErrorCodeEnum.fromCode.
                int errorCode = parcel.readInt();
                try {
                    errorCodeEnum = ErrorCodeEnum.fromCode(errorCode);
                    return errorCodeEnum;
                } catch (InvalidValueException e2) {
                    // Unlike kinds 12, 18 and 21, a failed lookup here surfaces as
                    // IllegalArgumentException, with the InvalidValueException as its cause.
                    throw new IllegalArgumentException(e2);
                }
            case 17:
                // Kind 17: one string under id 2; id 1 and every other id are skipped, so the
                // result holds null unless id 2 is present.
                int end17 = ParcelReader.readObjectHeader(parcel);
                String holderString = null;
                while (parcel.dataPosition() < end17) {
                    int header17 = parcel.readInt();
                    if (((char) header17) != 2) {
                        ParcelReader.skipField(header17, parcel);
                    } else {
                        holderString = ParcelReader.readString(header17, parcel);
                    }
                }
                ParcelReader.checkEnd(end17, parcel);
                return new StringHolder(holderString);
            case 18:
                // Kind 18: a bare int passed to AuthTypeInfo.fromCode, with
                // UnsupportedCodeException rethrown as a RuntimeException.
                int typeCode = parcel.readInt();
                try {
                    return app.fido.AuthTypeInfo.fromCode(typeCode);
                } catch (app.fido.UnsupportedCodeException e4) {
                    throw new RuntimeException(e4);
                }
            case 19:
                // Kind 19: an int under id 2 and two strings under ids 3 and 4, passed to the
                // constructor in id order.
                int end19 = ParcelReader.readObjectHeader(parcel);
                int authType = 0;
                String authTypeString = null;
                String authTypeString2 = null;
                while (parcel.dataPosition() < end19) {
                    int header19 = parcel.readInt();
                    char fieldId19 = (char) header19;
                    if (fieldId19 == 2) {
                        authType = ParcelReader.readInt(header19, parcel);
                    } else if (fieldId19 == 3) {
                        authTypeString = ParcelReader.readString(header19, parcel);
                    } else if (fieldId19 != 4) {
                        ParcelReader.skipField(header19, parcel);
                    } else {
                        authTypeString2 = ParcelReader.readString(header19, parcel);
                    }
                }
                ParcelReader.checkEnd(end19, parcel);
                return new app.fido.AuthTypeInfo(authType, authTypeString, authTypeString2);
            case 20:
                // Kind 20: an int, a byte array, a string and a typed list of Transport under ids
                // 1 to 4.
                int end20 = ParcelReader.readObjectHeader(parcel);
                int transportInt = 0;
                byte[] transportBytes = null;
                String transportString = null;
                ArrayList transports = null;
                while (parcel.dataPosition() < end20) {
                    int header20 = parcel.readInt();
                    char fieldId20 = (char) header20;
                    if (fieldId20 == 1) {
                        transportInt = ParcelReader.readInt(header20, parcel);
                    } else if (fieldId20 == 2) {
                        transportBytes = ParcelReader.readByteArray(header20, parcel);
                    } else if (fieldId20 == 3) {
                        transportString = ParcelReader.readString(header20, parcel);
                    } else if (fieldId20 != 4) {
                        ParcelReader.skipField(header20, parcel);
                    } else {
                        // The list is decoded with Transport.CREATOR; an absent field leaves
                        // transports null.
                        transports = ParcelReader.readTypedList(parcel, header20, Transport.CREATOR);
                    }
                }
                ParcelReader.checkEnd(end20, parcel);
                return new app.fido.TransportInfo(transportInt, transportBytes, transportString, transports);
            case 21:
                // Kind 21: the value is a bare string read with Parcel.readString, not a tagged
                // field, and mapped by ParsedTransport.fromString; a rejected name is rethrown as
                // a RuntimeException.
                String name = parcel.readString();
                try {
                    parsedTransport = app.fido.ParsedTransport.fromString(name);
                    return parsedTransport;
                } catch (app.fido.InvalidNameException e3) {
                    throw new RuntimeException(e3);
                }
            case 22:
                // Kind 22: an int under id 1, a string under id 2, a byte array under id 3 and a
                // second string under id 4.
                int end22 = ParcelReader.readObjectHeader(parcel);
                int keyHandleInt = 0;
                byte[] keyHandleBytes = null;
                String keyHandleString = null;
                String keyHandleString2 = null;
                while (parcel.dataPosition() < end22) {
                    int header22 = parcel.readInt();
                    char fieldId22 = (char) header22;
                    if (fieldId22 == 1) {
                        keyHandleInt = ParcelReader.readInt(header22, parcel);
                    } else if (fieldId22 == 2) {
                        keyHandleString = ParcelReader.readString(header22, parcel);
                    } else if (fieldId22 == 3) {
                        keyHandleBytes = ParcelReader.readByteArray(header22, parcel);
                    } else if (fieldId22 != 4) {
                        ParcelReader.skipField(header22, parcel);
                    } else {
                        keyHandleString2 = ParcelReader.readString(header22, parcel);
                    }
                }
                ParcelReader.checkEnd(end22, parcel);
                // The constructor takes both strings before the bytes, so the order here is ids 1,
                // 2, 4, 3 rather than id order; keep it when editing either side.
                return new app.fido.KeyHandleInfo(keyHandleInt, keyHandleString, keyHandleString2, keyHandleBytes);
            case 23:
                // Kind 23: boxed Integer and Double so absent fields stay null, a Uri, two typed
                // lists and a nested AuthTypeInfo under ids 2 to 8.
                int end23 = ParcelReader.readObjectHeader(parcel);
                Integer registerInteger = null;
                Double registerDouble = null;
                Uri registerUri = null;
                ArrayList keyHandles = null;
                ArrayList appIds = null;
                app.fido.AuthTypeInfo registerAuthType = null;
                String registerString = null;
                while (parcel.dataPosition() < end23) {
                    int header23 = parcel.readInt();
                    switch ((char) header23) {
                        case 2:
                            registerInteger = ParcelReader.readIntegerObject(header23, parcel);
                            break;
                        case 3:
                            registerDouble = ParcelReader.readDoubleObject(header23, parcel);
                            break;
                        case 4:
                            registerUri = (Uri) ParcelReader.readParcelable(parcel, header23, Uri.CREATOR);
                            break;
                        case 5:
                            // The two lists under ids 5 and 6 use different element creators,
                            // KeyHandleInfo and AppIdInfo, and stay null when absent.
                            keyHandles = ParcelReader.readTypedList(parcel, header23, app.fido.KeyHandleInfo.CREATOR);
                            break;
                        case 6:
                            appIds = ParcelReader.readTypedList(parcel, header23, app.fido.AppIdInfo.CREATOR);
                            break;
                        case 7:
                            registerAuthType = (app.fido.AuthTypeInfo) ParcelReader.readParcelable(parcel, header23, app.fido.AuthTypeInfo.CREATOR);
                            break;
                        case '\b':
                            registerString = ParcelReader.readString(header23, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header23, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(end23, parcel);
                // Arguments are in id order 2 to 8; id 1 and anything above 8 are skipped.
                return new RegisterRequestParams(registerInteger, registerDouble, registerUri, keyHandles, appIds, registerAuthType, registerString);
            case 24:
                // Kind 24: a nested TransportInfo under id 2 and two strings under ids 3 and 4.
                int end24 = ParcelReader.readObjectHeader(parcel);
                app.fido.TransportInfo transportInfo = null;
                String appIdString = null;
                String appIdString2 = null;
                while (parcel.dataPosition() < end24) {
                    int header24 = parcel.readInt();
                    char fieldId24 = (char) header24;
                    if (fieldId24 == 2) {
                        transportInfo = (app.fido.TransportInfo) ParcelReader.readParcelable(parcel, header24, app.fido.TransportInfo.CREATOR);
                    } else if (fieldId24 == 3) {
                        appIdString = ParcelReader.readString(header24, parcel);
                    } else if (fieldId24 != 4) {
                        ParcelReader.skipField(header24, parcel);
                    } else {
                        appIdString2 = ParcelReader.readString(header24, parcel);
                    }
                }
                ParcelReader.checkEnd(end24, parcel);
                return new app.fido.AppIdInfo(transportInfo, appIdString, appIdString2);
            case 25:
                // Kind 25: the same id layout as kind 23 except that id 5 is a byte array and id 6
                // is the AppIdInfo list, with no key handle list.
                int end25 = ParcelReader.readObjectHeader(parcel);
                Integer signInteger = null;
                Double signDouble = null;
                Uri signUri = null;
                byte[] signBytes = null;
                ArrayList signAppIds = null;
                app.fido.AuthTypeInfo signAuthType = null;
                String signString = null;
                while (parcel.dataPosition() < end25) {
                    int header25 = parcel.readInt();
                    switch ((char) header25) {
                        case 2:
                            signInteger = ParcelReader.readIntegerObject(header25, parcel);
                            break;
                        case 3:
                            signDouble = ParcelReader.readDoubleObject(header25, parcel);
                            break;
                        case 4:
                            signUri = (Uri) ParcelReader.readParcelable(parcel, header25, Uri.CREATOR);
                            break;
                        case 5:
                            signBytes = ParcelReader.readByteArray(header25, parcel);
                            break;
                        case 6:
                            signAppIds = ParcelReader.readTypedList(parcel, header25, app.fido.AppIdInfo.CREATOR);
                            break;
                        case 7:
                            signAuthType = (app.fido.AuthTypeInfo) ParcelReader.readParcelable(parcel, header25, app.fido.AuthTypeInfo.CREATOR);
                            break;
                        case '\b':
                            signString = ParcelReader.readString(header25, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header25, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(end25, parcel);
                // Built in id order 2 to 8, like kind 23.
                return new SignRequestParams(signInteger, signDouble, signUri, signBytes, signAppIds, signAuthType, signString);
            case 26:
                // Kind 26: a long, an int, a boolean and a nested zze under ids 1, 2, 3 and 5; id
                // 4 has no branch and goes to skipField.
                int end26 = ParcelReader.readObjectHeader(parcel);
                // The long starts at Long.MAX_VALUE rather than 0, so an object without id 1 is
                // built with that maximum.
                long delayLong = Long.MAX_VALUE;
                int delayInt = 0;
                boolean delayFlag = false;
                zze delayZze = null;
                while (parcel.dataPosition() < end26) {
                    int header26 = parcel.readInt();
                    char fieldId26 = (char) header26;
                    if (fieldId26 == 1) {
                        delayLong = ParcelReader.readLong(header26, parcel);
                    } else if (fieldId26 == 2) {
                        delayInt = ParcelReader.readInt(header26, parcel);
                    } else if (fieldId26 == 3) {
                        delayFlag = ParcelReader.readBoolean(header26, parcel);
                    } else if (fieldId26 != 5) {
                        ParcelReader.skipField(header26, parcel);
                    } else {
                        delayZze = (zze) ParcelReader.readParcelable(parcel, header26, zze.CREATOR);
                    }
                }
                ParcelReader.checkEnd(end26, parcel);
                return new app.location.DelayedRequest(delayLong, delayInt, delayFlag, delayZze);
            case 27:
                // Kind 27: three ints and a long under ids 1 to 4 and a typed array under id 5;
                // the ints start at 1, 1 and 1000 and the long at 0 when their fields are absent.
                int end27 = ParcelReader.readObjectHeader(parcel);
                long availabilityLong3 = 0;
                int availabilityInt1 = 1;
                int availabilityInt2 = 1;
                int availabilityInt4 = 1000;
                app.location.LocationSlot[] locationSlots = null;
                while (parcel.dataPosition() < end27) {
                    int header27 = parcel.readInt();
                    switch ((char) header27) {
                        case 1:
                            availabilityInt1 = ParcelReader.readInt(header27, parcel);
                            break;
                        case 2:
                            availabilityInt2 = ParcelReader.readInt(header27, parcel);
                            break;
                        case 3:
                            availabilityLong3 = ParcelReader.readLong(header27, parcel);
                            break;
                        case 4:
                            availabilityInt4 = ParcelReader.readInt(header27, parcel);
                            break;
                        case 5:
                            // Read as an array rather than a list and cast to the element array
                            // type; it stays null when id 5 is absent.
                            locationSlots = (app.location.LocationSlot[]) ParcelReader.readTypedArray(parcel, header27, app.location.LocationSlot.CREATOR);
                            break;
                        case 6:
                            // Read and discarded.
                            ParcelReader.readBoolean(header27, parcel);
                            break;
                        default:
                            ParcelReader.skipField(header27, parcel);
                            break;
                    }
                }
                ParcelReader.checkEnd(end27, parcel);
                // The constructor takes id 4 first, then ids 1, 2, 3 and 5; for example fields
                // 1=7, 2=8, 3=9, 4=10 give arguments (10, 7, 8, 9, slots).
                return new LocationAvailability(availabilityInt4, availabilityInt1, availabilityInt2, availabilityLong3, locationSlots);
            case 28:
                // Kind 28: a boolean under id 1 and a nested zze under id 2.
                int end28 = ParcelReader.readObjectHeader(parcel);
                boolean resultFlag = false;
                zze resultZze = null;
                while (parcel.dataPosition() < end28) {
                    int header28 = parcel.readInt();
                    char fieldId28 = (char) header28;
                    if (fieldId28 == 1) {
                        resultFlag = ParcelReader.readBoolean(header28, parcel);
                    } else if (fieldId28 != 2) {
                        ParcelReader.skipField(header28, parcel);
                    } else {
                        resultZze = (zze) ParcelReader.readParcelable(parcel, header28, zze.CREATOR);
                    }
                }
                ParcelReader.checkEnd(end28, parcel);
                return new app.location.ConditionalResult(resultFlag, resultZze);
            default:
                // Any kind outside 0 to 28 lands here and decodes a LocationRequest with up to
                // fifteen fields.
                int endDefault = ParcelReader.readObjectHeader(parcel);
                // Created before the loop so that an object with no id 16 still gets a non-null,
                // empty WorkSource; if id 16 is present its decoded value replaces this one.
                WorkSource workSource = new WorkSource();
                long requestLong5 = Long.MAX_VALUE;
                long requestLong10 = Long.MAX_VALUE;
                boolean requestFlag9 = false;
                zze requestZze = null;
                // Every local starts at a fixed default that the constructor receives whenever the
                // matching field id is absent; the values differ per field, so each default stays
                // paired with its own id.
                long requestLong2 = 3600000;
                long requestLong3 = 600000;
                boolean requestFlag15 = false;
                int requestInt1 = 102;
                long requestLong11 = -1;
                int requestInt12 = 0;
                int requestInt13 = 0;
                int requestInt6 = Integer.MAX_VALUE;
                float requestFloat = 0.0f;
                long requestLong8 = 0;
                while (parcel.dataPosition() < endDefault) {
                    int headerDefault = parcel.readInt();
                    switch ((char) headerDefault) {
                        case 1:
                            requestInt1 = ParcelReader.readInt(headerDefault, parcel);
                            break;
                        case 2:
                            requestLong2 = ParcelReader.readLong(headerDefault, parcel);
                            break;
                        case 3:
                            requestLong3 = ParcelReader.readLong(headerDefault, parcel);
                            break;
                        // The case 4 label shares the default branch, so id 4 is skipped exactly
                        // like an unknown id, as are id 14 and every id above 17.
                        case 4:
                        default:
                            ParcelReader.skipField(headerDefault, parcel);
                            break;
                        case 5:
                            requestLong5 = ParcelReader.readLong(headerDefault, parcel);
                            break;
                        case 6:
                            requestInt6 = ParcelReader.readInt(headerDefault, parcel);
                            break;
                        case 7:
                            requestFloat = ParcelReader.readFloat(headerDefault, parcel);
                            break;
                        case '\b':
                            requestLong8 = ParcelReader.readLong(headerDefault, parcel);
                            break;
                        case '\t':
                            requestFlag9 = ParcelReader.readBoolean(headerDefault, parcel);
                            break;
                        case '\n':
                            requestLong10 = ParcelReader.readLong(headerDefault, parcel);
                            break;
                        case 11:
                            requestLong11 = ParcelReader.readLong(headerDefault, parcel);
                            break;
                        case '\f':
                            requestInt12 = ParcelReader.readInt(headerDefault, parcel);
                            break;
                        case '\r':
                            requestInt13 = ParcelReader.readInt(headerDefault, parcel);
                            break;
                        case 15:
                            requestFlag15 = ParcelReader.readBoolean(headerDefault, parcel);
                            break;
                        case 16:
                            // The cast assumes ReadParcelable gives back what WorkSource.CREATOR
                            // built for this field.
                            workSource = (WorkSource) ParcelReader.readParcelable(parcel, headerDefault, WorkSource.CREATOR);
                            break;
                        case 17:
                            requestZze = (zze) ParcelReader.readParcelable(parcel, headerDefault, zze.CREATOR);
                            break;
                    }
                }
                ParcelReader.checkEnd(endDefault, parcel);
                // Arguments are not in id order: the sequence is ids 1, 2, 3, 8, 5, 10, 6, 7, 9,
                // 11, 12, 13, 15, 16, 17, so for example the long under id 8 is the fourth
                // argument and the one under id 5 is the fifth.
                return new LocationRequest(requestInt1, requestLong2, requestLong3, requestLong8, requestLong5, requestLong10, requestInt6, requestFloat, requestFlag9, requestLong11, requestInt12, requestInt13, requestFlag15, workSource, requestZze);
        }
    }
}
