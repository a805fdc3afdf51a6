/*
 * Rebuilds thirty kinds of objects from an Android Parcel through one Parcelable.Creator. Its
 * integer type, fixed at construction, chooses both the class that createFromParcel builds and the
 * element class of the array that newArray makes. Type 0 is read as a plain run of ints followed
 * by a list, and types 1 and 2 hand the parcel to the object's own constructor. Every other type,
 * including any value past 28, is read as a tagged object: ParcelReader supplies an end position,
 * and fields are then read one at a time by id until the parcel position reaches that end. The two
 * methods share only the type field, so both switches must map each number to the same class.
 */
package app.parcel;

import android.accounts.Account;
import android.app.PendingIntent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.versionedparcelable.ParcelImpl;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.auth.api.identity.SaveAccountLinkingTokenRequest;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.internal.SignInConfiguration;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.HashSet;

import bundles.BundleRecord;
import bundles.IntentBundle;
import errors.ParcelOverreadException;
import app.parcel2.CompositeInfo;
import pairs.StringIntPair;
import pairs.StringPair;
import records.ListBundle;
import records.SetDetails;
import records.SetResult;
import records.SetStatus;
import records.StatusFlags;
import results.IntBundle;
import safeparcel.ParcelReader;
import signin.AccountDetails;
import signin.AccountRequest;
import signin.CompositeRequest;
import signin.ConsentPayload;
import signin.ConsentRecord;
import signin.ConsentRequest;
import signin.CountHolder;
import signin.FlagRecord;
import signin.IntentHolder;
import signin.IntentSender;
import signin.IntentWrapper;
import signin.RequestInfo;
import signin.RequestWithPayload;
import signin.TokenPair;
import source.ParcelSource;
import text.StringUtil;

/**
 * Holds no state besides the final type code, and neither method writes to a field, so repeated
 * calls on one instance don't change how later calls behave.
 */
public final class TypedParcelCreator implements Parcelable.Creator {
    // Selects which parcelable type this creator builds.
    public final int type;

    /**
     * Takes the code as given with no range check; any value outside 0 to 28, negatives included,
     * falls through to the SignInConfiguration branch in both createFromParcel and newArray.
     */
    public TypedParcelCreator(int type) {
        this.type = type;
    }

    /**
     * Reads one object starting at the parcel's current position and leaves the position after it,
     * so the caller can go on to read further values or objects. How far it reads depends on type:
     * type 0 consumes a fixed run of ints plus a list, types 1 and 2 leave this to their
     * constructors, and the tagged types stop at the end position taken from readHeader. Nothing
     * here checks that the parcel was written for this same type; any field ids in it are simply
     * matched against this type's layout.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Holds the raw tag int of the field being read. Each tag is read before its value, and
        // the whole int, not just the id taken from it, is passed to the ParcelReader call that
        // reads the value.
        Integer fieldCode;
        // Boxed ids added to the presence sets of types 5, 7 and 8. HashSet compares entries with
        // equals, so a set holds field ids by value no matter which Integer object was added; type
        // 8 adds id 6 through autoboxing instead of a named constant.
        Integer ONE = 1;
        Integer TWO = 2;
        Integer THREE = 3;
        Integer FOUR = 4;
        Integer FIVE = 5;

        // Each case builds exactly one class, and the same numbers appear in newArray, so the two
        // switches must stay matched when a type is added or moved.
        switch (type) {
            case 0: {
                // Type 0 is a positional layout with no tags and no end marker. Values must be
                // read in exactly the order they were written, and reading one int too many or too
                // few shifts every later value, including the booleans and the list.
                ParcelableStateData record = new ParcelableStateData();
                // Mode and level come first as bare ints, with no tag or length before them.
                record.mode = parcel.readInt();
                record.level = parcel.readInt();
                // A length above zero is followed by an int array. readIntArray reads the array's
                // own length prefix and throws if it differs from the size allocated here, so the
                // written array must have exactly dataLength elements. Example: dataLength 3
                // allocates int[3], and the parcel must then hold 3 followed by three ints. For a
                // length of 0 or below, nothing more is read and data keeps whatever value
                // ParcelableStateData starts with.
                record.dataLength = parcel.readInt();
                if (record.dataLength > 0) {
                    record.data = new int[record.dataLength];
                    parcel.readIntArray(record.data);
                }
                // Same rule as for data: extra is read only for a positive length, and the array
                // written must match extraLength in size.
                record.extraLength = parcel.readInt();
                if (record.extraLength > 0) {
                    record.extra = new int[record.extraLength];
                    parcel.readIntArray(record.extra);
                }
                // Each flag is true only for an int equal to 1, so 0, 2 and -1 all read as false.
                record.enabled = parcel.readInt() == 1;
                record.visible = parcel.readInt() == 1;
                record.active = parcel.readInt() == 1;
                // Element classes in the list are resolved with the class loader that loaded
                // BaseMapController, so every Parcelable element class must be loadable through
                // that loader.
                record.items = parcel.readArrayList(BaseMapController.class.getClassLoader());
                return record;
            }
            // Types 1 and 2 read nothing here; their constructors consume the parcel themselves,
            // so the field order for them is defined in those classes.
            case 1:
                return new ParcelSource(parcel);

            case 2:
                // ParcelImpl, from the androidx versionedparcelable library, reads its own
                // contents from the parcel passed in.
                return new ParcelImpl(parcel);

            case 3: {
                // The value from readHeader serves as this object's end position: the loop below
                // runs only while the parcel position is below it.
                int header = ParcelReader.readHeader(parcel);
                String fieldOne = null;
                String fieldTwo = null;
                // Fields may arrive in any order and any of them may be missing; a missing field
                // keeps its initial null. If an id appears twice, the later value overwrites the
                // earlier one.
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    // Casting to char keeps only the low 16 bits of the tag as the field id; for
                    // example, a tag of 0x00080001 selects id 1. The high bits are ignored by the
                    // switch but still reach the reader, which gets the whole tag.
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            fieldOne = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            fieldTwo = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        default:
                            // Unknown ids are stepped over rather than rejected, so data carrying
                            // fields this branch doesn't know still reads.
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                // skipToEnd receives the end position once the loop finishes, before the object is
                // returned. Types 5, 7 and 8 instead compare the position with the end directly.
                ParcelReader.skipToEnd(header, parcel);
                // Both strings are null when their ids are absent.
                return new StringPair(fieldOne, fieldTwo);
            }

            // The local names are swapped: fieldTwo receives id 1, a string, and fieldOne receives
            // id 2, an int.
            case 4: {
                int header = ParcelReader.readHeader(parcel);
                int fieldOne = 0;
                String fieldTwo = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            fieldTwo = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            // If id 2 is absent the int stays 0, which can't be told apart from a
                            // written 0.
                            fieldOne = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                // The arguments go string first, then int, matching ids 1 then 2 rather than the
                // local names.
                return new StringIntPair(fieldTwo, fieldOne);
            }

            // Type 5 records which ids appeared, so a written 0 in an int field can be told apart
            // from an absent field by checking the set.
            case 5: {
                int header = ParcelReader.readHeader(parcel);
                // Records which field ids were present in the parcel.
                HashSet flags = new HashSet();
                int fieldOne = 0;
                ArrayList fieldTwo = null;
                ListBundle fieldFour = null;
                int fieldThree = 0;
                // A repeated id overwrites its earlier value, while the set still holds that id
                // only once.
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            fieldOne = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            flags.add(ONE);
                            break;
                        case 2:
                            // Id 2 holds a list whose items are each built by SetDetails.CREATOR;
                            // the list stays null if the id never appears.
                            fieldTwo = ParcelReader.readTypedList(parcel, fieldCode.intValue(), SetDetails.CREATOR);
                            flags.add(TWO);
                            break;
                        case 3:
                            fieldThree = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            flags.add(THREE);
                            break;
                        case 4:
                            // Id 4 is a single nested ListBundle read through its CREATOR and cast
                            // to ListBundle.
                            fieldFour = (ListBundle) ParcelReader.readParcelable(parcel, fieldCode.intValue(), ListBundle.CREATOR);
                            flags.add(FOUR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                // Here the end is checked directly. If the last field read ran past the end
                // position, a ParcelOverreadException is thrown with a message naming the end and
                // with the parcel, instead of returning an object built from misaligned data.
                // Example: an end of 120 with the position at 128 after the loop throws, while a
                // position of exactly 120 returns normally.
                if (parcel.dataPosition() != header) {
                    throw new ParcelOverreadException(StringUtil.combine("Overread allowed size end=", header), parcel);
                }
                // flags is passed along with the values so SetResult receives the ids that were
                // actually seen; only ids 1 to 4 can ever be in it.
                return new SetResult(flags, fieldOne, fieldTwo, fieldThree, fieldFour);
            }

            // Type 6 is an int id plus five string lists under ids 1 to 6; any absent list stays
            // null, not empty.
            case 6: {
                int header = ParcelReader.readHeader(parcel);
                int idCode = 0;
                ArrayList commandsList = null;
                ArrayList tagsList = null;
                ArrayList lookupList = null;
                ArrayList resultsList = null;
                ArrayList notesList = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            idCode = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            commandsList = ParcelReader.readStringList(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            tagsList = ParcelReader.readStringList(fieldCode.intValue(), parcel);
                            break;
                        case 4:
                            lookupList = ParcelReader.readStringList(fieldCode.intValue(), parcel);
                            break;
                        case 5:
                            resultsList = ParcelReader.readStringList(fieldCode.intValue(), parcel);
                            break;
                        case 6:
                            notesList = ParcelReader.readStringList(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                // Constructor arguments follow ids 1 to 6 in order.
                return new ListBundle(idCode, commandsList, tagsList, lookupList, resultsList, notesList);
            }

            // Type 7 uses the same presence-tracking pattern as type 5, recording ids 1 to 5 as
            // they are read.
            case 7: {
                int header = ParcelReader.readHeader(parcel);
                HashSet flags = new HashSet();
                // The locals are named after the id they hold: textThree holds id 3, textFour id 4
                // and textFive id 5, so their declaration order differs from the read order.
                String textFive = null;
                String textThree = null;
                String textFour = null;
                SetStatus status = null;
                int codeId = 0;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            codeId = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            flags.add(ONE);
                            break;
                        case 2:
                            // Id 2 is a nested SetStatus read through its CREATOR; it is the same
                            // class that type 8 below builds.
                            status = (SetStatus) ParcelReader.readParcelable(parcel, fieldCode.intValue(), SetStatus.CREATOR);
                            flags.add(TWO);
                            break;
                        case 3:
                            textThree = ParcelReader.readString(fieldCode.intValue(), parcel);
                            flags.add(THREE);
                            break;
                        case 4:
                            textFour = ParcelReader.readString(fieldCode.intValue(), parcel);
                            flags.add(FOUR);
                            break;
                        case 5:
                            textFive = ParcelReader.readString(fieldCode.intValue(), parcel);
                            flags.add(FIVE);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                // Same overread check as type 5: a position past the end after the loop raises
                // ParcelOverreadException.
                if (parcel.dataPosition() != header) {
                    throw new ParcelOverreadException(StringUtil.combine("Overread allowed size end=", header), parcel);
                }
                // The arguments follow ids 1 to 5, with the presence set first.
                return new SetDetails(flags, codeId, status, textThree, textFour, textFive);
            }

            // Type 8 tracks ids 1 to 6 in its set; id 6 goes in as an autoboxed literal, which
            // compares equal to the boxed constants all the same.
            case 8: {
                int header = ParcelReader.readHeader(parcel);
                HashSet flags = new HashSet();
                int codeRequest = 0;
                String textTwo = null;
                int countVal = 0;
                byte[] dataBytes = null;
                PendingIntent pendingContent = null;
                StatusFlags statusFlags = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            codeRequest = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            flags.add(ONE);
                            break;
                        case 2:
                            textTwo = ParcelReader.readString(fieldCode.intValue(), parcel);
                            flags.add(TWO);
                            break;
                        case 3:
                            countVal = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            flags.add(THREE);
                            break;
                        case 4:
                            // Id 4 is a byte array, left null when absent.
                            dataBytes = ParcelReader.readByteArray(fieldCode.intValue(), parcel);
                            flags.add(FOUR);
                            break;
                        case 5:
                            // Id 5 is a PendingIntent read through the platform's
                            // PendingIntent.CREATOR.
                            pendingContent = (PendingIntent) ParcelReader.readParcelable(parcel, fieldCode.intValue(), PendingIntent.CREATOR);
                            flags.add(FIVE);
                            break;
                        case 6:
                            // Id 6 is a nested StatusFlags, the class that type 9 below builds.
                            statusFlags = (StatusFlags) ParcelReader.readParcelable(parcel, fieldCode.intValue(), StatusFlags.CREATOR);
                            flags.add(6);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                // Same overread check as types 5 and 7.
                if (parcel.dataPosition() != header) {
                    throw new ParcelOverreadException(StringUtil.combine("Overread allowed size end=", header), parcel);
                }
                // The constructor receives the set and then ids 1 to 6 in order.
                return new SetStatus(flags, codeRequest, textTwo, countVal, dataBytes, pendingContent, statusFlags);
            }

            // Type 9 reads an int, two booleans and a long; when their ids are absent they default
            // to 0, false, false and 0L.
            case 9: {
                int header = ParcelReader.readHeader(parcel);
                long timeVal = 0L;
                int flagType = 0;
                boolean flagTwo = false;
                boolean flagThree = false;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            flagType = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            flagTwo = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            // Id 3 is read as a long, so the value written for it must be 64-bit.
                            timeVal = ParcelReader.readLong(fieldCode.intValue(), parcel);
                            break;
                        case 4:
                            flagThree = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                // The arguments follow ids 1 to 4, which is not the order the locals are declared
                // in.
                return new StatusFlags(flagType, flagTwo, timeVal, flagThree);
            }

            // Type 10 builds an AuthorizationRequest from nine ids: a Scope list, strings,
            // booleans, an Account and a Bundle.
            case 10: {
                int header = ParcelReader.readHeader(parcel);
                ArrayList scopes = null;
                String clientId = null;
                boolean offline = false;
                boolean autoSign = false;
                Account account = null;
                String widgetId = null;
                String accountPicture = null;
                boolean update = false;
                Bundle affinity = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            // Id 1 is a typed list whose items are Scope objects built by
                            // Scope.CREATOR.
                            scopes = ParcelReader.readTypedList(parcel, fieldCode.intValue(), Scope.CREATOR);
                            break;
                        case 2:
                            clientId = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            offline = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        case 4:
                            autoSign = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        case 5:
                            // Id 5 is an Account read through the platform's Account.CREATOR.
                            account = (Account) ParcelReader.readParcelable(parcel, fieldCode.intValue(), Account.CREATOR);
                            break;
                        case 6:
                            widgetId = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 7:
                            accountPicture = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 8:
                            update = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        case 9:
                            // Id 9 is read as a Bundle and stays null when absent.
                            affinity = ParcelReader.readBundle(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                // The constructor takes ids 1 to 9 in order.
                return new AuthorizationRequest(scopes, clientId, offline, autoSign, account, widgetId, accountPicture, update, affinity);
            }

            // Type 11 reads three strings, a string list, a GoogleSignInAccount and a
            // PendingIntent, at ids 1 to 6 in that order.
            case 11: {
                int header = ParcelReader.readHeader(parcel);
                String nameTitle = null;
                String nameFamily = null;
                String nameGiven = null;
                ArrayList usernameList = null;
                GoogleSignInAccount signInAccount = null;
                PendingIntent pendingLink = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            nameTitle = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            nameFamily = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            nameGiven = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 4:
                            usernameList = ParcelReader.readStringList(fieldCode.intValue(), parcel);
                            break;
                        case 5:
                            signInAccount = (GoogleSignInAccount) ParcelReader.readParcelable(parcel, fieldCode.intValue(), GoogleSignInAccount.CREATOR);
                            break;
                        case 6:
                            pendingLink = (PendingIntent) ParcelReader.readParcelable(parcel, fieldCode.intValue(), PendingIntent.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                // The arguments follow ids 1 to 6.
                return new AccountRequest(nameTitle, nameFamily, nameGiven, usernameList, signInAccount, pendingLink);
            }

            // Type 12 nests FlagRecord, ConsentRequest, ConsentPayload and ConsentRecord, each
            // read through its own CREATOR. These are the same classes built by types 19, 16, 18
            // and 17 below.
            case 12: {
                int header = ParcelReader.readHeader(parcel);
                FlagRecord flagOne = null;
                ConsentRequest reqTwo = null;
                String textThree = null;
                boolean flagFour = false;
                int countFive = 0;
                ConsentPayload payloadSix = null;
                ConsentRecord recordSeven = null;
                boolean flagEight = false;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            flagOne = (FlagRecord) ParcelReader.readParcelable(parcel, fieldCode.intValue(), FlagRecord.CREATOR);
                            break;
                        case 2:
                            reqTwo = (ConsentRequest) ParcelReader.readParcelable(parcel, fieldCode.intValue(), ConsentRequest.CREATOR);
                            break;
                        case 3:
                            textThree = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 4:
                            flagFour = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        case 5:
                            countFive = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        case 6:
                            payloadSix = (ConsentPayload) ParcelReader.readParcelable(parcel, fieldCode.intValue(), ConsentPayload.CREATOR);
                            break;
                        case 7:
                            recordSeven = (ConsentRecord) ParcelReader.readParcelable(parcel, fieldCode.intValue(), ConsentRecord.CREATOR);
                            break;
                        case 8:
                            flagEight = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                // The arguments follow ids 1 to 8, mixing nested objects with a string, two
                // booleans and an int.
                return new CompositeRequest(flagOne, reqTwo, textThree, flagFour, countFive, payloadSix, recordSeven, flagEight);
            }

            // Types 13, 21 and 23 share one layout: a single PendingIntent at id 1, null when
            // absent. They differ only in the class returned.
            case 13: {
                int header = ParcelReader.readHeader(parcel);
                PendingIntent pendingWrapper = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            pendingWrapper = (PendingIntent) ParcelReader.readParcelable(parcel, fieldCode.intValue(), PendingIntent.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new IntentHolder(pendingWrapper);
            }

            // A single int at id 1, which stays 0 when absent.
            case 14: {
                int header = ParcelReader.readHeader(parcel);
                int countValue = 0;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            countValue = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new CountHolder(countValue);
            }

            // Id 5 is a boolean and id 6 an int; the constructor takes them in id order, not in
            // the order the locals are declared.
            case 15: {
                int header = ParcelReader.readHeader(parcel);
                String nameTextb = null;
                String scopeText = null;
                String emailText = null;
                String photoText = null;
                int idSet = 0;
                boolean flagValid = false;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            nameTextb = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            scopeText = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            emailText = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 4:
                            photoText = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 5:
                            flagValid = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        case 6:
                            idSet = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new RequestInfo(nameTextb, scopeText, emailText, photoText, flagValid, idSet);
            }

            // Seven ids mixing booleans, strings and one string list. The class built is the one
            // type 12 reads at id 2.
            case 16: {
                int header = ParcelReader.readHeader(parcel);
                boolean flagLogged = false;
                String descText = null;
                String keyNonce = null;
                boolean flagRemember = false;
                String labelTitle = null;
                ArrayList optionsList = null;
                boolean flagHidden = false;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            flagLogged = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            descText = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            keyNonce = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 4:
                            flagRemember = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        case 5:
                            labelTitle = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 6:
                            optionsList = ParcelReader.readStringList(fieldCode.intValue(), parcel);
                            break;
                        case 7:
                            flagHidden = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new ConsentRequest(flagLogged, descText, keyNonce, flagRemember, labelTitle, optionsList, flagHidden);
            }

            // A boolean at id 1 and a string at id 2.
            case 17: {
                int header = ParcelReader.readHeader(parcel);
                boolean flagOne = false;
                String textTwo = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            flagOne = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            textTwo = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new ConsentRecord(flagOne, textTwo);
            }

            // A boolean, a byte array and a string at ids 1 to 3; the byte array is null when
            // absent.
            case 18: {
                int header = ParcelReader.readHeader(parcel);
                boolean flagOne = false;
                byte[] dataTwo = null;
                String textThree = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            flagOne = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            dataTwo = ParcelReader.readByteArray(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            textThree = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new ConsentPayload(flagOne, dataTwo, textThree);
            }

            // One boolean at id 1, false when absent.
            case 19: {
                int header = ParcelReader.readHeader(parcel);
                boolean flagOne = false;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            flagOne = ParcelReader.readBoolean(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new FlagRecord(flagOne);
            }

            // Six ids: a PendingIntent, two strings, a string list, a string and an int, passed to
            // SaveAccountLinkingTokenRequest in id order.
            case 20: {
                int header = ParcelReader.readHeader(parcel);
                PendingIntent pendingOne = null;
                String textTwo = null;
                String textThree = null;
                ArrayList scopesFour = null;
                String codeFive = null;
                int idSix = 0;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            pendingOne = (PendingIntent) ParcelReader.readParcelable(parcel, fieldCode.intValue(), PendingIntent.CREATOR);
                            break;
                        case 2:
                            textTwo = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            textThree = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 4:
                            scopesFour = ParcelReader.readStringList(fieldCode.intValue(), parcel);
                            break;
                        case 5:
                            codeFive = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 6:
                            idSix = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new SaveAccountLinkingTokenRequest(pendingOne, textTwo, textThree, scopesFour, codeFive, idSix);
            }

            // Same one-field layout as types 13 and 23, returning an IntentWrapper.
            case 21: {
                int header = ParcelReader.readHeader(parcel);
                PendingIntent pendingPayload = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            pendingPayload = (PendingIntent) ParcelReader.readParcelable(parcel, fieldCode.intValue(), PendingIntent.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new IntentWrapper(pendingPayload);
            }

            // Id 1 is a nested TokenPair, the class type 25 builds; id 2 is a string and id 3 an
            // int.
            case 22: {
                int header = ParcelReader.readHeader(parcel);
                TokenPair pairPayload = null;
                String textNonce = null;
                int idCode = 0;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            pairPayload = (TokenPair) ParcelReader.readParcelable(parcel, fieldCode.intValue(), TokenPair.CREATOR);
                            break;
                        case 2:
                            textNonce = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            idCode = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new RequestWithPayload(pairPayload, textNonce, idCode);
            }

            // Same one-field layout as types 13 and 21, returning an IntentSender.
            case 23: {
                int header = ParcelReader.readHeader(parcel);
                PendingIntent pendingWrapper = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            pendingWrapper = (PendingIntent) ParcelReader.readParcelable(parcel, fieldCode.intValue(), PendingIntent.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new IntentSender(pendingWrapper);
            }

            // Nine ids: a Uri at id 5, a CompositeInfo at id 9 and strings at all the rest. The
            // string locals are numbered by kind, so textFive holds id 6, textSix id 7 and
            // textSeven id 8.
            case 24: {
                int header = ParcelReader.readHeader(parcel);
                String textOne = null;
                String textTwo = null;
                String textThree = null;
                String textFour = null;
                Uri uriOne = null;
                String textFive = null;
                String textSix = null;
                String textSeven = null;
                CompositeInfo infoEight = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            textOne = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            textTwo = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            textThree = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 4:
                            textFour = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 5:
                            // The Uri at id 5 is read through the platform's Uri.CREATOR.
                            uriOne = (Uri) ParcelReader.readParcelable(parcel, fieldCode.intValue(), Uri.CREATOR);
                            break;
                        case 6:
                            textFive = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 7:
                            textSix = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 8:
                            textSeven = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 9:
                            infoEight = (CompositeInfo) ParcelReader.readParcelable(parcel, fieldCode.intValue(), CompositeInfo.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                // The arguments follow ids 1 to 9.
                return new AccountDetails(textOne, textTwo, textThree, textFour, uriOne, textFive, textSix, textSeven, infoEight);
            }

            // Two strings at ids 1 and 2; the result is the class that type 22 reads at id 1.
            case 25: {
                int header = ParcelReader.readHeader(parcel);
                String textOne = null;
                String textTwo = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            textOne = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            textTwo = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new TokenPair(textOne, textTwo);
            }

            // Id 1000 sits far past the other ids but still fits in the 16-bit id the char cast
            // produces, since 1000 is 0x03E8. Its value is passed first to the constructor
            // wherever it falls in the data.
            case 26: {
                int header = ParcelReader.readHeader(parcel);
                long timeStamp = 0L;
                int limitVal = 0;
                int idNumber = 0;
                String textKey = null;
                byte[] dataBytes = null;
                Bundle bundleThree = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            textKey = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            idNumber = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            timeStamp = ParcelReader.readLong(fieldCode.intValue(), parcel);
                            break;
                        case 4:
                            dataBytes = ParcelReader.readByteArray(fieldCode.intValue(), parcel);
                            break;
                        case 5:
                            bundleThree = ParcelReader.readBundle(fieldCode.intValue(), parcel);
                            break;
                        // A tag whose low 16 bits are 1000 lands here and sets limitVal; without
                        // such a tag limitVal stays 0.
                        case 1000:
                            limitVal = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                // Constructor order is id 1000 first, then ids 1, 2, 3, 4 and 5.
                return new BundleRecord(limitVal, textKey, idNumber, timeStamp, dataBytes, bundleThree);
            }

            // Same shape as type 26, with id 1000 passed first. The remaining ids are an int, a
            // PendingIntent, an int, a Bundle and a byte array.
            case 27: {
                int header = ParcelReader.readHeader(parcel);
                int idType = 0;
                int codeFlags = 0;
                PendingIntent pendingIntent = null;
                int requestID = 0;
                Bundle bundleTwo = null;
                byte[] dataBytes = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            codeFlags = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            pendingIntent = (PendingIntent) ParcelReader.readParcelable(parcel, fieldCode.intValue(), PendingIntent.CREATOR);
                            break;
                        case 3:
                            requestID = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        case 4:
                            bundleTwo = ParcelReader.readBundle(fieldCode.intValue(), parcel);
                            break;
                        case 5:
                            dataBytes = ParcelReader.readByteArray(fieldCode.intValue(), parcel);
                            break;
                        case 1000:
                            idType = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                // The arguments are id 1000 first, then ids 1 to 5.
                return new IntentBundle(idType, codeFlags, pendingIntent, requestID, bundleTwo, dataBytes);
            }

            // Two ints and a Bundle at ids 1 to 3.
            case 28: {
                int header = ParcelReader.readHeader(parcel);
                int codeId = 0;
                int countVal = 0;
                Bundle bundlePayload = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 1:
                            codeId = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        case 2:
                            countVal = ParcelReader.readInteger(fieldCode.intValue(), parcel);
                            break;
                        case 3:
                            bundlePayload = ParcelReader.readBundle(fieldCode.intValue(), parcel);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new IntBundle(codeId, countVal, bundlePayload);
            }

            // Any type not matched above, including negatives and numbers above 28, builds a
            // SignInConfiguration. Only ids 2 and 5 are read; id 1 and every other id are skipped,
            // and an absent field stays null.
            default: {
                int header = ParcelReader.readHeader(parcel);
                String textAccount = null;
                GoogleSignInOptions optionsGoogle = null;
                while (parcel.dataPosition() < header) {
                    fieldCode = parcel.readInt();
                    switch ((char) fieldCode.intValue()) {
                        case 2:
                            textAccount = ParcelReader.readString(fieldCode.intValue(), parcel);
                            break;
                        case 5:
                            // Id 5 is read with GoogleSignInOptions.CREATOR.
                            optionsGoogle = (GoogleSignInOptions) ParcelReader.readParcelable(parcel, fieldCode.intValue(), GoogleSignInOptions.CREATOR);
                            break;
                        default:
                            ParcelReader.skipUnknownField(fieldCode.intValue(), parcel);
                            break;
                    }
                }
                ParcelReader.skipToEnd(header, parcel);
                return new SignInConfiguration(textAccount, optionsGoogle);
            }
        }
    }

    /**
     * Returns an array of the given size using the same type mapping as createFromParcel, so
     * objects from one method fit the array from the other. Size 0 gives an empty array, and a
     * negative size throws NegativeArraySizeException. The array's element type is the concrete
     * class rather than Object, so storing an object of any other class in it throws
     * ArrayStoreException.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (type) {
            case 0:
                return new ParcelableStateData[size];
            case 1:
                return new ParcelSource[size];
            case 2:
                return new ParcelImpl[size];
            case 3:
                return new StringPair[size];
            case 4:
                return new StringIntPair[size];
            case 5:
                return new SetResult[size];
            case 6:
                return new ListBundle[size];
            case 7:
                return new SetDetails[size];
            case 8:
                return new SetStatus[size];
            case 9:
                return new StatusFlags[size];
            case 10:
                return new AuthorizationRequest[size];
            case 11:
                return new AccountRequest[size];
            case 12:
                return new CompositeRequest[size];
            case 13:
                return new IntentHolder[size];
            case 14:
                return new CountHolder[size];
            case 15:
                return new RequestInfo[size];
            case 16:
                return new ConsentRequest[size];
            case 17:
                return new ConsentRecord[size];
            case 18:
                return new ConsentPayload[size];
            case 19:
                return new FlagRecord[size];
            case 20:
                return new SaveAccountLinkingTokenRequest[size];
            case 21:
                return new IntentWrapper[size];
            case 22:
                return new RequestWithPayload[size];
            case 23:
                return new IntentSender[size];
            case 24:
                return new AccountDetails[size];
            case 25:
                return new TokenPair[size];
            case 26:
                return new BundleRecord[size];
            case 27:
                return new IntentBundle[size];
            case 28:
                return new IntBundle[size];
            // The default mirrors createFromParcel's fallback, so unmatched types map to
            // SignInConfiguration in both methods.
            default:
                return new SignInConfiguration[size];
        }
    }
}
