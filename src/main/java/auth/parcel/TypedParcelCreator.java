/*
 * Rebuilds one of thirty object types from an Android Parcel, with the type chosen by an integer
 * index that is fixed when the creator is made. createFromParcel reads a framed block. It first
 * gets the position where the block ends, then loops over field headers whose low 16 bits are a
 * field id. Each known id is sent to a typed read into a local, unknown ids go to
 * ParcelReader.readStart, the end is checked, and the locals are finally passed to the target
 * type. newArray allocates arrays using the same index-to-type mapping, and the static writeFields
 * emits one k_2 in the id layout that index 21 reads back. The only state is the final index, so
 * one instance can serve any number of parcels.
 */
package auth.parcel;

import android.accounts.Account;
import android.app.PendingIntent;
import android.content.Intent;
import android.database.CursorWindow;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.auth.TokenData;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.BitmapTeleporter;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.f0_2;
import com.google.android.gms.common.internal.g0_2;
import com.google.android.gms.common.internal.g_2;
import com.google.android.gms.common.internal.j_2;
import com.google.android.gms.common.internal.k_2;
import com.google.android.gms.common.internal.t0_2;
import com.google.android.gms.common.internal.t_2;
import com.google.android.gms.common.internal.w_2;
import com.google.android.gms.common.internal.y_2;

import writer.ParcelWriter;

import authinfo.AuthInfo;
import authinfo.AuthInfoList;
import authinfo.TelemetryEvent;

import signin.SignInOptionsExtension;

import wrappers.BinderWrapper;
import wrappers.IntentWrapper;

import app.drive.parcel.ConnectionResult;
import app.drive.parcel.Feature;

import providers.ProviderEntry;
import providers.ProviderItem;
import providers.ProviderList;

import java.util.ArrayList;

import accounts.AccountEvent;
import accounts.AccountEventList;
import accounts.AccountGroup;
import accounts.AccountToken;
import accounts.ParcelWrapper;

import reader.ParcelReader;

/**
 * One creator for many parcelable types; the type index chosen at construction selects which one.
 */
public final class TypedParcelCreator
        implements Parcelable.Creator {
    /**
     * Type index read by both createFromParcel and newArray. Values 0 through 28 each pick one
     * type, and every other value, negatives included, falls to the ConnectionResult branch in
     * both methods, so the two switches must be edited together.
     */
    public final int creator;

    /**
     * Accepts any int without checking it. An out-of-range index does not fail here; it yields
     * ConnectionResult parsing and ConnectionResult arrays later.
     */
    public TypedParcelCreator(int type) {
        this.creator = type;
    }

    /**
     * Writes the request's fields as numbered entries inside one framed block, using ids 1 to 8
     * and 10 to 15. These match the ids that case 21 of createFromParcel reads, so adding or
     * renumbering a field here needs the same change there. Id 9 is never written, and the reader
     * has no case for it either. The flags argument is forwarded only to the typed-array and
     * nested-parcel writes.
     */
    public static void writeFields(k_2 request, Parcel dest, int flags) {
        // The value returned when the block opens is held until the last field is written and then
        // handed to expectValue. Every field write in this method must fall between those two
        // calls.
        int writer = ParcelWriter.expectPosition(20293, dest);
        int int1 = request.a;
        // Each primitive int is preceded by a checkValue call naming its field id and a size of
        // Integer.BYTES, which is 4. That size matches the four-byte payload that writeInt then
        // appends.
        ParcelWriter.checkValue(dest, 1, Integer.BYTES);
        dest.writeInt(int1);
        ParcelWriter.checkValue(dest, 2, Integer.BYTES);
        dest.writeInt(request.b);
        ParcelWriter.checkValue(dest, 3, Integer.BYTES);
        dest.writeInt(request.c);
        ParcelWriter.appendString(dest, 4, request.d, false);
        // Id 5 goes out as a binder, and case 21 reads it back with readBinder.
        ParcelWriter.writeBinder(dest, 5, request.e);
        ParcelWriter.writeTypedArray(dest, 6, request.f, flags);
        ParcelWriter.writeBundle(dest, 7, request.g, false);
        // Id 8 is written as a nested parcelable with the caller's flags, and case 21 reads id 8
        // back through Account.CREATOR.
        ParcelWriter.writeParcel(dest, 8, request.h, flags, false);
        // The ids jump from 8 to 10 here. Fields i and j go out as typed arrays with the same
        // flags, and case 21 reads ids 10 and 11 back as Feature arrays.
        ParcelWriter.writeTypedArray(dest, 10, request.i, flags);
        ParcelWriter.writeTypedArray(dest, 11, request.j, flags);
        ParcelWriter.checkValue(dest, 12, Integer.BYTES);
        // Booleans travel as an int of 1 or 0. Case 21 reads ids 12 and 14 back with readBoolean.
        dest.writeInt(request.k ? 1 : 0);
        ParcelWriter.checkValue(dest, 13, Integer.BYTES);
        dest.writeInt(request.l);
        int z2 = request.m ? 1 : 0;
        ParcelWriter.checkValue(dest, 14, Integer.BYTES);
        dest.writeInt(z2);
        ParcelWriter.appendString(dest, 15, request.n, false);
        ParcelWriter.expectValue(writer, dest);
    }

    /**
     * Reads one object of the indexed type from the parcel's current position. Every branch except
     * 8 uses the same frame: readClosingIndex yields the position where this object's block ends,
     * the loop runs while dataPosition is below it, and readEnd is called once the loop exits.
     * Each pass must consume a whole field, known or not, or the position never reaches the end
     * and the loop does not stop. Fields that never appear keep their initial values, so those
     * initial values are the defaults for absent data.
     */
    @Override
    public final Object createFromParcel(Parcel in) {
        // Dispatch on the fixed index. No branch falls through into the next, because every branch
        // ends in a return.
        switch (this.creator) {
            case 0: {
                // Type 0 builds GoogleSignInAccount from twelve fields. The local names are out of
                // order, but the constructor arguments follow field ids 1 through 12. For example,
                // str6 holds id 2 and is the second argument, and str1 holds id 7 and is the
                // seventh.
                int end = ParcelReader.readClosingIndex(in);
                String str1 = null;
                String str2 = null;
                String str3 = null;
                String str4 = null;
                String str5 = null;
                String str6 = null;
                String str7 = null;
                String str8 = null;
                Uri uri = null;
                ArrayList array = null;
                long longValue = 0L;
                int version = 0;
                // The loop checks only the position, not a field count. A repeated id is therefore
                // read again, and its last occurrence wins.
                while (in.dataPosition() < end) {
                    // Each field starts with a header int, and the whole header is handed to the
                    // read call for that field.
                    int pos = in.readInt();
                    // Casting to char keeps only the low 16 bits as the field id. For example, a
                    // header of 0x00200006 gives id 6, while the full header still goes to the
                    // read call.
                    switch ((char) pos) {
                        case 1: {
                            version = ParcelReader.readVersionCode(pos, in);
                            break;
                        }
                        case 2: {
                            str6 = ParcelReader.readString(pos, in);
                            break;
                        }
                        case 3: {
                            str4 = ParcelReader.readString(pos, in);
                            break;
                        }
                        case 4: {
                            str5 = ParcelReader.readString(pos, in);
                            break;
                        }
                        case 5: {
                            str7 = ParcelReader.readString(pos, in);
                            break;
                        }
                        case 6: {
                            // Id 6 is built with Uri.CREATOR, and uri stays null when the field is
                            // absent.
                            uri = (Uri) ParcelReader.readLength(in, pos, Uri.CREATOR);
                            break;
                        }
                        case 7: {
                            str1 = ParcelReader.readString(pos, in);
                            break;
                        }
                        case 8: {
                            // Id 8 is read as a primitive long, so an absent field leaves 0L
                            // rather than null.
                            longValue = ParcelReader.readValue(pos, in);
                            break;
                        }
                        case 9: {
                            str3 = ParcelReader.readString(pos, in);
                            break;
                        }
                        case 10: {
                            array = ParcelReader.readList(in, pos, Scope.CREATOR);
                            break;
                        }
                        case 11: {
                            str2 = ParcelReader.readString(pos, in);
                            break;
                        }
                        case 12: {
                            str8 = ParcelReader.readString(pos, in);
                            break;
                        }
                        // Any id without a case here, such as 13 or above, goes to readStart with
                        // the full header. The loop depends on that call moving past the field.
                        default: {
                            ParcelReader.readStart(pos, in);
                            break;
                        }
                    }
                }
                // readEnd receives the end index and the parcel after the loop and before anything
                // is built, so the object is constructed only once it returns.
                ParcelReader.readEnd(end, in);
                // Each string argument may be null if its id never appeared, and uri and array may
                // be null as well.
                return new GoogleSignInAccount(version, str6, str4, str5, str7, uri, str1, longValue, str3, array, str2,
                        str8);
            }
            case 1: {
                // Type 1 builds GoogleSignInOptions from ids 1 to 10 and passes them in id order.
                // Booleans 4 to 6 default to false, and the lists and the Account default to null
                // when missing.
                int end = ParcelReader.readClosingIndex(in);
                int versionCode = 0;
                boolean flag4 = false;
                boolean flag5 = false;
                boolean flag6 = false;
                ArrayList scopes = null;
                Account account = null;
                String str7 = null;
                String str8 = null;
                ArrayList extensions = null;
                String str10 = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    switch ((char) readInt) {
                        case 1: {
                            versionCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 2: {
                            // Id 2 is a list whose elements are each built with Scope.CREATOR, the
                            // same type that branch 9 of this switch constructs.
                            scopes = ParcelReader.readList(in, readInt, Scope.CREATOR);
                            break;
                        }
                        case 3: {
                            account = (Account) ParcelReader.readLength(in, readInt, Account.CREATOR);
                            break;
                        }
                        case 4: {
                            flag4 = ParcelReader.readBoolean(readInt, in);
                            break;
                        }
                        case 5: {
                            flag5 = ParcelReader.readBoolean(readInt, in);
                            break;
                        }
                        case 6: {
                            flag6 = ParcelReader.readBoolean(readInt, in);
                            break;
                        }
                        case 7: {
                            str7 = ParcelReader.readString(readInt, in);
                            break;
                        }
                        case 8: {
                            str8 = ParcelReader.readString(readInt, in);
                            break;
                        }
                        case 9: {
                            // Id 9 is a list whose elements are built with
                            // SignInOptionsExtension.CREATOR.
                            extensions = ParcelReader.readList(in, readInt, SignInOptionsExtension.CREATOR);
                            break;
                        }
                        case 10: {
                            str10 = ParcelReader.readString(readInt, in);
                            break;
                        }
                        default: {
                            ParcelReader.readStart(readInt, in);
                            break;
                        }
                    }
                }
                ParcelReader.readEnd(end, in);
                // The extension list is not passed straight through. It first goes to
                // GoogleSignInOptions.a0, and that call's result becomes the ninth constructor
                // argument.
                GoogleSignInOptions signInOptions = new GoogleSignInOptions(versionCode, scopes, account, flag4, flag5,
                        flag6, str7, str8, GoogleSignInOptions.a0(extensions), str10);
                return signInOptions;
            }
            case 2: {
                // Type 2 knows only ids 4, 7 and 8, so ids 1 to 3, 5 and 6 fall to readStart.
                // Unlike most string locals in this method, s1 and s2 start non-null, so an absent
                // id 4 or 8 does not produce a null argument.
                int end = ParcelReader.readClosingIndex(in);
                String s1 = "";
                String s2 = "";
                GoogleSignInAccount gs = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char c = (char) readInt;
                    switch (c) {
                        case 4:
                            s1 = ParcelReader.readString(readInt, in);
                            break;
                        case 7:
                            // Id 7 nests a whole GoogleSignInAccount read through
                            // GoogleSignInAccount.CREATOR, so a second framed block sits inside
                            // this one.
                            GoogleSignInAccount tempAccount = (GoogleSignInAccount) ParcelReader.readLength(in, readInt,
                                    GoogleSignInAccount.CREATOR);
                            gs = tempAccount;
                            break;
                        case 8:
                            String tempString = ParcelReader.readString(readInt, in);
                            s2 = tempString;
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                    }
                }
                ParcelReader.readEnd(end, in);
                // The arguments go in id order: 4, then 7, then 8.
                return new SignInAccount(s1, gs, s2);
            }

            case 3: {
                long r2;
                int eventType;
                int position;
                int uid;
                int end;
                String str3;
                String str6;
                // Type 3 builds TelemetryEvent. Ids 1, 4 and 5 are plain ints read with
                // readVersionCode, id 2 is a primitive long, ids 3 and 6 are strings, and all six
                // are passed in id order.
                end = ParcelReader.readClosingIndex(in);
                eventType = 0;
                position = 0;
                uid = 0;
                r2 = 0;

                str3 = null;
                str6 = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    switch ((char) readInt) {
                        case 1: {
                            eventType = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 2: {
                            r2 = ParcelReader.readValue(readInt, in);
                            break;
                        }
                        case 3: {
                            str3 = ParcelReader.readString(readInt, in);
                            break;
                        }
                        case 4: {
                            position = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 5: {
                            uid = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 6: {
                            str6 = ParcelReader.readString(readInt, in);
                            break;
                        }
                        default: {
                            ParcelReader.readStart(readInt, in);
                            break;
                        }
                    }
                }
                ParcelReader.readEnd(end, in);
                TelemetryEvent telemetryEvent = new TelemetryEvent(eventType, r2, str3, position, uid, str6);
                return telemetryEvent;
            }

            case 4: {
                // Type 4 reads ids 1 to 4 into AuthInfo in id order, and the Account at id 4 stays
                // null if it is absent.
                int end = ParcelReader.readClosingIndex(in);

                int versionCode = 0;
                int value = 0;
                String str = null;

                Account account = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    switch ((char) readInt) {
                        case 1: {
                            versionCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 2: {
                            value = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 3: {
                            str = ParcelReader.readString(readInt, in);
                            break;
                        }
                        case 4: {
                            account = (Account) ParcelReader.readLength(in, readInt, Account.CREATOR);
                            break;
                        }
                        default: {
                            ParcelReader.readStart(readInt, in);
                            break;
                        }
                    }
                }
                ParcelReader.readEnd(end, in);
                AuthInfo authInfo = new AuthInfo(versionCode, value, str, account);
                return authInfo;
            }

            case 5: {
                ArrayList events;
                int end;
                int versionCode;
                // Type 5 reads a version int and, at id 2, a list of TelemetryEvent records, each
                // built through TelemetryEvent.CREATOR.
                end = ParcelReader.readClosingIndex(in);
                versionCode = 0;
                events = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char c = (char) readInt;
                    switch (c) {
                        case 1: {
                            versionCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 2: {
                            ArrayList tempList = ParcelReader.readList(in, readInt, TelemetryEvent.CREATOR);
                            events = tempList;
                            break;
                        }
                        default: {
                            ParcelReader.readStart(readInt, in);
                            break;
                        }
                    }
                }
                ParcelReader.readEnd(end, in);
                return new AuthInfoList(versionCode, events);
            }

            case 6: {
                boolean flag4;
                boolean flag5;
                Long l2;
                String str2;
                int versionCode2;
                ArrayList list;
                int end;
                // Type 6 builds TokenData from ids 1 to 7 in id order.
                end = ParcelReader.readClosingIndex(in);
                versionCode2 = 0;
                str2 = null;
                list = null;
                l2 = null;
                flag4 = false;
                flag5 = false;
                String str7 = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    switch ((char) readInt) {
                        case 1: {
                            versionCode2 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 2: {
                            str2 = ParcelReader.readString(readInt, in);
                            break;
                        }
                        case 3: {
                            // Unlike the readValue calls elsewhere, readLong here yields a boxed
                            // Long. l2 therefore stays null when id 3 is missing instead of
                            // becoming 0.
                            l2 = ParcelReader.readLong(readInt, in);
                            break;
                        }
                        case 4: {
                            boolean z3 = ParcelReader.readBoolean(readInt, in);
                            flag4 = z3;
                            break;
                        }
                        case 5: {
                            boolean z4 = ParcelReader.readBoolean(readInt, in);
                            flag5 = z4;
                            break;
                        }
                        case 6: {
                            // Id 6 is a list of strings read with readStringList, with no CREATOR
                            // involved.
                            ArrayList tempList = ParcelReader.readStringList(readInt, in);
                            list = tempList;
                            break;
                        }
                        case 7: {
                            String tempSubstring = ParcelReader.readString(readInt, in);
                            str7 = tempSubstring;
                            break;
                        }
                        default: {
                            ParcelReader.readStart(readInt, in);
                            break;
                        }
                    }
                }
                ParcelReader.readEnd(end, in);
                return new TokenData(versionCode2, str2, l2, flag4, flag5, list, str7);
            }

            case 7: {
                Intent in3 = null;
                // Type 7 has a single known field. Any header whose id is not 1 goes to readStart,
                // and a repeated id 1 replaces the earlier Intent.
                int end = ParcelReader.readClosingIndex(in);
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    if ((char) readInt != 1) {
                        ParcelReader.readStart(readInt, in);
                    } else {
                        Intent tempIntent = (Intent) ParcelReader.readLength(in, readInt, Intent.CREATOR);
                        in3 = tempIntent;
                    }
                }
                ParcelReader.readEnd(end, in);
                IntentWrapper intentWrapper = new IntentWrapper(in3);
                return intentWrapper;
            }

            case 8: {
                // Type 8 is the only branch with no block framing. It reads one strong binder
                // straight from the current position, with no end index, no field headers and no
                // readEnd, so the data at that position must be a bare binder.
                IBinder readStrongBinder = in.readStrongBinder();
                return new BinderWrapper(readStrongBinder);
            }

            case 9: {
                String c;
                // Type 9 builds Scope from a version int at id 1 and a string at id 2.
                int end = ParcelReader.readClosingIndex(in);
                int versionCode = 0;
                String scope1 = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1: {
                            versionCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 2: {
                            c = ParcelReader.readString(readInt, in);
                            scope1 = c;
                            break;
                        }
                        default: {
                            ParcelReader.readStart(readInt, in);
                            break;
                        }
                    }
                }
                ParcelReader.readEnd(end, in);
                return new Scope(versionCode, scope1);
            }

            case 10: {
                ConnectionResult connectionResult = null;
                int readInt;
                // Type 10 builds Status in id order: an int code, a message string, a
                // PendingIntent and a nested ConnectionResult. Each is left at 0 or null when
                // missing.
                int end = ParcelReader.readClosingIndex(in);
                PendingIntent pendingIntent = null;
                String msg = null;
                int statusCode = 0;
                while (in.dataPosition() < end) {
                    readInt = in.readInt();
                    switch ((char) readInt) {
                        case 1: {
                            statusCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }

                        case 2: {
                            msg = ParcelReader.readString(readInt, in);
                            break;
                        }
                        case 3: {
                            pendingIntent = (PendingIntent) ParcelReader.readLength(in, readInt, PendingIntent.CREATOR);
                            break;
                        }
                        case 4: {
                            // Id 4 nests a ConnectionResult read through ConnectionResult.CREATOR
                            // inside this block.
                            connectionResult = (ConnectionResult) ParcelReader.readLength(in, readInt,
                                    ConnectionResult.CREATOR);
                            break;
                        }
                        default: {
                            ParcelReader.readStart(readInt, in);
                        }
                    }
                }
                ParcelReader.readEnd(end, in);
                Status status = new Status(statusCode, msg, pendingIntent, connectionResult);
                return status;
            }

            case 11: {
                int i;
                int versionCode;
                int end;
                ParcelFileDescriptor pfd;
                // Type 11 builds BitmapTeleporter from a version int, a ParcelFileDescriptor at id
                // 2 and an int at id 3, in that order.
                end = ParcelReader.readClosingIndex(in);
                pfd = null;
                i = 0;
                versionCode = 0;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {

                        case 1: {
                            versionCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }

                        case 2: {
                            ParcelFileDescriptor tempPfd = (ParcelFileDescriptor) ParcelReader.readLength(in, readInt,
                                    ParcelFileDescriptor.CREATOR);
                            pfd = tempPfd;
                            break;
                        }
                        case 3: {
                            int value = ParcelReader.readVersionCode(readInt, in);
                            i = value;
                            break;
                        }
                        default: {
                            ParcelReader.readStart(readInt, in);
                            break;
                        }
                    }
                }
                ParcelReader.readEnd(end, in);
                return new BitmapTeleporter(versionCode, pfd, i);
            }

            case 12: {
                int end;
                Bundle metadata = null;
                int i = 0;
                int i2 = 0;
                CursorWindow[] cursorWindows = null;
                String[] strArr = null;

                // Type 12 reads ids 1 to 4 plus id 1000. The id 1000 value becomes the first
                // constructor argument even though it has the highest id, and 1000 still fits
                // within the 16-bit id kept by the char cast.
                end = ParcelReader.readClosingIndex(in);
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    switch ((char) readInt) {
                        case 1: {
                            strArr = ParcelReader.readStringArray(readInt, in);
                            break;
                        }
                        case 2: {
                            // Cursor windows arrive as a typed array built element by element with
                            // CursorWindow.CREATOR.
                            cursorWindows = (CursorWindow[]) ParcelReader.readTypedArray(in, readInt,
                                    CursorWindow.CREATOR);
                            break;
                        }
                        case 3: {
                            i2 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 4: {
                            // Id 4 is a Bundle, and it stays null when absent.
                            metadata = ParcelReader.readBundle(readInt, in);
                            break;
                        }
                        case 1000: {
                            i = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        default: {
                            ParcelReader.readStart(readInt, in);
                        }
                    }
                }
                ParcelReader.readEnd(end, in);
                // The holder is finished after construction. Its c, g and h members are computed
                // from its own b and d members, so these steps must run before the holder is
                // returned.
                DataHolder dataHolder = new DataHolder(i, strArr, cursorWindows, i2, metadata);
                // Map each column name to its index.
                dataHolder.c = new Bundle();

                // The walk over b starts at index 0, so a name that appears twice maps to its last
                // index. For example, names {"id","title"} give the bundle id→0 and title→1.
                int i3 = 0;
                while (true) {
                    String[] strArr2 = dataHolder.b;
                    if (i3 >= strArr2.length) {
                        break;
                    }
                    dataHolder.c.putInt(strArr2[i3], i3);
                    i3++;
                }
                // Record the row offset of every cursor window and the total row count.
                CursorWindow[] cursorWindowArr = dataHolder.d;
                // g gets one slot per window. An empty window array gives an empty g and leaves h
                // at 0.
                dataHolder.g = new int[cursorWindowArr.length];
                int i4 = 0;
                int i5 = 0;
                while (i4 < cursorWindowArr.length) {
                    // Each window's slot holds the running total as it stood before this window is
                    // counted, which is where the previous window ended.
                    dataHolder.g[i4] = i5;
                    CursorWindow cursorWindow = cursorWindowArr[i4];
                    // This difference cancels the running total, so after the addition i5 equals
                    // the window's start position plus its row count. For example, windows
                    // starting at 0 with 10 rows and at 10 with 5 rows give g = {0, 10} and h =
                    // 15. If the second window started at 8 instead, g[1] would still be 10, but
                    // i5 would end at 8 + 5 = 13.
                    int startPosition = i5 - cursorWindow.getStartPosition();
                    i5 += cursorWindow.getNumRows() - startPosition;

                    ++i4;
                }
                // h is the total after the last window, meaning that window's start plus its rows.
                // It is not the sum of all row counts when windows overlap or leave gaps.
                dataHolder.h = i5;
                return dataHolder;
            }
            case 13: {
                int end;
                int versionCode;
                String str22;
                // Type 13 reads a version int at id 1 and one string at id 2, passed to g_2 in
                // that order.
                end = ParcelReader.readClosingIndex(in);
                str22 = null;

                versionCode = 0;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1: {
                            versionCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 2: {
                            str22 = ParcelReader.readString(readInt, in);
                            break;
                        }
                        default: {
                            ParcelReader.readStart(readInt, in);
                            break;
                        }
                    }
                }
                ParcelReader.readEnd(end, in);
                return new g_2(versionCode, str22);
            }

            case 14: {
                ArrayList arrayList;
                int end;
                int versionCode;
                // Type 14 reads a version int and a list whose elements are built with
                // t_2.CREATOR, the type that branch 15 constructs.
                end = ParcelReader.readClosingIndex(in);
                versionCode = 0;
                arrayList = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1: {
                            versionCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        }
                        case 2: {
                            arrayList = ParcelReader.readList(in, readInt, t_2.CREATOR);
                            break;
                        }
                        default: {
                            ParcelReader.readStart(readInt, in);
                            break;
                        }
                    }
                }
                ParcelReader.readEnd(end, in);
                return new y_2(versionCode, arrayList);
            }

            case 15: {
                int end;
                // value9 alone starts at -1. An absent id 9 therefore reaches the t_2 constructor
                // as -1, while every other missing int or long arrives as 0.
                int value9 = -1;
                int value1 = 0;
                int value2 = 0;
                int value3 = 0;
                long j3 = 0;
                long j4 = 0;
                int value8 = 0;
                String str24 = null;
                String str25 = null;

                // Type 15 reads nine fields: ints at ids 1 to 3, 8 and 9, longs at 4 and 5, and
                // strings at 6 and 7, all passed in id order.
                end = ParcelReader.readClosingIndex(in);
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            value1 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            value2 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 3:
                            value3 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 4:
                            j3 = ParcelReader.readValue(readInt, in);
                            break;
                        case 5:
                            j4 = ParcelReader.readValue(readInt, in);
                            break;
                        case 6:
                            String tempString = ParcelReader.readString(readInt, in);
                            str24 = tempString;
                            break;
                        case 7:
                            str25 = ParcelReader.readString(readInt, in);
                            break;
                        case 8:
                            value8 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 9:
                            value9 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new t_2(value1, value2, value3, j3, j4, str24, str25, value8, value9);
            }

            case 16: {
                int end;
                int versionCode;
                // Type 16 passes ids 1 to 4 in order: a version int, an Account, an int and a
                // nested GoogleSignInAccount.
                end = ParcelReader.readClosingIndex(in);
                versionCode = 0;
                Account account = null;
                int value = 0;
                GoogleSignInAccount gs = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            versionCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            account = (Account) ParcelReader.readLength(in, readInt, Account.CREATOR);
                            break;
                        case 3:
                            value = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 4:
                            GoogleSignInAccount tempGs = (GoogleSignInAccount) ParcelReader.readLength(in, readInt,
                                    GoogleSignInAccount.CREATOR);
                            gs = tempGs;
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new f0_2(versionCode, account, value, gs);
            }

            case 17: {
                int end;
                int versionCode;
                // Type 17 reads id 2 as a raw binder through readBinder, id 3 as a nested
                // ConnectionResult, and two booleans at ids 4 and 5, all passed in id order.
                end = ParcelReader.readClosingIndex(in);
                versionCode = 0;
                boolean flag4 = false;
                boolean flag5 = false;
                IBinder binder = null;
                ConnectionResult cr = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            versionCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            binder = ParcelReader.readBinder(readInt, in);
                            break;
                        case 3:
                            cr = (ConnectionResult) ParcelReader.readLength(in, readInt, ConnectionResult.CREATOR);
                            break;
                        case 4:
                            flag4 = ParcelReader.readBoolean(readInt, in);
                            break;
                        case 5:
                            flag5 = ParcelReader.readBoolean(readInt, in);
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new g0_2(versionCode, binder, cr, flag4, flag5);
            }

            case 18: {
                int end;
                int versionCode;
                boolean flag2;
                boolean flag3;
                int value4;
                int value5;
                // Type 18 reads ints at ids 1, 4 and 5 and booleans at ids 2 and 3, then
                // constructs w_2 in id order.
                end = ParcelReader.readClosingIndex(in);
                versionCode = 0;
                flag2 = false;
                flag3 = false;
                value4 = 0;
                value5 = 0;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            versionCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            flag2 = ParcelReader.readBoolean(readInt, in);
                            break;
                        case 3:
                            flag3 = ParcelReader.readBoolean(readInt, in);
                            break;
                        case 4:
                            value4 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 5:
                            value5 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new w_2(versionCode, flag2, flag3, value4, value5);
            }

            case 19: {
                int end;
                // Type 19 calls no argument-taking constructor. It creates an empty t0_2 after the
                // loop and assigns its members directly: id 1 to a, id 2 to b, id 3 to c and id 4
                // to d.
                end = ParcelReader.readClosingIndex(in);
                Bundle metadata = null;
                Feature[] features = null;
                int depth = 0;
                j_2 telemetryConfig = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            metadata = ParcelReader.readBundle(readInt, in);
                            break;
                        case 2:
                            features = (Feature[]) ParcelReader.readTypedArray(in, readInt, Feature.CREATOR);
                            break;
                        case 3:
                            depth = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 4:
                            // Id 4 nests a j_2 through j_2.CREATOR, the same type that branch 20
                            // of this switch constructs.
                            j_2 tempConfig = (j_2) ParcelReader.readLength(in, readInt, j_2.CREATOR);
                            telemetryConfig = tempConfig;
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                t0_2 responseHolder = new t0_2();
                responseHolder.a = metadata;
                responseHolder.b = features;
                responseHolder.c = depth;
                responseHolder.d = telemetryConfig;
                return responseHolder;
            }

            case 20: {
                w_2 featureFlags = null;
                int[] iArray;
                int end;
                int readInt;

                // Type 20 reads a nested w_2 at id 1 (the type branch 18 builds), booleans at ids
                // 2 and 3, int arrays at ids 4 and 6, and an int at id 5. All are passed to j_2 in
                // id order.
                end = ParcelReader.readClosingIndex(in);

                int i2 = 0;
                boolean z4 = false;
                iArray = null;
                boolean z3 = false;
                int[] iArray2 = null;
                while (in.dataPosition() < end) {
                    readInt = in.readInt();
                    // The char id is widened back to int here; its value stays in the same 0 to
                    // 65535 range, so the cases match as elsewhere.
                    int field = (char) readInt;
                    switch (field) {
                        case 1:
                            w_2 loadedCastedFlag = (w_2) ParcelReader.readLength(in, readInt, w_2.CREATOR);
                            featureFlags = loadedCastedFlag;
                            break;
                        case 2:
                            boolean tempFirst = ParcelReader.readBoolean(readInt, in);
                            z4 = tempFirst;
                            break;
                        case 3:
                            boolean tempSecond = ParcelReader.readBoolean(readInt, in);
                            z3 = tempSecond;
                            break;
                        case 4:
                            int[] loadedFlags1 = ParcelReader.readIntArray(readInt, in);
                            iArray = loadedFlags1;
                            break;
                        case 5:
                            i2 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 6:
                            int[] loadedFlags2 = ParcelReader.readIntArray(readInt, in);
                            iArray2 = loadedFlags2;
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                j_2 config = new j_2(featureFlags, z4, z3, iArray, i2, iArray2);

                return config;
            }

            case 21: {
                // Type 21 is the read side of writeFields. Each id that writeFields emits, 1 to 8
                // and 10 to 15, has a case here, and id 9 has none.
                int end = ParcelReader.readClosingIndex(in);
                // Scopes and both feature lists default to the request's shared defaults.
                Scope[] scopes = k_2.o;
                // Unlike other branches, extras starts as a fresh empty Bundle, so a missing id 7
                // yields an empty bundle rather than null.
                Bundle extras = new Bundle();
                Feature[] features10 = k_2.p;
                // features10 and features11 both start as the same k_2.p array object. When
                // neither id 10 nor id 11 is present, both arguments refer to that one array.
                Feature[] features11 = features10;
                int versionCode = 0;
                int value2 = 0;
                int value3 = 0;
                boolean flag12 = false;
                int value13 = 0;
                boolean flag14 = false;
                String str4 = null;
                IBinder binder = null;
                Account account = null;
                String str15 = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            versionCode = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            value2 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 3:
                            value3 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 4:
                            String tempString = ParcelReader.readString(readInt, in);
                            str4 = tempString;
                            break;
                        case 5:
                            IBinder loadedBinder = ParcelReader.readBinder(readInt, in);
                            binder = loadedBinder;
                            break;
                        case 6:
                            // A present id 6 replaces the k_2.o default entirely, so the scopes
                            // never mix defaults with values read from the parcel.
                            Scope[] tempScope = (Scope[]) ParcelReader.readTypedArray(in, readInt, Scope.CREATOR);
                            scopes = tempScope;
                            break;
                        case 7:
                            Bundle loadedBundle = ParcelReader.readBundle(readInt, in);
                            extras = loadedBundle;
                            break;
                        case 8:
                            account = (Account) ParcelReader.readLength(in, readInt, Account.CREATOR);
                            break;
                        case 10:
                            // Each Feature array replaces its default on its own. For example, id
                            // 10 alone leaves features11 still pointing at k_2.p.
                            features10 = (Feature[]) ParcelReader.readTypedArray(in, readInt, Feature.CREATOR);
                            break;
                        case 11:
                            features11 = (Feature[]) ParcelReader.readTypedArray(in, readInt, Feature.CREATOR);
                            break;
                        case 12:
                            boolean tempBool = ParcelReader.readBoolean(readInt, in);
                            flag12 = tempBool;
                            break;
                        case 13:
                            value13 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 14:
                            boolean tempBool2 = ParcelReader.readBoolean(readInt, in);
                            flag14 = tempBool2;
                            break;
                        case 15:
                            String tempString2 = ParcelReader.readString(readInt, in);
                            str15 = tempString2;
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                // The fourteen arguments follow id order: 1 to 8, then 10 to 15.
                return new k_2(versionCode, value2, value3, str4, binder, scopes, extras, account, features10,
                        features11, flag12, value13, flag14, str15);
            }
            case 22: {
                int end;
                ProviderList providerList;
                // Type 22 reads a version int and, at id 2, a nested ProviderList, the type that
                // branch 23 builds.
                end = ParcelReader.readClosingIndex(in);
                int i = 0;
                providerList = null;

                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            i = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            providerList = (ProviderList) ParcelReader.readLength(in, readInt, ProviderList.CREATOR);
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new ProviderEntry(i, providerList);
            }

            case 23: {
                ArrayList items;
                int end;
                // Type 23 reads a version int and, at id 2, a list of ProviderItem, the type that
                // branch 24 builds.
                end = ParcelReader.readClosingIndex(in);
                int i2 = 0;
                items = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            i2 = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            items = ParcelReader.readList(in, readInt, ProviderItem.CREATOR);
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new ProviderList(i2, items);
            }

            case 24: {
                String providerName = null;
                int value = 0;
                int end;
                // Type 24 reads an int at id 1, a string at id 2 and an int at id 3, passed to
                // ProviderItem in id order.
                end = ParcelReader.readClosingIndex(in);
                int id = 0;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            id = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            providerName = ParcelReader.readString(readInt, in);
                            break;
                        case 3:
                            int loadedId = ParcelReader.readVersionCode(readInt, in);
                            value = loadedId;
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new ProviderItem(id, providerName, value);
            }

            case 25: {
                int end;
                // Type 25 reads ids 1 to 3, but the AccountEvent constructor takes them in
                // reverse. The AccountToken from id 3 comes first, then the name from id 2, and
                // the int from id 1 comes last.
                end = ParcelReader.readClosingIndex(in);
                int id = 0;
                String name = null;
                AccountToken token = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            id = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            name = ParcelReader.readString(readInt, in);
                            break;
                        case 3:
                            token = (AccountToken) ParcelReader.readLength(in, readInt, AccountToken.CREATOR);
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new AccountEvent(token, name, id);
            }

            case 26: {
                String str = null;

                ArrayList eventLists;
                int end;
                // Type 26 reads an int, a string and, at id 3, a list of AccountEventList, the
                // type that branch 27 builds.
                end = ParcelReader.readClosingIndex(in);
                int id = 0;
                eventLists = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            id = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            String strFrom = ParcelReader.readString(readInt, in);
                            str = strFrom;
                            break;
                        case 3:
                            ArrayList useItems = ParcelReader.readList(in, readInt, AccountEventList.CREATOR);
                            eventLists = useItems;
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new AccountGroup(id, str, eventLists);
            }
            case 27: {
                String str9 = null;
                ArrayList events;
                int end;
                // Type 27 reads an int, a string and, at id 3, a list of AccountEvent, the type
                // that branch 25 builds. Branches 26, 27 and 25 thus nest three levels deep.
                end = ParcelReader.readClosingIndex(in);
                int id = 0;
                events = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            int loadedId = ParcelReader.readVersionCode(readInt, in);
                            id = loadedId;
                            break;
                        case 2:
                            str9 = ParcelReader.readString(readInt, in);
                            break;
                        case 3:
                            ArrayList list = ParcelReader.readList(in, readInt, AccountEvent.CREATOR);
                            events = list;
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new AccountEventList(id, str9, events);
            }

            case 28: {
                Parcel embedded = null;
                int end;

                // Type 28 builds ParcelWrapper from an int at id 1, a raw parcel copied from id 2
                // and a nested AccountGroup from id 3, in id order.
                end = ParcelReader.readClosingIndex(in);
                int id = 0;
                AccountGroup group = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {
                        case 1:
                            id = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            // Copy the field's raw bytes into a parcel of its own and skip past them.
                            int size = ParcelReader.readSize(readInt, in);
                            // The position right after the size read is where the field's bytes
                            // begin. It is captured here because appendFrom takes an explicit
                            // offset and the skip below is computed from it.
                            int dataPosition = in.dataPosition();
                            // A zero size gives a null parcel and needs no skip, since there are
                            // no bytes to pass over.
                            if (size == 0) {
                                embedded = null;
                                break;
                            }
                            // Parcel.obtain draws from the platform's pool. The new parcel is
                            // handed to ParcelWrapper and is not recycled in this method.
                            embedded = Parcel.obtain();
                            embedded.appendFrom(in, dataPosition, size);
                            // appendFrom does not move the position of in, so without this jump
                            // the loop would read the copied bytes as field headers. For example,
                            // a size of 24 at position 100 resumes reading at 124.
                            in.setDataPosition(dataPosition + size);
                            break;
                        case 3:
                            group = (AccountGroup) ParcelReader.readLength(in, readInt, AccountGroup.CREATOR);
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new ParcelWrapper(id, embedded, group);
            }

            default: {
                // Any index outside 0 to 28 lands here. It builds ConnectionResult from ints at
                // ids 1 and 2, a PendingIntent at id 3 and a string at id 4, in id order.
                int end = ParcelReader.readClosingIndex(in);
                int id = 0;
                int code = 0;
                PendingIntent pendingIntent = null;
                String str10 = null;
                while (in.dataPosition() < end) {
                    int readInt = in.readInt();
                    char field = (char) readInt;
                    switch (field) {

                        case 1:
                            id = ParcelReader.readVersionCode(readInt, in);
                            break;
                        case 2:
                            int loadedId = ParcelReader.readVersionCode(readInt, in);
                            code = loadedId;
                            break;
                        case 3:
                            pendingIntent = (PendingIntent) ParcelReader.readLength(in, readInt, PendingIntent.CREATOR);
                            break;
                        case 4:
                            String loadedString = ParcelReader.readString(readInt, in);
                            str10 = loadedString;
                            break;
                        default:
                            ParcelReader.readStart(readInt, in);
                            break;
                    }
                }
                ParcelReader.readEnd(end, in);
                return new ConnectionResult(id, code, pendingIntent, str10);
            }
        }
    }

    /**
     * Allocates an array of the indexed type with every slot null. The index-to-type mapping must
     * stay identical to the one in createFromParcel.
     */
    @Override
    public final Object[] newArray(int size) {
        switch (this.creator) {

            case 0:
                return new GoogleSignInAccount[size];
            case 1:
                return new GoogleSignInOptions[size];

            case 2:

                return new SignInAccount[size];
            case 3:
                return new TelemetryEvent[size];
            case 4:
                return new AuthInfo[size];
            case 5:
                return new AuthInfoList[size];
            case 6:
                return new TokenData[size];
            case 7:
                return new IntentWrapper[size];
            case 8:
                return new BinderWrapper[size];
            case 9:
                return new Scope[size];
            case 10:
                return new Status[size];
            case 11:
                return new BitmapTeleporter[size];
            case 12:
                return new DataHolder[size];
            case 13:
                return new g_2[size];
            case 14:
                return new y_2[size];
            case 15:
                return new t_2[size];


            case 16:
                return new f0_2[size];
            case 17:
                return new g0_2[size];
            case 18:
                return new w_2[size];
            case 19:
                return new t0_2[size];
            case 20:
                return new j_2[size];
            case 21:
                return new k_2[size];
            case 22:
                return new ProviderEntry[size];
            case 23:
                return new ProviderList[size];
            case 24:
                return new ProviderItem[size];
            case 25:
                return new AccountEvent[size];
            case 26:
                return new AccountGroup[size];
            case 27:
                return new AccountEventList[size];
            case 28:
                return new ParcelWrapper[size];
        }
        // Reached for every index without a case, matching the default branch of createFromParcel.
        return new ConnectionResult[size];
    }
}
