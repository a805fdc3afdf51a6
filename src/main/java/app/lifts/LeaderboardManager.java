/*
 * Talks to a leaderboard and group-sharing REST API, attaching bearer tokens kept in the persisted
 * leaderData object and announcing results through the broadcast action names defined here. It is
 * a lazily created singleton. Its constructor restores tokens, requests an app or user token as
 * needed, registers a receiver for app, network and account events, and trims cached images. GET
 * requests go through sendAuthorizedRequest and the other methods through sendRequest; both queue
 * on FeedLoader with a handler that receives this manager and the path. Group state
 * (leaderEntries, currentGroup, selectedGroupId, sharingMembership) is shared between methods and
 * with LocationTracker.
 */
package app.lifts;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Base64;

import com.welriria.apis.MapScrollViewController;
import com.welriria.apis.ResponseTask;
import com.welriria.app.TappedApp;

import api.ErrorInfo;
import app.tasks.AppStateReceiver;
import app.tasks.ScheduledRunnable;
import mapview.LocationSnapshot;
import model.DateValue;
import model.JsonArray;
import model.JsonObject;
import model.NumberValue;
import requests.GetRequestCallback;
import responses.ApiResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class LeaderboardManager {
    public static final String actionLogPosted = TappedApp.packageName + ".leadLogPosted";
    public static final String actionTokenRenewed = TappedApp.packageName + ".leadTokenRenewed";
    public static final String actionUserUpdated = TappedApp.packageName + ".leadUserUpdated";
    public static final String actionLeaderSummary;
    public static final String actionLeaderUserSummary;
    public static final String actionLeaderImageLoaded;
    public static final String actionLeaderError;
    public static final String actionLeaderNameCheck;
    public static final String actionLeaderGroupsUpdated;
    public static final String actionLeaderGroupMembersUpdated;
    public static final String actionLeaderRequestSignIn;
    public static final String actionLeaderUserInfoUpdated;
    public static final String actionGroupMemberStatusChanged;
    /**
     * Copied from TappedApp in the constructor; each request URL is this prefix followed by a
     * relative path such as "users".
     */
    public static String apiBaseUrl;
    public static LeaderboardManager instance;
    /**
     * When true, the next showNote shows a warning dialog itself and clears this flag; otherwise
     * the note is broadcast.
     */
    public boolean showDirectly;
    public Date lastLogDate;
    public MapScrollViewController locationSource;
    public JsonArray leaderEntries;
    public Date lastSyncDate;
    public JsonObject sharingMembership;
    /** The group whose new sharing session has not yet offered to invite the other members. */
    public JsonObject pendingShare;
    public JsonObject currentGroup;
    /**
     * 0 means the overall leaderboard; a nonzero id adds a user_group_id filter in
     * fetchLeaderboard, which also switches that request to the user token.
     */
    public int selectedGroupId;
    /**
     * When set, its first two items are sent as additional_properties, so it must then hold at
     * least two items.
     */
    public JsonArray additionalProperties;
    /**
     * Known server error texts, matched by substring in showMatchingError. The first match wins,
     * so order matters, and handleJoinLink reuses index 1 directly.
     */
    public ErrorInfo[] errorTypes;
    public final Handler mainHandler;
    public final JsonObject leaderboardParams;
    public final LocationSnapshot locationSnapshot;
    public File imageDir;
    public final ScheduledRunnable refreshRunnable;
    /**
     * Persisted token store holding "appToken" and "userToken"; reset removes every key except
     * appToken.
     */
    public JsonObject leaderData;
    public JsonObject user;
    public String lastUrl;
    public JsonArray pendingTracks;
    /**
     * Set by flushPendingLog before posting, so a second call does not send the same log while
     * this stays true.
     */
    public boolean uploadingLog;
    /**
     * One-shot switch that makes the next non-auth sendRequest use the app token instead of the
     * user token; sendRequest clears it.
     */
    public boolean useAppToken = false;
    public JsonObject lastLocation;
    public JsonObject userSummary;

    static {
        // Each broadcast action name is prefixed with the package name.
        actionLeaderSummary = TappedApp.packageName + ".leaderSummary";
        actionLeaderUserSummary = TappedApp.packageName + ".leaderUserSummary";
        actionLeaderImageLoaded = TappedApp.packageName + ".leaderImageLoaded";
        actionLeaderError = TappedApp.packageName + ".leaderError";
        actionLeaderNameCheck = TappedApp.packageName + ".leaderNameCheck";
        actionLeaderGroupsUpdated = TappedApp.packageName + ".leaderGroupsUpdated";
        actionLeaderGroupMembersUpdated = TappedApp.packageName + ".leaderGroupMembersUpdated";
        actionLeaderRequestSignIn = TappedApp.packageName + ".leaderRequestSignIn";
        actionLeaderUserInfoUpdated = TappedApp.packageName + ".leaderUserInfoUpdated";
        actionGroupMemberStatusChanged = TappedApp.packageName + ".groupMemberStatusChanged";
    }

    public LeaderboardManager() {
        leaderboardParams = new JsonObject();
        leaderEntries = new JsonArray(5);
        locationSnapshot = new LocationSnapshot();
        mainHandler = new Handler(Looper.getMainLooper());
        refreshRunnable = new ScheduledRunnable(this, 21);
        // A failure in any later setup step is passed to postError instead of failing
        // construction, so fields assigned after that step keep their defaults.
        try {
            errorTypes = new ErrorInfo[6];
            errorTypes[0] = new ErrorInfo();
            errorTypes[0].match = "Name has already been taken";
            errorTypes[0].title = "Cannot Create Group";
            errorTypes[0].message = "A group with that name is already in use.";
            errorTypes[1] = new ErrorInfo();
            errorTypes[1].match = "trying to mutate a resource";
            errorTypes[1].title = "Cannot Join Group";
            errorTypes[1].message = "The invitation was intended for another user.";
            errorTypes[2] = new ErrorInfo();
            errorTypes[2].match = "No user group found with that id";
            errorTypes[2].title = "Cannot Show Group";
            errorTypes[2].message = "You are not a member.";
            errorTypes[3] = new ErrorInfo();
            errorTypes[3].match = "Could not find user group membership";
            errorTypes[3].title = "Missing Group Member";
            errorTypes[3].message = "You are not associated with the group.";
            errorTypes[4] = new ErrorInfo();
            errorTypes[4].match = "Name can't be blank";
            errorTypes[4].title = "Cannot Create Group";
            errorTypes[4].message = "The name is invalid.";
            errorTypes[5] = new ErrorInfo();
            errorTypes[5].match = "Email address has already been taken";
            errorTypes[5].title = "Cannot Change Email";
            errorTypes[5].message = "The address is in use by another account.";
            apiBaseUrl = TappedApp.apiBaseUrl;
            // Adds logging-change events only when the resort has a track view; account events and
            // actionLeaderRequestSignIn are always added.
            IntentFilter filter = new IntentFilter(".appToForeground");
            filter.addAction(".networkOn");
            if (TappedApp.resortState.hasTrackView) {
                filter.addAction(LocationTracker.loggingChangedAction);
            }
            filter.addAction(AccountManager.userSignedInAction);
            filter.addAction(AccountManager.userSignedOutAction);
            filter.addAction(AccountManager.userCreatedAction);
            filter.addAction(AccountManager.userDeletedAction);
            filter.addAction(AccountManager.userUpdatedAction);
            filter.addAction(actionLeaderRequestSignIn);
            AppStateReceiver listener = new AppStateReceiver(this, 16);
            imageDir = new File(TappedApp.filesDir.getPath(), "leaderImages");
            if (!imageDir.exists()) {
                imageDir.mkdir();
            }
            // The resort id becomes the first leaderboard query parameter, which fetchLeaderboard
            // relies on to start the query with "?".
            leaderboardParams.putString(TappedApp.resortState.getContactsId(), "resort_identifier");
            // Restores the tokens saved by reset; if nothing is stored, the manager starts with an
            // empty object.
            leaderData = ((JsonObject) PreferenceStore.getPlist("leaderData"));
            if (leaderData == null) {
                leaderData = new JsonObject();
            }
            // With no app token, only the app token is requested. Otherwise a stored pending
            // action is retried first. Only when none exists does a signed-in user get a user
            // token or, if one is already held, a group refresh.
            if (leaderData.getString("appToken") == null) {
                this.authenticate(null);
            } else if (!this.processPendingAction()) {
                if (AccountManager.getInstance().getUserId() != null) {
                    if (leaderData.get("userToken") == null) {
                        this.authenticate(AccountManager.getInstance().getUserId());
                    } else {
                        this.syncUserGroups();
                    }
                }
            }
            TappedApp.broadcastManager.c(listener, filter);
            this.trimCachedImages();
        } catch (Exception exception) {
            this.postError(exception);
        }
    }

    /**
     * Keeps the user from a user response and saves its is_private flag as state 1 or 0 in the
     * leaderboardHideName preference. It then pushes the local profile with syncProfile(true) when
     * the signed-in account's email or display name differs from the server copy.
     */
    public static void onUserLoaded(final LeaderboardManager manager, final JsonObject response) {
        manager.user = response.getObject("user");
        final JsonObject savedPrivacy = ((JsonObject) PreferenceStore.getPlist("leaderboardHideName"));
        savedPrivacy.put(new NumberValue(manager.user.getBoolean("is_private") ? 1 : 0), "state");
        PreferenceStore.putString("leaderboardHideName", savedPrivacy.serialize());
        TappedApp.broadcast(actionLeaderUserInfoUpdated);
        final String authEmail = AccountManager.getInstance().auth.getCurrentUser().getEmail();
        final String authDisplayName = AccountManager.getInstance().auth.getCurrentUser().getDisplayName();
        // A null account value never triggers a sync. For example, a differing email with matching
        // display names still syncs.
        if ((authEmail != null && !authEmail.equals(manager.user.getString("email_address"))) || (authDisplayName != null && !authDisplayName.equals(manager.user.getString("display_name")))) {
            manager.syncProfile(true);
        }
    }

    // Shows the message of the first known server error found in the text.
    public static boolean showMatchingError(final LeaderboardManager manager, final String errorText, final int code) {
        boolean shouldReturn = false;
        // Checks entries in array order and stops at the first match, so only one note is shown;
        // false means no known error text was found.
        for (int i = 0; i < manager.errorTypes.length; ++i) {
            if (errorText.contains(manager.errorTypes[i].match)) {
                manager.showNote(manager.errorTypes[i].title, manager.errorTypes[i].message);
                shouldReturn = true;
                break;
            }
        }
        return shouldReturn;
    }

    /**
     * Creates the manager on first call, which runs the constructor's network startup.
     */
    public static LeaderboardManager getInstance() {
        if (LeaderboardManager.instance == null) {
            LeaderboardManager.instance = new LeaderboardManager();
        }
        return LeaderboardManager.instance;
    }

    /**
     * Converts a day log into a resort_day JSON body and saves it under leadPendingLog before
     * trying to upload it. Each run becomes a track with start time, duration, vertical drop,
     * surface distance, top speed and, when the run has a lift, the lift's masterID. The stored
     * key is overwritten, so a log not yet sent is replaced by the newer one.
     */
    public final void queueLog(final JsonObject data, final boolean forceReplace) {
        final JsonObject param = new JsonObject();
        param.putString(IsoDates.formatDate(((DateValue) data.get("logDate")).date), "log_date");
        param.putString(TappedApp.resortState.getContactsId(), "resort_identifier");
        final JsonObject device = new JsonObject();
        device.putString(TappedApp.versionName, "app_version");
        device.putString(Build.MODEL, "model");
        device.putString(Build.VERSION.RELEASE, "system_version");
        param.put(device, "device");
        final JsonArray runs = (JsonArray) data.get("logRuns");
        final JsonArray tracks = new JsonArray(runs.items.size());
        for (final JsonObject run : (ArrayList<JsonObject>) runs.items) {
            final JsonObject track = new JsonObject();
            // trackStartTime is a numeric timestamp, turned into a DateValue and then into an ISO
            // date string.
            track.putString(IsoDates.formatDate(DateValue.fromTimestamp(((NumberValue) run.get("trackStartTime")).value)), "start_time");
            track.put(run.get("trackDuration"), "duration");
            track.put(run.get("trackDrop"), "distance_vertical");
            track.put(run.get("trackDistance"), "distance_surface");
            track.put(run.get("trackMaxSpeed"), "speed_max");
            final JsonObject lift = (JsonObject) run.get("tracklift");
            if (lift != null) {
                track.put(lift.get("masterID"), "lift_identifier");
            }
            tracks.add(track);
        }
        param.put(tracks, "tracks");
        final JsonObject wrapper = new JsonObject();
        wrapper.put(param, "resort_day");
        // force_replace_data is added only when it is true; otherwise the key is absent.
        if (forceReplace) {
            wrapper.put(new NumberValue(true), "force_replace_data");
        }
        PreferenceStore.putString("leadPendingLog", wrapper.serialize());
        this.flushPendingLog();
    }

    /**
     * A stored leadPendingAction of "pendingCreate" resends the user creation, and any other value
     * is taken as a user id to DELETE. It returns TRUE whenever an action was sent, which makes
     * the constructor and registerUser skip their token steps.
     */
    public final Boolean processPendingAction() {
        final String pendingUserId = PreferenceStore.getString("leadPendingAction");
        if (pendingUserId != null) {
            if (pendingUserId.equals("pendingCreate")) {
                this.syncProfile(false);
            } else {
                this.sendRequest(null, String.format("users/%s", pendingUserId), "DELETE");
            }
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Once a token arrives: a stored pending action is retried first; otherwise a signed-in user
     * who has no user token yet asks for one. Returns whether a pending action was sent.
     */
    public final boolean registerUser() {
        if (this.processPendingAction()) {
            return true;
        }
        final String userId = AccountManager.getInstance().getUserId();
        if (userId != null && this.leaderData.getString("userToken") == null) {
            this.authenticate(userId);
        }
        return false;
    }

    /**
     * PATCHes the membership to ACTIVE with the given sharing flag. Because this goes through
     * sendRequest, the token comes from useAppToken, not from the path.
     */
    public final void setLocationSharing(final String groupId, final String membershipId, final boolean sharing) {
        final JsonObject membershipParams = new JsonObject();
        membershipParams.putString("ACTIVE", "status");
        membershipParams.putBoolean(sharing, "is_sharing_location");
        final JsonObject param = new JsonObject();
        param.put(membershipParams, "user_group_membership");
        this.sendRequest(param, String.format("resorts/%s/user_groups/%s/user_group_memberships/%s", TappedApp.resortState.getContactsId(), groupId, membershipId), "PATCH");
    }

    /**
     * When the membership being removed matches the loaded entry's id, sharing in that group is
     * stopped, and a leaderboard filtered to that group is reset and refetched before the DELETE.
     * For example, leaving group 7 while shareModeIndex is 7 calls startSharing(0).
     */
    public final void leaveGroup(final JsonObject loadedEntry, final String membershipId) {
        if (loadedEntry.getString("id").equals(membershipId)) {
            final int loadedId = loadedEntry.getInt("group_id");
            if (loadedId == LocationTracker.getInstance().shareModeIndex) {
                LocationTracker.getInstance().startSharing(0);
            }
            if (loadedId == this.selectedGroupId) {
                this.selectedGroupId = 0;
                this.fetchLeaderboard();
            }
        }
        this.sendRequest(null, String.format("resorts/%s/user_groups/%s/user_group_memberships/%s", TappedApp.resortState.getContactsId(), loadedEntry.getString("group_id"), membershipId), "DELETE");
    }

    /**
     * Linear search by integer group_id; returns null when nothing matches, including on an empty
     * list.
     */
    public final JsonObject findGroupById(final int groupId) {
        for (final JsonObject group : (ArrayList<JsonObject>) this.leaderEntries.items) {
            if (group.getInt("group_id") == groupId) {
                return group;
            }
        }
        return null;
    }

    /**
     * A signed-in user with both query parameters activates the membership. Without them, the join
     * error is shown at once as a dialog via showDirectly. A signed-out user gets a confirm
     * dialog, labelled Sign In for a complete link and Sign Up otherwise, that is given
     * actionLeaderRequestSignIn, an action this manager's receiver also listens for.
     */
    public final void handleJoinLink(final Uri uri) {
        final String groupId = uri.getQueryParameter("user_group_id");
        final String membershipId = uri.getQueryParameter("user_group_membership_id");
        final boolean hasParams = groupId != null && membershipId != null;
        if (AccountManager.getInstance().getUserId() != null) {
            if (hasParams) {
                this.activateMembership(groupId, membershipId);
            } else {
                this.showDirectly = true;
                this.showNote(this.errorTypes[1].title, this.errorTypes[1].message);
            }
        } else {
            final String signInTitle = hasParams ? "Sign In" : "Sign Up";
            String joinMessage;
            if (hasParams) {
                joinMessage = "You must be signed in before you can join a group.";
            } else {
                joinMessage = "You must sign up before you can join a group.";
            }
            TappedApp.showConfirmDialog("SignInAlert", "Join a Group", joinMessage, signInTitle, "Cancel", LeaderboardManager.actionLeaderRequestSignIn, null);
        }
    }

    public final void activateMembership(final String groupId, final String membershipId) {
        final JsonObject membershipParams = new JsonObject();
        membershipParams.putString("ACTIVE", "status");
        final JsonObject param = new JsonObject();
        param.put(membershipParams, "user_group_membership");
        // The path is stored in lastUrl and also sent.
        this.sendRequest(param, this.lastUrl = String.format("resorts/%s/user_groups/%s/user_group_memberships/%s", TappedApp.resortState.getContactsId(), groupId, membershipId), "PATCH");
    }

    // Keeps the newest cached leaderboard images and deletes the rest.
    public final void trimCachedImages() {
        final File[] files = this.imageDir.listFiles();
        final JsonArray entries = new JsonArray(files.length);
        final File[] array = files;
        for (int i = 0; i < array.length; ++i) {
            final File file = array[i];
            final JsonObject entry = new JsonObject();
            entry.putString(file.getPath(), "path");
            entry.putDate(new Date(file.lastModified()), "date");
            entries.add(entry);
        }
        entries.sortBy(false, "date");
        // Indexes 0 to 150 are kept, so 151 files survive. For example, with 200 files the entries
        // at indexes 151 to 199 are deleted.
        for (int i = entries.items.size() - 1; i > 150; --i) {
            new File(((JsonObject) entries.get(i)).getString("path")).delete();
        }
    }

    public final void setLocationSource(final MapScrollViewController locationSource) {
        this.locationSource = locationSource;
        // Storing a non-null source while a group is current immediately requests that group's
        // member locations; the path contains user_group, so the user token is used.
        if (this.currentGroup != null && this.locationSource != null) {
            this.sendAuthorizedRequest(String.format("resorts/%s/user_groups/%s/locations", TappedApp.resortState.getContactsId(), this.currentGroup.getString("group_id")));
        }
    }

    /**
     * Builds the user body from the account profile: avatar, email, display name, privacy (saved
     * state above 0 means private) and the push device id. editExisting PATCHes the current user.
     * Otherwise a new user is POSTed with external id and resort, using the app token through the
     * one-shot useAppToken flag.
     */
    public final void syncProfile(final boolean editExisting) {
        final JsonObject loadedPrivacy = (JsonObject) PreferenceStore.getPlist("leaderboardHideName");
        final JsonObject param = new JsonObject();
        final Bitmap profileImage = AppUtils.loadProfileImage();
        String profileImageStr;
        if (profileImage != null) {
            final Bitmap image = Bitmap.createScaledBitmap(profileImage, 32, 32, true);
            final ByteArrayOutputStream b = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, b);
            // Flag 2 is Base64.NO_WRAP, so the 32x32 PNG is encoded without line breaks.
            profileImageStr = Base64.encodeToString(b.toByteArray(), 2);
        } else {
            // Without a profile image, an empty string is sent as profile_image.
            profileImageStr = Base64.encodeToString(new byte[0], 2);
        }
        param.putString(profileImageStr, "profile_image");
        param.putString(AccountManager.getInstance().profile.getString("email_address"), "email_address");
        param.putString(AccountManager.getInstance().profile.getString("display_name"), "display_name");
        param.put(new NumberValue(loadedPrivacy.getInt("state") > 0), "is_private");
        param.put(new NumberValue(false), "hide_public_email_address");
        param.putString(PushManager.getInstance().pushwoosh.getHwid(), "pushwoosh_user_id");
        final JsonObject wrapper = new JsonObject();
        wrapper.put(param, "user");
        if (editExisting) {
            this.sendRequest(wrapper, String.format("users/%s", AccountManager.getInstance().getUserId()), "PATCH");
        } else {
            param.putString(AccountManager.getInstance().getUserId(), "external_id");
            param.putString(TappedApp.resortState.getContactsId(), "resort_identifier");
            // Must be set immediately before sendRequest, which reads it and then clears it.
            this.useAppToken = true;
            this.sendRequest(wrapper, "users", "POST");
        }
    }

    public final void syncUserGroups() {
        // Memberships are requested only for a signed-in account; the path contains user_group, so
        // the user token is used.
        if (AccountManager.getInstance().getUserId() != null) {
            this.sendAuthorizedRequest(String.format("users/%s/user_group_memberships", AccountManager.getInstance().getUserId()));
        }
    }

    public final void showNote(final String title, final String message) {
        // A direct dialog consumes showDirectly; otherwise title and message travel as a noteTag
        // bundle in an actionLeaderError broadcast.
        if (this.showDirectly) {
            TappedApp.showWarningDialog(title, message);
            this.showDirectly = false;
        } else {
            final Bundle noteTag = new Bundle();
            noteTag.putString("title", title);
            noteTag.putString("message", message);
            final Intent broadcast = new Intent(LeaderboardManager.actionLeaderError);
            broadcast.putExtra("noteTag", (Parcelable) noteTag);
            final s1.b_2 broadcastManager = TappedApp.broadcastManager;
            if (broadcastManager.d(broadcast)) {
                broadcastManager.a();
            }
        }
    }

    // Stops location sharing in every other group and starts it in the chosen one.
    public final void updateGroupSharing(final JsonObject group) {
        for (final JsonObject loadedEntry : (ArrayList<JsonObject>) this.leaderEntries.items) {
            final boolean otherGroup;
            // A null group counts as different from every non-null entry, so passing null turns
            // off sharing in each non-null entry that is sharing and sets currentGroup to null.
            if ((loadedEntry == null) != (group == null)) {
                otherGroup = true;
            } else if (loadedEntry == null) {
                otherGroup = false;
            } else {
                otherGroup = !loadedEntry.getString("group_id").equals(group.getString("group_id"));
            }
            if (otherGroup) {
                if (loadedEntry.getBoolean("is_sharing_location")) {
                    this.setLocationSharing(loadedEntry.getString("group_id"), loadedEntry.getString("id"), false);
                }
                continue;
            }
            // The chosen group gets a PATCH only when its entry is not already sharing; it then
            // becomes both sharingMembership and pendingShare.
            if (!loadedEntry.getBoolean("is_sharing_location")) {
                this.setLocationSharing(group.getString("group_id"), group.getString("id"), true);
                this.sharingMembership = group;
                this.pendingShare = group;
            }
        }
        this.currentGroup = group;
    }

    public final void fetchGroup(final JsonObject loadedEntry) {
        // A null entry sends nothing.
        if (loadedEntry != null) {
            this.sendAuthorizedRequest(String.format("resorts/%s/user_groups/%s", TappedApp.resortState.getContactsId(), loadedEntry.getString("group_id")));
        }
    }

    public final void postError(final Throwable err) {
        // Error handling is deferred to the main thread, so this can be called from the
        // constructor or from a network callback.
        TappedApp.mainHandler.post(new ResponseTask(9, this, err));
    }

    /**
     * Builds the GET path: the first stored parameter gets "?" and later ones "&". For example,
     * with resort_identifier=R, user U and group 4 the path is
     * leaderboard?resort_identifier=R&user_external_id=U&exclude_profile_image=true&limit=50&user_group_id=4.
     * Values are inserted without URL encoding.
     */
    public final void fetchLeaderboard() {
        final JsonObject params = this.leaderboardParams;
        final StringBuilder path = new StringBuilder("leaderboard");
        int added = 0;
        final String[] keys = params.keys();
        int count = keys.length;
        int i = 0;
        while (i < count) {
            final String element = keys[i];
            path.append(String.format((added++ > 0) ? "&%s=%s" : "?%s=%s", element, params.getString(element)));
            ++i;
        }
        if (AccountManager.getInstance().getUserId() != null) {
            path.append(String.format("&%s=%s", "user_external_id", AccountManager.getInstance().getUserId()));
        }
        path.append("&exclude_profile_image=true&limit=50");
        // Adding user_group_id puts "user_group" in the path, so group leaderboards go out with
        // the user token and the overall board with the app token.
        if (this.selectedGroupId != 0) {
            path.append(String.format("&user_group_id=%d", this.selectedGroupId));
        }
        if (this.additionalProperties != null) {
            path.append(String.format("&additional_properties=[\"%s\",\"%s\"]", this.additionalProperties.get(0), this.additionalProperties.get(1)));
        }
        this.sendAuthorizedRequest(path.toString());
    }

    public final void flushPendingLog() {
        // Uploads only when online, signed in with a user token, a log is saved and no upload is
        // marked in progress.
        if (TappedApp.isNetworkAvailable() && this.isSignedIn()) {
            final JsonObject logUpload = (JsonObject) PreferenceStore.getPlist("leadPendingLog");
            if (logUpload != null && !this.uploadingLog) {
                this.uploadingLog = true;
                this.sendRequest(logUpload, String.format("users/%s/resort_days", AccountManager.getInstance().getUserId()), "POST");
            }
        }
    }

    public final void checkDisplayName(final String displayName) {
        try {
            // The name is URL-encoded as UTF-8; if encoding throws, nothing is sent.
            this.sendAuthorizedRequest(String.format("users/check_display_name?display_name=%s", URLEncoder.encode(displayName, "UTF-8")));
        } catch (Exception ex) {}
    }

    /**
     * POSTs to auth with the app id and the resort config's masterID, plus user_external_id when a
     * user token is wanted. Paths starting with "auth" go out without an Authorization header.
     */
    public final void authenticate(final String authId) {
        final StringBuilder path = new StringBuilder("auth");
        path.append(String.format("?%s=%s", "app_id", TappedApp.resortState.getContactsId()));
        path.append(String.format("&auth_id=%s", TappedApp.resortState.config.getString("masterID")));
        if (authId != null) {
            path.append(String.format("&%s=%s", "user_external_id", authId));
        }
        this.sendRequest(null, path.toString(), "POST");
    }

    public final boolean isSignedIn() {
        // Both an account user id and a stored user token are required.
        return AccountManager.getInstance().getUserId() != null && this.leaderData.getString("userToken") != null;
    }

    /**
     * Stops sharing and clears any group filter (refetching the overall board), then removes every
     * leaderData key except appToken, empties leaderEntries and saves the trimmed data.
     */
    public final void reset() {
        if (LocationTracker.getInstance().shareModeIndex > 0) {
            LocationTracker.getInstance().startSharing(0);
        }
        if (this.selectedGroupId > 0) {
            this.selectedGroupId = 0;
            this.fetchLeaderboard();
        }
        final JsonObject newLeaderData = this.leaderData;
        final String[] keys = newLeaderData.keys();
        for (int i = 0; i < keys.length; ++i) {
            if (!keys[i].equals("appToken")) {
                newLeaderData.remove(keys[i]);
            }
        }
        this.leaderEntries.clear();
        PreferenceStore.putString("leaderData", newLeaderData.serialize());
    }

    public final void sendAuthorizedRequest(final String path) {
        final String url = LeaderboardManager.apiBaseUrl + path;
        // The token is chosen by path alone: any path containing "user_group" uses userToken, and
        // every other path uses appToken.
        final String tokenName = path.contains("user_group") ? "userToken" : "appToken";
        final String authorization = String.format("Bearer %s", leaderData.getString(tokenName));
        final Headers headers = Headers.of("Authorization", authorization);
        final Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(headers);
        // With no method set, the OkHttp builder makes a GET request.
        final Request request = builder.build();
        final GetRequestCallback networkTask = new GetRequestCallback(16, path, this, request);
        FeedLoader.enqueue(request, networkTask);
    }

    public final void sendRequest(final JsonObject body, final String path, final String method) {
        final String url = LeaderboardManager.apiBaseUrl + path;
        final MediaType mediaType = MediaType.get("application/json;charset=UTF-8");
        // If no JSON text is produced, an empty body is sent, since OkHttp requires a body for
        // POST and PATCH.
        final String json = AppUtils.toJsonString(body);
        final Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method(method, RequestBody.create(json == null ? "" : json, mediaType));
        // An auth request leaves useAppToken unchanged, so a flag set before it still applies to
        // the next non-auth request.
        if (!path.startsWith("auth")) {
            builder.addHeader("Authorization", String.format("Bearer %s", leaderData.getString(this.useAppToken ? "appToken" : "userToken")));
            this.useAppToken = false;
        }
        final Request request = builder.build();
        // The handler receives owner, path, url and method so the response can be matched to the
        // request that produced it.
        final ApiResponseHandler listener = new ApiResponseHandler();
        listener.owner = this;
        listener.path = path;
        listener.url = url;
        listener.method = method;
        FeedLoader.enqueue(request, listener);
    }
}
