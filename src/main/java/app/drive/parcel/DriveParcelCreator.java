/*
 * Rebuilds Drive requests, responses, metadata, filters and queries from a Parcel, with one
 * creator instance serving whichever of thirty classes its type number picks. createFromParcel
 * reads the object's header to get an end position, then loops over tagged fields up to that
 * position. It takes the low 16 bits of each field header as the field id, stores known ids into
 * locals, skips the rest, and finally builds the object from those locals. Fields that never
 * appear keep their defaults, and a repeated id overwrites the earlier value. Several classes read
 * others through their CREATORs, for example FilterHolder inside LogicalFilter. newArray allocates
 * arrays of the same class that createFromParcel returns for each type number.
 */
package app.drive.parcel;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.drive.DriveId;
import com.google.android.gms.drive.DriveSpace;
import com.google.android.gms.drive.metadata.internal.AppVisibleCustomProperties;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.metadata.internal.ParentDriveIdSet;
import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.internal.drive.zzh;

import java.util.ArrayList;

import filters.ComparisonFilter;
import filters.DefaultFilter;
import filters.EmptyFilter;
import filters.FilterOperator;
import filters.InvertedFilter;
import filters.LogicalFilter;
import filters.MembershipFilter;
import filters.MetadataFilter;
import filters.PresenceFilter;
import filters.SortField;
import filters.TextFilter;
import metadataitems.CustomProperty;
import metadataitems.ParentDriveIdEntry;
import metadatakeys.CustomPropertyKey;
import parcel.ParcelReader;
import query.DriveQuery;
import query.SortOrder;
import requests.ContentsRequest;
import requests.DataHolderResponse;
import requests.DriveIdRequest;
import requests.EntryListResponse;
import requests.EntryResponse;
import requests.SpacesRequest;
import requests.SpacesRequestHolder;
import requests.SpacesResponse;
import requests.StatusResponse;

public final class DriveParcelCreator implements Parcelable.Creator {
    // Selects which parcelable type this creator reads and allocates.
    public final int type;

    /**
     * Takes the number that both createFromParcel and newArray switch on: 0 to 28 each pick a
     * specific class, and any other value, negative included, picks SortOrder. The field is final,
     * so one instance always produces one class.
     */
    public DriveParcelCreator(int n) {
        this.type = n;
    }

    /**
     * Every branch follows the same pattern: declare locals with defaults, consume fields while
     * the parcel position is below end, dispatch on the field id, call checkEnd, then pass the
     * locals to the constructor. The parcel position moves forward as each field reader consumes
     * its data, which is what lets a nested read continue from where the previous field stopped.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is a parcel position derived from the object's header; every loop below treats it as
        // the bound past which no field belongs to this object.
        int end = ParcelReader.readHeader(parcel);
        // The default branch covers every number outside 0 to 28 and reads SortOrder, matching the
        // default in newArray.
        switch (this.type) {
            // Type 0: ids 1, 2 and 3 carry a string, an int and a long. value starts at -1 rather
            // than 0, so a parcel without id 3 yields a DriveRecord holding -1 there.
            case 0: {
                String name = null;
                int number = 0;
                long value = -1L;
                // If the position is already at end, no field is read and the object is built
                // purely from the defaults above.
                while (parcel.dataPosition() < end) {
                    // Each field starts with an int header; the cast to char below keeps only its
                    // low 16 bits as the id, so a header of 0x00050002 dispatches as id 2, while
                    // the full int is still passed to the reader.
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1: {
                            name = ParcelReader.readString(header, parcel);
                            break;
                        }
                        case 2: {
                            number = ParcelReader.readInt(header, parcel);
                            break;
                        }
                        case 3: {
                            value = ParcelReader.readLong(header, parcel);
                            break;
                        }
                        // Unknown ids go to skipField instead of failing, so a parcel carrying
                        // extra fields still reads and the known fields around them are
                        // unaffected.
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                // checkEnd receives the same end bound once the loop has stopped, before the
                // object is constructed.
                ParcelReader.checkEnd(end, parcel);
                // Constructor order differs from id order: the long from id 3 comes first, then
                // the string from id 1 and the int from id 2.
                return new DriveRecord(value, name, number);
            }
            // Type 1: ids 1 to 6 arrive in the same order the ClientOptions constructor takes
            // them; the four booleans default to false, and the string and binder to null, when
            // absent.
            case 1: {
                String name = null;
                boolean flag1 = false;
                boolean flag2 = false;
                IBinder binder = null;
                boolean flag3 = false;
                boolean flag4 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1: {
                            name = ParcelReader.readString(header, parcel);
                            break;
                        }
                        case 2: {
                            flag1 = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        case 3: {
                            flag2 = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        case 4: {
                            // readBinder supplies the IBinder field; a parcel without id 4 leaves
                            // it null.
                            binder = ParcelReader.readBinder(header, parcel);
                            break;
                        }
                        case 5: {
                            flag3 = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        case 6: {
                            flag4 = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new ClientOptions(name, flag1, flag2, binder, flag3, flag4);
            }
            // Type 2: ids 1 to 4 are a boolean, a string and two ints.
            case 2: {
                boolean flag = false;
                String text = null;
                int first = 0;
                int second = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1: {
                            flag = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        case 2: {
                            text = ParcelReader.readString(header, parcel);
                            break;
                        }
                        case 3: {
                            first = ParcelReader.readInt(header, parcel);
                            break;
                        }
                        case 4: {
                            second = ParcelReader.readInt(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                // ResultInfo takes the ints first (id 3, then id 4), then the string from id 2 and
                // the boolean from id 1; swapping first and second here would silently swap the
                // values without any error.
                return new ResultInfo(first, second, text, flag);
            }
            // Type 3: ids 1 to 4 map to a string, a binder and two booleans, passed to
            // CallbackRequest in that same order.
            case 3: {
                String name = null;
                IBinder binder = null;
                boolean flag1 = false;
                boolean flag2 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1: {
                            name = ParcelReader.readString(header, parcel);
                            break;
                        }
                        case 2: {
                            binder = ParcelReader.readBinder(header, parcel);
                            break;
                        }
                        case 3: {
                            flag1 = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        case 4: {
                            flag2 = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new CallbackRequest(name, binder, flag1, flag2);
            }
            // Type 4: fields start at id 2, so an id 1, if present, is not matched and goes to
            // skipField. The DriveId is read through DriveId.CREATOR, which handles its own
            // layout.
            case 4: {
                DriveId driveId = null;
                int number = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2: {
                            driveId = (DriveId) ParcelReader.readParcelable(parcel, header, DriveId.CREATOR);
                            break;
                        }
                        case 3: {
                            number = ParcelReader.readInt(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new DriveIdRequest(driveId, number);
            }
            // Type 5 has a single known field, id 3, holding a nested SpacesRequest, which is the
            // class type 6 builds; the if form does the same dispatch as a one-case switch.
            case 5: {
                SpacesRequest spacesRequest = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Any id other than 3 is skipped and the loop continues; if id 3 appears
                    // twice, the later request replaces the earlier one.
                    if ((char) header != 3) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    spacesRequest = (SpacesRequest) ParcelReader.readParcelable(parcel, header, SpacesRequest.CREATOR);
                }
                ParcelReader.checkEnd(end, parcel);
                return new SpacesRequestHolder(spacesRequest);
            }
            // Type 6: id 2 is an int, id 3 a boolean, and id 4 a typed list of DriveSpace.
            case 6: {
                int number = 0;
                boolean flag = false;
                ArrayList spaces = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2: {
                            number = ParcelReader.readInt(header, parcel);
                            break;
                        }
                        case 3: {
                            flag = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        case 4: {
                            // readTypedList builds the list with DriveSpace.CREATOR; when id 4 is
                            // absent, spaces stays null rather than becoming an empty list.
                            spaces = ParcelReader.readTypedList(parcel, header, DriveSpace.CREATOR);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                // Argument order is id 2, id 4, id 3, so the list goes before the boolean.
                return new SpacesRequest(number, spaces, flag);
            }
            // Type 7 is the widest request here: ids 2 to 9 cover a DriveId, a string, two file
            // descriptors, a MetadataBundle, an untyped list, an int and a binder.
            case 7: {
                DriveId driveId = null;
                String text = null;
                ParcelFileDescriptor descriptor = null;
                ParcelFileDescriptor secondDescriptor = null;
                MetadataBundle metadata = null;
                ArrayList values = null;
                int number = 0;
                IBinder binder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2: {
                            driveId = (DriveId) ParcelReader.readParcelable(parcel, header, DriveId.CREATOR);
                            break;
                        }
                        case 3: {
                            text = ParcelReader.readString(header, parcel);
                            break;
                        }
                        case 4: {
                            // Ids 4 and 5 are separate descriptor fields, so either may be absent
                            // and stay null independently of the other.
                            descriptor = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, header,
                                    ParcelFileDescriptor.CREATOR);
                            break;
                        }
                        case 5: {
                            secondDescriptor = (ParcelFileDescriptor) ParcelReader.readParcelable(parcel, header,
                                    ParcelFileDescriptor.CREATOR);
                            break;
                        }
                        case 6: {
                            // The MetadataBundle comes through its CREATOR; type 15 of this class
                            // also builds MetadataBundle, from a single Bundle at id 2.
                            metadata = (MetadataBundle) ParcelReader.readParcelable(parcel, header, MetadataBundle.CREATOR);
                            break;
                        }
                        case 7: {
                            // readList is called without a CREATOR, unlike readTypedList, so this
                            // call does not fix the element class.
                            values = ParcelReader.readList(header, parcel);
                            break;
                        }
                        case 8: {
                            number = ParcelReader.readInt(header, parcel);
                            break;
                        }
                        case 9: {
                            binder = ParcelReader.readBinder(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                // The constructor takes all eight locals in id order, 2 through 9.
                return new ContentsRequest(driveId, text, descriptor, secondDescriptor, metadata, values, number, binder);
            }
            // Type 8: a DataHolder at id 2, a boolean at id 3 and an int at id 4, passed to
            // DataHolderResponse in that order.
            case 8: {
                DataHolder dataHolder = null;
                boolean flag = false;
                int number = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2: {
                            dataHolder = (DataHolder) ParcelReader.readParcelable(parcel, header, DataHolder.CREATOR);
                            break;
                        }
                        case 3: {
                            flag = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        case 4: {
                            number = ParcelReader.readInt(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new DataHolderResponse(dataHolder, flag, number);
            }
            // Type 9 reads only id 2, one zzh entry through zzh.CREATOR; a parcel without it gives
            // an EntryResponse holding null.
            case 9: {
                zzh entry = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    entry = (zzh) ParcelReader.readParcelable(parcel, header, zzh.CREATOR);
                }
                ParcelReader.checkEnd(end, parcel);
                return new EntryResponse(entry);
            }
            // Type 10 reads a single int from id 2; it defaults to 0, so a StatusResponse of 0 may
            // also mean the field was missing.
            case 10: {
                int number = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    number = ParcelReader.readInt(header, parcel);
                }
                ParcelReader.checkEnd(end, parcel);
                return new StatusResponse(number);
            }
            // Type 11 reads a typed list of zzh, the element class type 9 reads singly; its id is
            // 3, not 2, so an id 2 here is skipped.
            case 11: {
                ArrayList entries = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 3) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    entries = ParcelReader.readTypedList(parcel, header, zzh.CREATOR);
                }
                ParcelReader.checkEnd(end, parcel);
                return new EntryListResponse(entries);
            }
            // Type 12 reads a DriveSpace list from id 2, the same element CREATOR that type 6 uses
            // at id 4.
            case 12: {
                ArrayList spaces = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    spaces = ParcelReader.readTypedList(parcel, header, DriveSpace.CREATOR);
                }
                ParcelReader.checkEnd(end, parcel);
                return new SpacesResponse(spaces);
            }
            // Type 13 reads a list of CustomProperty from id 2; CustomProperty is the class type
            // 14 builds.
            case 13: {
                ArrayList properties = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    properties = ParcelReader.readTypedList(parcel, header, CustomProperty.CREATOR);
                }
                ParcelReader.checkEnd(end, parcel);
                // A parcel without id 2 passes a null list to AppVisibleCustomProperties.
                return new AppVisibleCustomProperties(properties);
            }
            // Type 14 pairs a CustomPropertyKey from id 2, the class type 18 builds, with a string
            // value from id 3.
            case 14: {
                CustomPropertyKey key = null;
                String value = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2: {
                            key = (CustomPropertyKey) ParcelReader.readParcelable(parcel, header, CustomPropertyKey.CREATOR);
                            break;
                        }
                        case 3: {
                            value = ParcelReader.readString(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new CustomProperty(key, value);
            }
            // Type 15 wraps a Bundle from id 2, read by readBundle; without id 2, MetadataBundle
            // receives null.
            case 15: {
                Bundle bundle = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    bundle = ParcelReader.readBundle(header, parcel);
                }
                ParcelReader.checkEnd(end, parcel);
                return new MetadataBundle(bundle);
            }
            // Type 16 reads from id 2 a list of ParentDriveIdEntry, the class type 17 builds.
            case 16: {
                ArrayList parents = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 2) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    parents = ParcelReader.readTypedList(parcel, header, ParentDriveIdEntry.CREATOR);
                }
                ParcelReader.checkEnd(end, parcel);
                return new ParentDriveIdSet(parents);
            }
            // Type 17: id 2 is a string, id 3 a long and id 4 an int. number defaults to -1 rather
            // than 0, so an absent id 4 reads as -1, while value defaults to 0.
            case 17: {
                String text = null;
                long value = 0L;
                int number = -1;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2: {
                            text = ParcelReader.readString(header, parcel);
                            break;
                        }
                        case 3: {
                            value = ParcelReader.readLong(header, parcel);
                            break;
                        }
                        case 4: {
                            number = ParcelReader.readInt(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new ParentDriveIdEntry(text, value, number);
            }
            // Type 18: a name at id 2 and an int at id 3; id 1 has no case and is skipped.
            case 18: {
                String name = null;
                int number = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2: {
                            name = ParcelReader.readString(header, parcel);
                            break;
                        }
                        case 3: {
                            number = ParcelReader.readInt(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new CustomPropertyKey(name, number);
            }
            // Type 19 has no known fields: every header in range goes straight to skipField, and a
            // new DefaultFilter is built with no arguments.
            case 19: {
                while (parcel.dataPosition() < end) {
                    // The header is read and skipped in one step because no id needs checking.
                    ParcelReader.skipField(parcel.readInt(), parcel);
                }
                ParcelReader.checkEnd(end, parcel);
                return new DefaultFilter();
            }
            // Type 20 reads its MetadataBundle from id 1, while many other types here start their
            // fields at id 2.
            case 20: {
                MetadataBundle metadata = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    metadata = (MetadataBundle) ParcelReader.readParcelable(parcel, header, MetadataBundle.CREATOR);
                }
                ParcelReader.checkEnd(end, parcel);
                return new MetadataFilter(metadata);
            }
            // Type 21: a string at id 1 and a boolean at id 2 form a SortField; lists of these are
            // read by the default branch.
            case 21: {
                String name = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1: {
                            name = ParcelReader.readString(header, parcel);
                            break;
                        }
                        case 2: {
                            flag = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new SortField(name, flag);
            }
            // Type 22 reads up to nine filter slots, ids 1 to 9, each through its own class's
            // CREATOR; any slot not present stays null.
            case 22: {
                ComparisonFilter comparisonFilter = null;
                MetadataFilter metadataFilter = null;
                LogicalFilter logicalFilter = null;
                InvertedFilter invertedFilter = null;
                MembershipFilter membershipFilter = null;
                EmptyFilter emptyFilter = null;
                PresenceFilter presenceFilter = null;
                TextFilter textFilter = null;
                DefaultFilter defaultFilter = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1: {
                            comparisonFilter = (ComparisonFilter) ParcelReader.readParcelable(parcel, header, ComparisonFilter.CREATOR);
                            break;
                        }
                        case 2: {
                            metadataFilter = (MetadataFilter) ParcelReader.readParcelable(parcel, header, MetadataFilter.CREATOR);
                            break;
                        }
                        case 3: {
                            // LogicalFilter is the class type 24 builds, and type 24 reads a list
                            // of FilterHolder, so the two classes refer to each other and a holder
                            // may sit inside another holder's logical filter.
                            logicalFilter = (LogicalFilter) ParcelReader.readParcelable(parcel, header, LogicalFilter.CREATOR);
                            break;
                        }
                        case 4: {
                            invertedFilter = (InvertedFilter) ParcelReader.readParcelable(parcel, header, InvertedFilter.CREATOR);
                            break;
                        }
                        case 5: {
                            membershipFilter = (MembershipFilter) ParcelReader.readParcelable(parcel, header, MembershipFilter.CREATOR);
                            break;
                        }
                        case 6: {
                            emptyFilter = (EmptyFilter) ParcelReader.readParcelable(parcel, header, EmptyFilter.CREATOR);
                            break;
                        }
                        case 7: {
                            presenceFilter = (PresenceFilter) ParcelReader.readParcelable(parcel, header, PresenceFilter.CREATOR);
                            break;
                        }
                        case 8: {
                            textFilter = (TextFilter) ParcelReader.readParcelable(parcel, header, TextFilter.CREATOR);
                            break;
                        }
                        case 9: {
                            defaultFilter = (DefaultFilter) ParcelReader.readParcelable(parcel, header, DefaultFilter.CREATOR);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                // The nine slots go to FilterHolder in id order 1 to 9; reordering either this
                // call or the switch would put a filter into the wrong slot.
                return new FilterHolder(comparisonFilter, metadataFilter, logicalFilter, invertedFilter,
                        membershipFilter, emptyFilter, presenceFilter, textFilter, defaultFilter);
            }
            // Type 23: a single string at id 1 becomes a TextFilter.
            case 23: {
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    text = ParcelReader.readString(header, parcel);
                }
                ParcelReader.checkEnd(end, parcel);
                return new TextFilter(text);
            }
            // Type 24: a FilterOperator at id 1, the class type 27 builds from one string, and a
            // typed FilterHolder list at id 2.
            case 24: {
                FilterOperator operator = null;
                ArrayList holders = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1: {
                            operator = (FilterOperator) ParcelReader.readParcelable(parcel, header, FilterOperator.CREATOR);
                            break;
                        }
                        case 2: {
                            holders = ParcelReader.readTypedList(parcel, header, FilterHolder.CREATOR);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                // Either part may be null if its id is absent; both are passed as read.
                return new LogicalFilter(operator, holders);
            }
            // Type 25 skips every field and returns a new EmptyFilter, the same pattern as type
            // 19.
            case 25: {
                while (parcel.dataPosition() < end) {
                    ParcelReader.skipField(parcel.readInt(), parcel);
                }
                ParcelReader.checkEnd(end, parcel);
                return new EmptyFilter();
            }
            // Type 26 reads from id 1 the single FilterHolder that an InvertedFilter wraps.
            case 26: {
                FilterHolder holder = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    holder = (FilterHolder) ParcelReader.readParcelable(parcel, header, FilterHolder.CREATOR);
                }
                ParcelReader.checkEnd(end, parcel);
                return new InvertedFilter(holder);
            }
            // Type 27 reads only a name string at id 1.
            case 27: {
                String name = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if ((char) header != 1) {
                        ParcelReader.skipField(header, parcel);
                        continue;
                    }
                    name = ParcelReader.readString(header, parcel);
                }
                ParcelReader.checkEnd(end, parcel);
                return new FilterOperator(name);
            }
            // Type 28 builds a DriveQuery from ids 1 and 3 to 8; there is no case for id 2, so
            // such a field goes to skipField and is dropped.
            case 28: {
                LogicalFilter filter = null;
                String text = null;
                SortOrder sortOrder = null;
                ArrayList values = null;
                boolean flag1 = false;
                ArrayList spaces = null;
                boolean flag2 = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1: {
                            // The top-level filter is read as a LogicalFilter, the class type 24
                            // builds.
                            filter = (LogicalFilter) ParcelReader.readParcelable(parcel, header, LogicalFilter.CREATOR);
                            break;
                        }
                        case 3: {
                            text = ParcelReader.readString(header, parcel);
                            break;
                        }
                        case 4: {
                            // SortOrder is the class the default branch of this switch builds.
                            sortOrder = (SortOrder) ParcelReader.readParcelable(parcel, header, SortOrder.CREATOR);
                            break;
                        }
                        case 5: {
                            values = ParcelReader.readList(header, parcel);
                            break;
                        }
                        case 6: {
                            flag1 = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        case 7: {
                            // spaces from id 7 has the same DriveSpace list shape used by types 6
                            // and 12.
                            spaces = ParcelReader.readTypedList(parcel, header, DriveSpace.CREATOR);
                            break;
                        }
                        case 8: {
                            flag2 = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                // Arguments follow id order, with the untyped list from id 5 between the sort
                // order and the first boolean.
                return new DriveQuery(filter, text, sortOrder, values, flag1, spaces, flag2);
            }
            // Any type not matched above, negative values included, reads a SortOrder: a typed
            // SortField list at id 1 and a boolean at id 2. A new type number needs a case both
            // here and in newArray, or it falls into this branch and reads the wrong layout.
            default: {
                ArrayList fields = null;
                boolean flag = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1: {
                            fields = ParcelReader.readTypedList(parcel, header, SortField.CREATOR);
                            break;
                        }
                        case 2: {
                            flag = ParcelReader.readBoolean(header, parcel);
                            break;
                        }
                        default: {
                            ParcelReader.skipField(header, parcel);
                        }
                    }
                }
                ParcelReader.checkEnd(end, parcel);
                return new SortOrder(fields, flag);
            }
        }
    }

    /**
     * Returns an array of length n whose element class matches what createFromParcel returns for
     * the same type; a negative n throws NegativeArraySizeException. Cases are listed in
     * descending order with default first, which does not change which case a Java switch selects.
     */
    @Override
    public final Object[] newArray(int n) {
        switch (this.type) {
            default: {
                // Like the default read branch, any unmatched type yields SortOrder arrays.
                return new SortOrder[n];
            }
            case 28: {
                return new DriveQuery[n];
            }
            case 27: {
                return new FilterOperator[n];
            }
            case 26: {
                return new InvertedFilter[n];
            }
            case 25: {
                return new EmptyFilter[n];
            }
            case 24: {
                return new LogicalFilter[n];
            }
            case 23: {
                return new TextFilter[n];
            }
            case 22: {
                return new FilterHolder[n];
            }
            case 21: {
                return new SortField[n];
            }
            case 20: {
                return new MetadataFilter[n];
            }
            case 19: {
                return new DefaultFilter[n];
            }
            case 18: {
                return new CustomPropertyKey[n];
            }
            case 17: {
                return new ParentDriveIdEntry[n];
            }
            case 16: {
                return new ParentDriveIdSet[n];
            }
            case 15: {
                return new MetadataBundle[n];
            }
            case 14: {
                return new CustomProperty[n];
            }
            case 13: {
                return new AppVisibleCustomProperties[n];
            }
            case 12: {
                return new SpacesResponse[n];
            }
            case 11: {
                return new EntryListResponse[n];
            }
            case 10: {
                return new StatusResponse[n];
            }
            case 9: {
                return new EntryResponse[n];
            }
            case 8: {
                return new DataHolderResponse[n];
            }
            case 7: {
                return new ContentsRequest[n];
            }
            case 6: {
                return new SpacesRequest[n];
            }
            case 5: {
                return new SpacesRequestHolder[n];
            }
            case 4: {
                return new DriveIdRequest[n];
            }
            case 3: {
                return new CallbackRequest[n];
            }
            case 2: {
                return new ResultInfo[n];
            }
            case 1: {
                return new ClientOptions[n];
            }
            case 0: {
                return new DriveRecord[n];
            }
        }
    }
}
