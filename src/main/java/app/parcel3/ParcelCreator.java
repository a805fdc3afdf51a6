package app.parcel3;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveSpace;
import com.google.android.gms.drive.UserMetadata;
import com.google.android.gms.fido.common.Transport;

import app.parcel2.DriveContentInfo;
import app.parcel2.FlagHolder;
import app.parcel2.ContentTriple;
import app.parcel2.InvalidFormatException;
import app.parcel2.NamedValueLookup;
import app.parcel2.StringBlobInfo;
import app.parcel2.LookupException;
import app.parcel2.CodeLookup;
import app.parcel2.KeyLookup;
import app.parcel2.KeyLookupException;
import app.parcel2.StringPair;
import app.parcel2.BooleanHolder;
import app.parcel2.ItemList;
import app.parcel2.ListItem;
import app.parcel2.LongWrapper;
import app.parcel2.OptionalFlag;
import app.parcel2.FrameInfo;
import app.parcel2.ByteArrayList;
import app.parcel2.DecodeException;
import app.parcel2.DecodeLookup;
import app.parcel2.TransportLookup;
import app.parcel2.TransportLookupException;
import app.parcel2.BooleanValue;
import app.parcel2.RichRecord;
import app.parcel2.CompositeInfo;
import app.parcel2.CredentialEntry;
import app.parcel2.StringIntPair;
import app.parcel2.NullableStringRecord;
import app.parcel2.MultiFieldRecord;
import app.parcel2.ByteArraysWithStrings;
import app.parcel2.FiveByteArrays;
import app.parcel2.AuthInfo;
import app.parcel2.CompositeRequest;
import app.parcel2.ValueLookup;
import app.parcel2.ValueLookupException;

import java.util.ArrayList;

import app.reader.ParcelReader;
import app.fido.TransportParseException;

public final class ParcelCreator implements Parcelable.Creator {
    public final int switching_field;

    public ParcelCreator(int switchingField) {
        this.switching_field = switchingField;
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.switching_field) {
            case 0:
                return new LongTriple[i];
            case 1:
                return new DriveFileRef[i];
            case 2:
                return new LongPair[i];
            case 3:
                return new DriveId[i];
            case 4:
                return new DriveSpace[i];
            case 5:
                return new DriveSettings[i];
            case 6:
                return new UserMetadata[i];
            case 7:
                return new Transport[i];
            case 8:
                return new TransportLookup[i];
            case 9:
                return new FlagHolder[i];
            case 10:
                return new LongWrapper[i];
            case 11:
                return new OptionalFlag[i];
            case 12:
                return new BooleanValue[i];
            case 13:
                return new FrameInfo[i];
            case 14:
                return new ByteArrayList[i];
            case 15:
                return new RichRecord[i];
            case 16:
                return new CompositeInfo[i];
            case 17:
                return new CredentialEntry[i];
            case 18:
                return new StringIntPair[i];
            case 19:
                return new DriveContentInfo[i];
            case 20:
                return new ContentTriple[i];
            case 21:
                return new NamedValueLookup[i];
            case 22:
                return new StringBlobInfo[i];
            case 23:
                return new CodeLookup[i];
            case 24:
                return new KeyLookup[i];
            case 25:
                return new StringPair[i];
            case 26:
                return new BooleanHolder[i];
            case 27:
                return new DecodeLookup[i];
            case 28:
                return new ItemList[i];
            default:
                return new ValueLookup[i];
        }
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end;
        long longValue;
        boolean flag;
        int i = 0;
        String str = null;
        switch (this.switching_field) {
            case 0:
                end = ParcelReader.validateHeader(parcel);
                long tripleFirst = 0;
                long tripleSecond = 0;
                long tripleThird = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == '\u0002') {
                        tripleFirst = ParcelReader.readLong(header, parcel);
                    } else if (fieldId == '\u0003') {
                        tripleSecond = ParcelReader.readLong(header, parcel);
                    } else if (fieldId != '\u0004') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        tripleThird = ParcelReader.readLong(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new LongTriple(tripleFirst, tripleSecond, tripleThird);
            case 1:
                end = ParcelReader.validateHeader(parcel);
                int refFirstNumber = 0;
                int refSecondNumber = 0;
                boolean refFlag = false;
                ParcelFileDescriptor refDescriptor = null;
                DriveId refDriveId = null;
                String refText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            refDescriptor = (ParcelFileDescriptor) ParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                            continue;
                        case 3:
                            refFirstNumber = ParcelReader.readInt(header, parcel);
                            continue;
                        case 4:
                            refSecondNumber = ParcelReader.readInt(header, parcel);
                            continue;
                        case 5:
                            refDriveId = (DriveId) ParcelReader.createParcelable(parcel, header, DriveId.CREATOR);
                            continue;
                        case 7:
                            refFlag = ParcelReader.readBoolean(header, parcel);
                            continue;
                        case 8:
                            refText = ParcelReader.createString(header, parcel);
                            continue;
                        default:
                            ParcelReader.skipField(header, parcel);
                            continue;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new DriveFileRef(refDescriptor, refFirstNumber, refSecondNumber, refDriveId, refFlag, refText);
            case 2:
                end = ParcelReader.validateHeader(parcel);
                long pairFirst = 0;
                long pairSecond = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == '\u0002') {
                        pairFirst = ParcelReader.readLong(header, parcel);
                    } else if (fieldId != '\u0003') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        pairSecond = ParcelReader.readLong(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new LongPair(pairFirst, pairSecond);
            case 3:
                end = ParcelReader.validateHeader(parcel);
                long idFirstLong = 0;
                long idSecondLong = 0;
                int idNumber = -1;
                String idText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == '\u0002') {
                        idText = ParcelReader.createString(header, parcel);
                    } else if (fieldId == '\u0003') {
                        idFirstLong = ParcelReader.readLong(header, parcel);
                    } else if (fieldId == '\u0004') {
                        idSecondLong = ParcelReader.readLong(header, parcel);
                    } else if (fieldId != '\u0005') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        idNumber = ParcelReader.readInt(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new DriveId(idFirstLong, idText, idSecondLong, idNumber);
            case 4:
                end = ParcelReader.validateHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0002') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        str = ParcelReader.createString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new DriveSpace(str);
            case 5:
                end = ParcelReader.validateHeader(parcel);
                int settingsSecondNumber = 0;
                String settingsFirstText = null;
                String settingsSecondText = null;
                String settingsThirdText = null;
                boolean settingsFlag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            settingsFirstText = ParcelReader.createString(header, parcel);
                            continue;
                        case 3:
                            i = ParcelReader.readInt(header, parcel);
                            continue;
                        case 4:
                            settingsSecondText = ParcelReader.createString(header, parcel);
                            continue;
                        case 5:
                            settingsThirdText = ParcelReader.createString(header, parcel);
                            continue;
                        case 6:
                            settingsSecondNumber = ParcelReader.readInt(header, parcel);
                            continue;
                        case 7:
                            settingsFlag = ParcelReader.readBoolean(header, parcel);
                            continue;
                        default:
                            ParcelReader.skipField(header, parcel);
                            continue;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                DriveSettings driveSettings = new DriveSettings();
                driveSettings.firstText = settingsFirstText;
                driveSettings.firstNumber = i;
                driveSettings.secondText = settingsSecondText;
                driveSettings.thirdText = settingsThirdText;
                driveSettings.secondNumber = settingsSecondNumber;
                driveSettings.flag = settingsFlag;
                return driveSettings;
            case 6:
                end = ParcelReader.validateHeader(parcel);
                boolean metaFlag = false;
                String metaFirst = null;
                String metaSecond = null;
                String metaThird = null;
                String metaFourth = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == '\u0002') {
                        metaFirst = ParcelReader.createString(header, parcel);
                    } else if (fieldId == '\u0003') {
                        metaSecond = ParcelReader.createString(header, parcel);
                    } else if (fieldId == '\u0004') {
                        metaThird = ParcelReader.createString(header, parcel);
                    } else if (fieldId == '\u0005') {
                        metaFlag = ParcelReader.readBoolean(header, parcel);
                    } else if (fieldId != '\u0006') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        metaFourth = ParcelReader.createString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new UserMetadata(metaFirst, metaSecond, metaThird, metaFlag, metaFourth);
            case 7:
                String transportName = parcel.readString();
                try {
                    Transport[] transports = Transport.values();
                    int length = transports.length;
                    Transport transport;
                    for (; i < length; i++) {
                        transport = transports[i];
                        if (transportName.equals(transport.a)) {
                            return transport;
                        }
                    }
                    // names not in the enum's list are accepted only for the hybrid transport
                    if (!transportName.equals("hybrid")) {
                        throw new TransportParseException(String.format("Transport %s not supported", transportName));
                    }
                    transport = Transport.HYBRID;
                    return transport;
                } catch (TransportParseException e) {
                    throw new RuntimeException(e);
                }
            case 8:
                try {
                    return TransportLookup.fromString(parcel.readString());
                } catch (TransportLookupException e) {
                    throw new RuntimeException(e);
                }
            case 9:
                end = ParcelReader.validateHeader(parcel);
                flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0001') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        flag = ParcelReader.readBoolean(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new FlagHolder(flag);
            case 10:
                end = ParcelReader.validateHeader(parcel);
                longValue = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0001') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        longValue = ParcelReader.readLong(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new LongWrapper(longValue);
            case 11:
                end = ParcelReader.validateHeader(parcel);
                flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0001') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        flag = ParcelReader.readBoolean(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new OptionalFlag(flag);
            case 12:
                end = ParcelReader.validateHeader(parcel);
                flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0001') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        flag = ParcelReader.readBoolean(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new BooleanValue(flag);
            case 13:
                end = ParcelReader.validateHeader(parcel);
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0001') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        str = ParcelReader.createString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new FrameInfo(str);
            case 14:
                end = ParcelReader.validateHeader(parcel);
                byte[][] byteArrays = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0001') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        int size = ParcelReader.readFieldSize(header, parcel);
                        int dataPosition = parcel.dataPosition();
                        if (size != 0) {
                            int count = parcel.readInt();
                            byte[][] arrays = new byte[count][];
                            for (int index = 0; index < count; index++) {
                                arrays[index] = parcel.createByteArray();
                            }
                            byteArrays = arrays;
                            parcel.setDataPosition(size + dataPosition);
                        } else {
                            // an empty field stands for no arrays
                            byteArrays = null;
                        }
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ByteArrayList(byteArrays);
            case 15:
                end = ParcelReader.validateHeader(parcel);
                ContentTriple contentTriple = null;
                StringBlobInfo stringBlobInfo = null;
                byte[] recordBytes = null;
                ArrayList stringIntPairs = null;
                Double recordDouble = null;
                ArrayList credentialEntries = null;
                NullableStringRecord nullableStringRecord = null;
                Integer recordInteger = null;
                StringPair stringPair = null;
                String recordText = null;
                MultiFieldRecord multiFieldRecord = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            contentTriple = (ContentTriple) ParcelReader.createParcelable(parcel, header, ContentTriple.CREATOR);
                            continue;
                        case 3:
                            stringBlobInfo = (StringBlobInfo) ParcelReader.createParcelable(parcel, header, StringBlobInfo.CREATOR);
                            continue;
                        case 4:
                            recordBytes = ParcelReader.createByteArray(header, parcel);
                            continue;
                        case 5:
                            stringIntPairs = ParcelReader.createTypedList(parcel, header, StringIntPair.CREATOR);
                            continue;
                        case 6:
                            recordDouble = ParcelReader.readDoubleObject(header, parcel);
                            continue;
                        case 7:
                            credentialEntries = ParcelReader.createTypedList(parcel, header, CredentialEntry.CREATOR);
                            continue;
                        case 8:
                            nullableStringRecord = (NullableStringRecord) ParcelReader.createParcelable(parcel, header, NullableStringRecord.CREATOR);
                            continue;
                        case 9:
                            recordInteger = ParcelReader.readIntegerObject(header, parcel);
                            continue;
                        case 10:
                            stringPair = (StringPair) ParcelReader.createParcelable(parcel, header, StringPair.CREATOR);
                            continue;
                        case 11:
                            recordText = ParcelReader.createString(header, parcel);
                            continue;
                        case 12:
                            multiFieldRecord = (MultiFieldRecord) ParcelReader.createParcelable(parcel, header, MultiFieldRecord.CREATOR);
                            continue;
                        default:
                            ParcelReader.skipField(header, parcel);
                            continue;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new RichRecord(contentTriple, stringBlobInfo, recordBytes, stringIntPairs, recordDouble, credentialEntries, nullableStringRecord, recordInteger, stringPair, recordText, multiFieldRecord);
            case 16:
                end = ParcelReader.validateHeader(parcel);
                String infoFirstText = null;
                String infoSecondText = null;
                byte[] infoBytes = null;
                ByteArraysWithStrings byteArraysWithStrings = null;
                FiveByteArrays fiveByteArrays = null;
                AuthInfo authInfo = null;
                CompositeRequest compositeRequest = null;
                String infoThirdText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            infoFirstText = ParcelReader.createString(header, parcel);
                            continue;
                        case 2:
                            infoSecondText = ParcelReader.createString(header, parcel);
                            continue;
                        case 3:
                            infoBytes = ParcelReader.createByteArray(header, parcel);
                            continue;
                        case 4:
                            byteArraysWithStrings = (ByteArraysWithStrings) ParcelReader.createParcelable(parcel, header, ByteArraysWithStrings.CREATOR);
                            continue;
                        case 5:
                            fiveByteArrays = (FiveByteArrays) ParcelReader.createParcelable(parcel, header, FiveByteArrays.CREATOR);
                            continue;
                        case 6:
                            authInfo = (AuthInfo) ParcelReader.createParcelable(parcel, header, AuthInfo.CREATOR);
                            continue;
                        case 7:
                            compositeRequest = (CompositeRequest) ParcelReader.createParcelable(parcel, header, CompositeRequest.CREATOR);
                            continue;
                        case 8:
                            infoThirdText = ParcelReader.createString(header, parcel);
                            continue;
                        default:
                            ParcelReader.skipField(header, parcel);
                            continue;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new CompositeInfo(infoFirstText, infoSecondText, infoBytes, byteArraysWithStrings, fiveByteArrays, authInfo, compositeRequest, infoThirdText);
            case 17:
                end = ParcelReader.validateHeader(parcel);
                byte[] entryBytes = null;
                ArrayList transportList = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == '\u0002') {
                        str = ParcelReader.createString(header, parcel);
                    } else if (fieldId == '\u0003') {
                        entryBytes = ParcelReader.createByteArray(header, parcel);
                    } else if (fieldId != '\u0004') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        transportList = ParcelReader.createTypedList(parcel, header, Transport.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new CredentialEntry(str, entryBytes, transportList);
            case 18:
                end = ParcelReader.validateHeader(parcel);
                Integer pairInteger = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == '\u0002') {
                        str = ParcelReader.createString(header, parcel);
                    } else if (fieldId != '\u0003') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        pairInteger = ParcelReader.readIntegerObject(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new StringIntPair(str, pairInteger);
            case 19:
                end = ParcelReader.validateHeader(parcel);
                byte[] contentBytes = null;
                Double contentDouble = null;
                String contentText = null;
                ArrayList contentEntries = null;
                Integer contentInteger = null;
                StringPair contentPair = null;
                String contentSecondText = null;
                MultiFieldRecord contentRecord = null;
                Long contentLong = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            contentBytes = ParcelReader.createByteArray(header, parcel);
                            continue;
                        case 3:
                            contentDouble = ParcelReader.readDoubleObject(header, parcel);
                            continue;
                        case 4:
                            contentText = ParcelReader.createString(header, parcel);
                            continue;
                        case 5:
                            contentEntries = ParcelReader.createTypedList(parcel, header, CredentialEntry.CREATOR);
                            continue;
                        case 6:
                            contentInteger = ParcelReader.readIntegerObject(header, parcel);
                            continue;
                        case 7:
                            contentPair = (StringPair) ParcelReader.createParcelable(parcel, header, StringPair.CREATOR);
                            continue;
                        case 8:
                            contentSecondText = ParcelReader.createString(header, parcel);
                            continue;
                        case 9:
                            contentRecord = (MultiFieldRecord) ParcelReader.createParcelable(parcel, header, MultiFieldRecord.CREATOR);
                            continue;
                        case 10:
                            contentLong = ParcelReader.readLongObject(header, parcel);
                            continue;
                        default:
                            ParcelReader.skipField(header, parcel);
                            continue;
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new DriveContentInfo(contentBytes, contentDouble, contentText, contentEntries, contentInteger, contentPair, contentSecondText, contentRecord, contentLong);
            case 20:
                end = ParcelReader.validateHeader(parcel);
                String tripleSecondText = null;
                String tripleThirdText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == '\u0002') {
                        str = ParcelReader.createString(header, parcel);
                    } else if (fieldId == '\u0003') {
                        tripleSecondText = ParcelReader.createString(header, parcel);
                    } else if (fieldId != '\u0004') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        tripleThirdText = ParcelReader.createString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ContentTriple(str, tripleSecondText, tripleThirdText);
            case 21:
                try {
                    return NamedValueLookup.fromString(parcel.readString());
                } catch (InvalidFormatException e) {
                    throw new RuntimeException(e);
                }
            case 22:
                end = ParcelReader.validateHeader(parcel);
                byte[] blobBytes = null;
                String blobFirstText = null;
                String blobSecondText = null;
                String blobThirdText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == '\u0002') {
                        blobBytes = ParcelReader.createByteArray(header, parcel);
                    } else if (fieldId == '\u0003') {
                        blobFirstText = ParcelReader.createString(header, parcel);
                    } else if (fieldId == '\u0004') {
                        blobSecondText = ParcelReader.createString(header, parcel);
                    } else if (fieldId != '\u0005') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        blobThirdText = ParcelReader.createString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new StringBlobInfo(blobFirstText, blobSecondText, blobThirdText, blobBytes);
            case 23:
                String readString = parcel.readString();
                if (readString == null) {
                    readString = "";
                }
                try {
                    return CodeLookup.fromString(readString);
                } catch (LookupException e) {
                    throw new RuntimeException(e);
                }
            case 24:
                try {
                    return KeyLookup.fromString(parcel.readString());
                } catch (KeyLookupException e) {
                    throw new RuntimeException(e);
                }
            case 25:
                end = ParcelReader.validateHeader(parcel);
                String pairSecondText = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == '\u0002') {
                        str = ParcelReader.createString(header, parcel);
                    } else if (fieldId != '\u0003') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        pairSecondText = ParcelReader.createString(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new StringPair(str, pairSecondText);
            case 26:
                end = ParcelReader.validateHeader(parcel);
                flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0001') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        flag = ParcelReader.readBoolean(header, parcel);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new BooleanHolder(flag);
            case 27:
                try {
                    return DecodeLookup.fromString(parcel.readString());
                } catch (DecodeException e) {
                    throw new RuntimeException(e);
                }
            case 28:
                end = ParcelReader.validateHeader(parcel);
                ArrayList listItems = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != '\u0001') {
                        ParcelReader.skipField(header, parcel);
                    } else {
                        listItems = ParcelReader.createTypedList(parcel, header, ListItem.CREATOR);
                    }
                }
                ParcelReader.ensureAtEnd(end, parcel);
                return new ItemList(listItems);
            default:
                try {
                    return ValueLookup.fromString(parcel.readString());
                } catch (ValueLookupException e) {
                    throw new RuntimeException(e);
                }
        }
    }
}
