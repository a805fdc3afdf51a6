/*
 * Delivers the outcome of an asynchronous step to its owner, with one Runnable class serving many
 * callbacks: id picks the branch, instance is the receiver and data is the payload, and both are
 * cast to whatever that branch expects. Several branches complete a ResultFuture with a value or
 * an exception. Others take a parsed JSON reply, store it on a manager, persist it through
 * PreferenceStore and announce it with TappedApp.broadcast, with the request path or url deciding
 * which part of the reply is meant. Error branches choose between a message and a no-connection
 * toast, and any unlisted id drains a TaskQueue in batches, yielding to its dispatcher.
 */
package com.welriria.apis;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.widget.n_2;

import com.google.firebase.iid.l_2;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import work.data.ResponseCallback;
import callbacks.ResultHolder;
import kotlin.coroutines.EmptyCoroutineContext;
import dispatch.Dispatcher;
import errors.ErrorReporter;
import futures.ResultFuture;
import handlers.CallbackHolder;
import app.main.ActionClickListener;
import app.main.BaseMainActivity;
import model.JsonArray;
import model.JsonObject;
import model.StringValue;
import okhttp3.Response;
import notices.NoticeHolder;
import queue.TaskQueue;
import requests.GetRequestCallback;
import responses.ApiResponseHandler;
import app.lifts.AccountManager;
import app.lifts.AppUtils;
import app.lifts.ContactsManager;
import app.lifts.DismissClickListener;
import app.lifts.DwellApi;
import app.lifts.TagClickListener;
import app.lifts.LeaderboardManager;
import services.ListManager;
import app.lifts.LocationTracker;
import mapview.LocationSnapshot;
import app.lifts.NoticeManager;
import app.lifts.PreferenceStore;
import app.lifts.StravaController;
import ui.AlertBuilder;
import ui.AlertParams;
import app.tasks.ScheduledRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;

/**
 * Runs the response handler selected by {@code id} on {@code instance} with {@code data}.
 */
public final class ResponseTask implements Runnable
{

    /**
     * Selects the branch in run(). Ids 0 to 16 have their own handlers and any other value runs
     * the task-queue loop, so the caller must pair the id with an instance and data of the types
     * that branch casts to, or run() throws ClassCastException.
     */
    public final int id;
    /**
     * Receiver of the outcome; for the default branch it must be the TaskQueue being drained.
     */
    public final Object instance;
    /**
     * Not final because the default branch overwrites it with each task it polls; when a batch is
     * handed back to the dispatcher it already holds the next task, so the re-dispatched run()
     * starts with that task.
     */
    public Object data;

    public ResponseTask( int id, Object instance, Object data )
    {
        this.id = id;
        this.instance = instance;
        this.data = data;
    }

    @Override
    public final void run()
    {

        final int id = this.id;
        final Object instance = this.instance;

        switch( id )
        {
            case 0:

                TrailViewController.applyData( ( TrailViewController ) instance, ( JsonObject ) data );
                return;

            case 1:

                // The feed is kept as the cache the manager reads at start, then its items get their
                // map points and images no item names any more are dropped.
                AppUtils.writeJsonToFile( ( JsonObject ) data, "ContactsRoot.plist" );
                // The reply is cached to file first, then the groups are prepared, and only after
                // that does contactsRoot switch to the new object.
                ContactsManager.attachRects( ( ( JsonObject ) data ).getArray( "contactGroups" ) );
                ContactsManager.pruneImages( ( ContactsManager ) ( ( n_2 ) instance ).a, ( ( JsonObject ) data ).getArray( "contactGroups" ) );
                ( ( ContactsManager ) ( ( n_2 ) instance ).a ).contactsRoot = ( JsonObject ) data;

                // Sent after contactsRoot is replaced, so a receiver that reads the manager sees
                // the new groups.
                TappedApp.broadcast( ContactsManager.contactsUpdatedAction );

            return;

            case 2:
            {

                // An "error" key wins over everything else. In that case no token is stored and
                // the pending report is left as it is.
                String error = ( ( JsonObject ) data ).getString( "error" );

                if( error != null )
                {
                    // the error is not passed on
                    new Exception( error );
                }
                else
                {
                    final ResponseCallback callback = ( ResponseCallback ) instance;

                    // payload is the request path. JsonObject.put takes the value first and the
                    // key second, so the next line stores the reply's token under "dwellAppToken"
                    // before the auth data is saved.
                    if( ( ( String ) callback.payload ).startsWith( "auth" ) )
                    {
                        ( ( DwellApi ) callback.extra ).authData.put( ( ( JsonObject ) data ).get( "token" ), "dwellAppToken" );
                        PreferenceStore.putPlist( ( ( DwellApi ) callback.extra ).authData, "dwellAuthData" );

                        final DwellApi api = ( DwellApi ) callback.extra;
                        final JsonObject pending = api.pendingWait;

                        // pendingWait is not cleared here; it is cleared only when a wait_times
                        // reply arrives, so if the re-post fails, the next auth reply posts it
                        // again.
                        if( pending != null )
                        {
                            api.postRequest( pending, "wait_times" );
                        }
                    }
                    else if( ( ( String ) callback.payload ).startsWith( "wait_times" ) )
                    {
                        ( ( DwellApi ) callback.extra ).pendingWait = null;
                    }
                }

                return;
            }

            // Cases 3 to 6 complete the future held by a CallbackHolder: 3 with the I/O failure, 4
            // with an error built from the HTTP status, 5 with the result and 6 with any other
            // exception.
            case 3:

                ( ( ResultFuture ) ( ( CallbackHolder ) instance ).future ).setException( ( IOException ) data );
                return;


            case 4:
            {

                // For example, a reply with status 404 fails the future with the message "HTTP
                // response code 404".
                Exception exception = new Exception( "HTTP response code " + ( ( Response ) data ).code() );
                ( ( ResultFuture ) ( ( CallbackHolder ) instance ).future ).setException( exception );
                return;
            }

            case 5:

                // If setResult throws, the same future is failed with that exception instead, so
                // the waiter still gets an outcome.
                try
                {
                    ( ( ResultFuture ) ( ( CallbackHolder ) instance ).future ).setResult( data );
                }
                catch( Exception e )
                {
                    ( ( ResultFuture ) ( ( CallbackHolder ) instance ).future ).setException( e );
                }

                return;


            case 6:

                ( ( ResultFuture ) ( ( CallbackHolder ) instance ).future ).setException( ( Exception ) data );
                return;


            // Cases 7 and 8 fail the ResultFuture reached through the l_2 instance with the same
            // two kinds of error as cases 3 and 4.
            case 7:

                ( ( ResultFuture ) ( ( l_2 ) instance ).b ).setException( ( IOException ) data );
                return;


            case 8:
            {

                int statusCode = ( ( Response ) data ).code();
                Exception exception = new Exception( "HTTP response code " + statusCode );

                ( ( ResultFuture ) ( ( l_2 ) instance ).b ).setException( exception );

                return;
            }

            case 9:
            {

                final Throwable error = ( Throwable ) data;

                // An SSLException, or no network at all, is reported as a lost connection. Any
                // other error while online is shown through the leaderboard manager with the
                // throwable's message, so the instance is cast only in that branch.
                if( TappedApp.isNetworkAvailable() && !( error instanceof SSLException ) )
                {
                    LeaderboardManager manager = ( LeaderboardManager ) instance;
                    manager.showNote( "Leaderboard Error", error.getMessage() );
                }
                else
                {
                    TappedApp.showToast( 0, "There Is No Internet Connection" );
                }

                return;
            }

            case 10:
            {

                final GetRequestCallback context = ( GetRequestCallback ) instance;
                final JsonObject response = ( JsonObject ) data;

                // The request path picks the handling, and the tests run in order. For example, a
                // users path that contains both "summary" and "user_group_memberships" is treated
                // as a summary.
                if( ( ( String ) context.path ).startsWith( "leaderboard" ) )
                {
                    final LeaderboardManager manager = ( LeaderboardManager ) context.owner;
                    // The whole reply is kept, and the sync time is stamped before listeners are
                    // told.
                    manager.lastLocation = response;
                    manager.lastSyncDate = new Date();
                    TappedApp.broadcast( LeaderboardManager.actionLeaderSummary );
                }
                else if( ( ( String ) context.path ).startsWith( "users" ) )
                {
                    if( ( ( String ) context.path ).contains( "summary" ) )
                    {
                        JsonObject summary = ( JsonObject ) response.get( "user_summary" );
                        ( ( LeaderboardManager ) context.owner ).userSummary = summary;
                        TappedApp.broadcast( LeaderboardManager.actionLeaderUserSummary );
                    }
                    else if( ( ( String ) context.path ).contains( "user_group_memberships" ) )
                    {
                        final LeaderboardManager manager = ( LeaderboardManager ) context.owner;

                        // The membership list is replaced as a whole. Each entry then has its
                        // group requested, and location sharing restarts for each entry flagged as
                        // sharing, but only while featureR is set.
                        manager.leaderEntries = ( JsonArray ) response.get( "user_group_memberships" );
                        manager.lastLogDate = new Date();

                        for( JsonObject membership : ( ArrayList<JsonObject> ) manager.leaderEntries.items )
                        {
                            manager.fetchGroup( membership );

                            if( membership.getBoolean( "is_sharing_location" ) && TappedApp.featureR )
                            {
                                LocationTracker.getInstance().startSharing( membership.getInt( "group_id" ) );
                            }
                        }

                        // This second pass runs after every group was requested. Each membership
                        // the user does not own that is still PENDING_USER_ACCEPTANCE raises its
                        // own dialog under the same "JoinGroupAlert" tag, and none is shown when
                        // no activity is current.
                        for( JsonObject membership : ( ArrayList<JsonObject> ) manager.leaderEntries.items )
                        {
                            if( !membership.getBoolean( "is_owner" ) && membership.getString( "status" ).equals( "PENDING_USER_ACCEPTANCE" ) )
                            {
                                final BaseMainActivity activity = TappedApp.currentActivity;

                                if( activity != null )
                                {
                                    final AlertBuilder builder = new AlertBuilder( activity, R.style.DialogTheme );
                                    builder.params.iconId = R.drawable.ic_dialog_alert;

                                    final AlertBuilder titled = builder.setTitle( "Leaderboard Invitation" );
                                    final String message = String.format( "You have an invitation to join the private leaderboard group \u201c%s\u201d",
                                            membership.getString( "group_name" ) );

                                    final AlertParams params = titled.params;
                                    params.message = message;
                                    params.iconId = R.mipmap.ic_launcher;

                                    // The two listeners differ only in the flag passed (1 for
                                    // Join, 0 for Decline), while Not Now just dismisses.
                                    titled.setPositiveButton( "Join", new TagClickListener( manager, membership, 1 ) );
                                    titled.setNegativeButton( "Decline", new TagClickListener( manager, membership, 0 ) );

                                    final DismissClickListener dismissListener = new DismissClickListener();
                                    final AlertParams neutralParams = titled.params;
                                    neutralParams.neutralButtonText = "Not Now";
                                    neutralParams.neutralButtonListener = dismissListener;

                                    TappedApp.currentActivity.showAlert( builder.create(), "JoinGroupAlert", false, false );
                                }
                            }
                        }

                        // Sent once after both passes, whether or not any dialog was shown.
                        TappedApp.broadcast( LeaderboardManager.actionLeaderGroupsUpdated );
                    }
                    else if( ( ( String ) context.path ).contains( "check_display_name" ) )
                    {
                        // The flag is read as an int and passed along with the broadcast for
                        // name-check listeners.
                        int exists = response.getInt( "display_name_exists" );
                        TappedApp.broadcastWithNote( LeaderboardManager.actionLeaderNameCheck, exists, null );
                    }
                    else
                    {
                        // Any other users path is taken as a full user record.
                        LeaderboardManager.onUserLoaded( ( LeaderboardManager ) context.owner, response );
                    }
                }
                else if( ( ( String ) context.path ).startsWith( "resorts" ) )
                {
                    if( ( ( String ) context.path ).contains( "locations" ) )
                    {
                        // Member positions also arrive under "user_group_memberships", each with
                        // latitude, longitude and display_name.
                        final JsonArray locations = ( JsonArray ) response.get( "user_group_memberships" );
                        final int size = locations.items.size();
                        final ArrayList items = locations.items;
                        JsonObject sharing;

                        // The invite prompt is considered only when exactly one position came back
                        // and its id equals that of the manager's sharing membership, so one
                        // position belonging to someone else does not count.
                        if( size == 1 && ( sharing = ( ( LeaderboardManager ) context.owner ).sharingMembership ) != null
                                && sharing.getString( "id" ).equals( locations.getObject( 0 ).getString( "id" ) ) )
                        {
                            final LeaderboardManager manager = ( LeaderboardManager ) context.owner;

                            if( TappedApp.currentActivity != null )
                            {
                                final JsonObject pending = manager.pendingShare;
                                final JsonObject current = manager.sharingMembership;

                                if( ( pending != null || current == null ) && ( pending == null || current != null )
                                        && ( pending == null && current == null || pending.getString( "group_id" ).equals( current.getString( "group_id" ) ) ) )
                                {
                                    // Clearing pendingShare first means later polls fail the check
                                    // above, so the prompt comes once per started share.
                                    manager.pendingShare = null;

                                    final JsonObject group = manager.sharingMembership;
                                    // leadGroupMembers must already be filled by the group fetch
                                    // in this class's resorts branch. Push ids are collected from
                                    // every member except the user's own membership, and members
                                    // without one are skipped.
                                    final JsonArray members = ( JsonArray ) group.get( "leadGroupMembers" );
                                    final JsonArray pushIds = new JsonArray( members.items.size() );

                                    for( JsonObject member : ( ArrayList<JsonObject> ) members.items )
                                    {
                                        final StringValue pushId = ( StringValue ) member.get( "pushwoosh_user_id" );

                                        if( pushId != null && !group.getString( "id" ).equals( member.getString( "id" ) ) )
                                        {
                                            pushIds.add( pushId );
                                        }
                                    }

                                    // No dialog is shown when no other member has a push id.
                                    if( pushIds.items.size() > 0 )
                                    {
                                        final AlertBuilder builder = new AlertBuilder( TappedApp.currentActivity, R.style.DialogTheme );
                                        builder.params.iconId = R.drawable.ic_dialog_alert;

                                        final AlertBuilder titled = builder.setTitle( "Invite Members to Share" );
                                        final String message = String.format( "You are the first member of group \u201c%s\u201d to join this sharing session. Invite other members to share?",
                                                manager.sharingMembership.getString( "group_name" ) );

                                        final AlertParams params = titled.params;
                                        params.message = message;
                                        params.iconId = R.mipmap.ic_launcher;

                                        // The Invite button hands the manager and the collected
                                        // push ids to ActionClickListener.
                                        titled.setPositiveButton( "Invite", new ActionClickListener( 6, manager, pushIds ) );
                                        titled.setNegativeButton( "Don't Invite", new DismissClickListener() );

                                        TappedApp.currentActivity.showAlert( builder.create(), "ShareGroupAlert", false, false );
                                    }
                                }
                            }
                        }
                        else if( items.size() > 0 )
                        {
                            ( ( LeaderboardManager ) context.owner ).pendingShare = null;
                        }

                        // Any other non-empty reply clears pendingShare without a prompt, while an
                        // empty reply leaves it for a later poll.
                        final LeaderboardManager manager = ( LeaderboardManager ) context.owner;
                        final MapScrollViewController listener = manager.locationSource;

                        // Positions are processed, and refreshRunnable is scheduled again, only
                        // while a locationSource is set.
                        if( listener != null )
                        {
                            for( JsonObject location : ( ArrayList<JsonObject> ) items )
                            {
                                final double latitude = location.getDouble( "latitude" );
                                // The manager's single LocationSnapshot is overwritten for each
                                // position, so it holds only the current point during the grid
                                // lookup.
                                final LocationSnapshot point = manager.locationSnapshot;
                                point.latitude = latitude;
                                point.longitude = location.getDouble( "longitude" );

                                // Each position gains a "rect" from the resort grid and a "name"
                                // copied from display_name before the whole array goes to the
                                // listener.
                                location.put( TappedApp.resortState.findGridForPoint( point ), "rect" );
                                location.put( location.get( "display_name" ), "name" );
                            }

                            manager.pendingTracks = locations;
                            listener.updateFollowedUsers( locations );

                            final LeaderboardManager owner = ( LeaderboardManager ) context.owner;
                            // The next refresh runs after a 5000 ms delay on the manager's
                            // handler.
                            owner.mainHandler.postDelayed( owner.refreshRunnable, 5000L );
                        }
                    }
                    else
                    {
                        // Any other resorts path carries one user_group. Its members are sorted
                        // and stored on the matching membership as leadGroupMembers, which the
                        // invite check above reads, and a group with no matching membership is
                        // ignored.
                        final JsonObject group = ( JsonObject ) response.get( "user_group" );
                        final JsonObject membership = ( ( LeaderboardManager ) context.owner ).findGroupById( group.getInt( "id" ) );

                        if( membership != null )
                        {
                            final JsonArray members = group.getArray( "user_group_memberships" );
                            members.sortBy( true, "display_name" );
                            membership.put( members, "leadGroupMembers" );
                            TappedApp.broadcast( LeaderboardManager.actionLeaderGroupMembersUpdated );
                        }
                    }
                }

                return;
            }

            case 11:
            {

                final ApiResponseHandler context = ( ApiResponseHandler ) instance;
                final JsonObject response = ( JsonObject ) data;

                // Routed by path like case 10, but ApiResponseHandler also carries the url and the
                // HTTP method, which decide the action below.
                if( ( ( String ) context.path ).startsWith( "auth" ) )
                {
                    // A token from a request whose url has user_external_id is the user token: it
                    // is stored, the user is registered, the record is fetched and the groups are
                    // synced. Otherwise it is the app token, and an online device that is not
                    // signed in goes on to register.
                    if( ( ( String ) context.url ).contains( "user_external_id" ) )
                    {
                        ( ( LeaderboardManager ) context.owner ).leaderData.put( response.get( "token" ), "userToken" );
                        ( ( LeaderboardManager ) context.owner ).registerUser();

                        final LeaderboardManager manager = ( LeaderboardManager ) context.owner;
                        final String userId = AccountManager.getInstance().getUserId();

                        // While a pending creation is being posted the user is loaded after its reply.
                        if( userId != null && PreferenceStore.getString( "leadPendingAction" ) == null )
                        {
                            manager.sendAuthorizedRequest( String.format( "users/%s", userId ) );
                        }

                        ( ( LeaderboardManager ) context.owner ).syncUserGroups();
                    }
                    else
                    {
                        ( ( LeaderboardManager ) context.owner ).leaderData.put( response.get( "token" ), "appToken" );

                        final LeaderboardManager manager = ( LeaderboardManager ) context.owner;

                        if( TappedApp.isNetworkAvailable() && !manager.isSignedIn() )
                        {
                            manager.registerUser();
                        }
                    }

                    // Both tokens live in leaderData, which is saved whole before
                    // actionTokenRenewed is sent.
                    PreferenceStore.putPlist( ( ( LeaderboardManager ) context.owner ).leaderData, "leaderData" );
                    TappedApp.broadcast( LeaderboardManager.actionTokenRenewed );
                }
                else if( ( ( String ) context.path ).startsWith( "users" ) )
                {
                    // A resort_days reply means the posted log was accepted, so the saved
                    // leadPendingLog is dropped. Paths containing urr_locations fall through with
                    // no action.
                    if( ( ( String ) context.path ).contains( "resort_days" ) )
                    {
                        PreferenceStore.remove( "leadPendingLog" );
                        TappedApp.broadcast( LeaderboardManager.actionLogPosted );
                    }
                    else if( !( ( String ) context.path ).contains( "urr_locations" ) )
                    {
                        // The method decides the outcome: DELETE resets the manager and drops any
                        // pending action, PATCH reloads the user from the reply, and any other
                        // method is taken as a creation.
                        if( "DELETE".equals( ( String ) context.method ) )
                        {
                            ( ( LeaderboardManager ) context.owner ).reset();
                            PreferenceStore.remove( "leadPendingAction" );
                        }
                        else if( "PATCH".equals( ( String ) context.method ) )
                        {
                            LeaderboardManager.onUserLoaded( ( LeaderboardManager ) context.owner, response );
                        }
                        else
                        {
                            PreferenceStore.remove( "leadPendingAction" );
                            // A created user asks for its own token, whose reply loads the user and its groups.
                            ( ( LeaderboardManager ) context.owner ).authenticate( AccountManager.getInstance().getUserId() );
                        }

                        TappedApp.broadcast( LeaderboardManager.actionUserUpdated );
                    }
                }
                else if( ( ( String ) context.path ).startsWith( "resorts" ) )
                {
                    String groupId = "";
                    final String path = ( String ) context.path;

                    if( path != null )
                    {
                        // The number after "user_groups/" in the path is the group id. If
                        // there is no match the id stays empty, and the request is treated as
                        // creating a new group.
                        final Matcher matcher = Pattern.compile( "(?<=user_groups/)\\d+" ).matcher( path );

                        if( matcher.find( 0 ) )
                        {
                            groupId = matcher.group();
                        }
                    }

                    JsonObject membership;

                    if( groupId.length() > 0 )
                    {
                        // The match is digits only, but a run too long for an int makes parseInt
                        // throw NumberFormatException.
                        membership = ( ( LeaderboardManager ) context.owner ).findGroupById( Integer.parseInt( groupId ) );
                    }
                    else
                    {
                        membership = null;
                    }

                    // An id the manager does not know yet triggers a full group resync instead of
                    // a local edit. With no id, the reply's membership is appended and its group
                    // is fetched.
                    if( membership == null )
                    {
                        if( groupId.length() > 0 )
                        {
                            ( ( LeaderboardManager ) context.owner ).syncUserGroups();
                        }
                        else
                        {
                            final JsonObject created = ( JsonObject ) response.getObject( "user_group" ).get( "user_group_membership" );
                            ( ( LeaderboardManager ) context.owner ).leaderEntries.add( created );
                            ( ( LeaderboardManager ) context.owner ).fetchGroup( created );
                        }
                    }
                    else if( ( ( String ) context.path ).contains( "user_group_memberships" ) )
                    {
                        // PATCH copies the reply's status and sharing flag onto the stored
                        // membership. If members are loaded, it also copies them onto the member
                        // entry with the same id, stopping at the first match.
                        if( ( ( String ) context.method ).equals( "PATCH" ) )
                        {
                            final JsonObject updated = ( JsonObject ) response.get( "user_group_membership" );
                            membership.put( updated.get( "status" ), "status" );
                            membership.putBoolean( updated.getBoolean( "is_sharing_location" ), "is_sharing_location" );

                            if( membership.map.containsKey( "leadGroupMembers" ) )
                            {
                                for( Object item : membership.getArray( "leadGroupMembers" ).items )
                                {
                                    final JsonObject member = ( JsonObject ) item;

                                    if( member.getString( "id" ).equals( membership.getString( "id" ) ) )
                                    {
                                        member.put( updated.get( "status" ), "status" );
                                        member.putBoolean( updated.getBoolean( "is_sharing_location" ), "is_sharing_location" );
                                        break;
                                    }
                                }
                            }

                            TappedApp.broadcast( LeaderboardManager.actionGroupMemberStatusChanged );
                        }
                        else if( ( ( String ) context.method ).equals( "DELETE" ) )
                        {
                            // When the user owns the group, the DELETE removed another member: the
                            // iterator finds that member by id, leaving member null if none
                            // matches, and the method returns without touching leaderEntries.
                            if( membership.getBoolean( "is_owner" ) )
                            {
                                final JsonObject removed = ( JsonObject ) response.get( "user_group_membership" );
                                final String removedId = removed.getString( "id" );

                                final Iterator iterator = ( ( JsonArray ) membership.get( "leadGroupMembers" ) ).items.iterator();
                                JsonObject member;

                                do
                                {
                                    if( !iterator.hasNext() )
                                    {
                                        member = null;
                                        break;
                                    }

                                    member = ( JsonObject ) iterator.next();
                                }
                                while( !member.getString( "id" ).equals( removedId ) );

                                ( ( JsonArray ) membership.get( "leadGroupMembers" ) ).remove( member );
                                TappedApp.broadcast( LeaderboardManager.actionLeaderGroupMembersUpdated );
                                return;
                            }

                            ( ( LeaderboardManager ) context.owner ).leaderEntries.remove( membership );
                            // When the user is not the owner, the membership itself has already
                            // been taken out of leaderEntries.
                            TappedApp.broadcast( LeaderboardManager.actionLeaderGroupsUpdated );
                        }
                        else
                        {
                            ( ( LeaderboardManager ) context.owner ).fetchGroup( membership );

                            // Any other method on memberships refetches the group. If new_invites
                            // is non-empty, only its first entry is named in the dialog.
                            final JsonArray newInvites = ( JsonArray ) response.get( "new_invites" );

                            if( newInvites != null && newInvites.items.size() > 0 )
                            {
                                TappedApp.showWarningDialog( "User Invited",
                                        String.format( "New user %s has been invited to sign up.", newInvites.get( 0 ) ) );
                            }
                        }
                    }
                    else if( ( ( String ) context.method ).equals( "DELETE" ) )
                    {
                        ( ( LeaderboardManager ) context.owner ).leaderEntries.remove( membership );
                        // A DELETE on the group path itself drops the membership, and other
                        // methods on a known group are only logged.
                        TappedApp.broadcast( LeaderboardManager.actionLeaderGroupsUpdated );
                    }
                    else
                    {
                        Log.e( "Leader", "unKnown action" );
                    }
                }

                return;
            }

            case 12:
            {

                final JsonObject response = ( JsonObject ) data;

                // A null reply changes neither dictionary and sends no broadcast.
                if( response != null )
                {
                    final JsonObject tileDictionary = ( JsonObject ) response.get( "tileDictionary" );
                    final NoticeManager manager = ( NoticeManager ) ( ( NoticeHolder ) instance ).manager;

                    // The tile is stored, persisted or removed, and broadcast, only when it
                    // changed. A null reply with a null stored value sends nothing, while a value
                    // arriving where none was stored is saved and announced; comparison uses
                    // JsonObject.equals.
                    if( tileDictionary != null && !tileDictionary.equals( manager.tileDictionary )
                            || tileDictionary == null && manager.tileDictionary != null )
                    {
                        manager.tileDictionary = tileDictionary;

                        if( tileDictionary != null )
                        {
                            PreferenceStore.putPlist( tileDictionary, "tileDictionary" );
                        }
                        else
                        {
                            PreferenceStore.remove( "tileDictionary" );
                        }

                        TappedApp.broadcast( ".tileMessageUpdated" );
                    }

                    // Unlike the tile, the popup is replaced and broadcast on every reply. When
                    // present, its imageUrl is fetched with an AsyncResultHandler bound to the
                    // notice manager.
                    final JsonObject popupDictionary = ( JsonObject ) ( ( JsonObject ) data ).get( "popupDictionary" );
                    final NoticeHolder holder = ( NoticeHolder ) instance;
                    final NoticeManager noticeManager = ( NoticeManager ) holder.manager;
                    noticeManager.popupDictionary = popupDictionary;

                    if( popupDictionary != null )
                    {
                        final String imageUrl = popupDictionary.getString( "imageUrl" );
                        TappedApp.networkClient.fetchUrl( imageUrl, new AsyncResultHandler( noticeManager, 1 ) );
                        PreferenceStore.putPlist( ( ( NoticeManager ) holder.manager ).popupDictionary, "popupDictionary" );
                    }
                    else
                    {
                        PreferenceStore.remove( "popupDictionary" );
                    }

                    TappedApp.broadcast( ".popupMessageUpdated" );
                }

                return;
            }

            case 13:
            {

                final ResultHolder holder = ( ResultHolder ) instance;
                ( ( ListManager ) holder.target ).items = ( JsonArray ) data;
                // Items are replaced before the broadcast so receivers read the new array.
                TappedApp.broadcast( ListManager.itemsUpdatedAction );
                return;
            }

            case 14:
            {

                final GetRequestCallback callback = ( GetRequestCallback ) instance;

                // Only replies for uploads paths are handled. A "still being processed" status
                // keeps the spinner up and checks again through a ScheduledRunnable after 4000 ms,
                // so polling repeats until the status changes.
                if( ( ( String ) callback.path ).contains( "uploads" ) )
                {
                    String status = ( ( JsonObject ) data ).getString( "status" );

                    if( "Your activity is still being processed.".equals( status ) )
                    {
                        final StravaController controller = ( StravaController ) callback.owner;
                        TappedApp.showSpinner( "" );
                        TappedApp.mainHandler.postDelayed( new ScheduledRunnable( controller, 26 ), 4000L );
                    }
                    else
                    {

                        // Any other status ends the spinner, and only "Your activity is ready."
                        // shows the posted toast.
                        TappedApp.showSpinner( null );

                        if( "Your activity is ready.".equals( status ) )
                        {
                            String message = "Strava Activity Posted";
                            Toast.makeText( TappedApp.appContext, message, Toast.LENGTH_SHORT ).show();
                        }

                    }
                }

                return;
            }

            case 15:
            {

                final GetRequestCallback context = ( GetRequestCallback ) instance;

                // A refresh_token reply is merged into tokenData, so keys it leaves out are kept,
                // while a first grant replaces tokenData. After either, any pendingPost is
                // uploaded and cleared before the data is saved.
                if( ( ( String ) context.url ).contains( "token" ) )
                {
                    if( ( ( String ) context.url ).contains( "refresh_token" ) )
                    {
                        ( ( StravaController ) context.owner ).tokenData.map.putAll( ( ( JsonObject ) data ).map );
                    }
                    else
                    {
                        ( ( StravaController ) context.owner ).tokenData = ( JsonObject ) data;
                    }

                    final StravaController controller = ( StravaController ) context.owner;
                    final JsonObject pendingPost = controller.pendingPost;

                    if( pendingPost != null )
                    {
                        controller.upload( pendingPost );
                        ( ( StravaController ) context.owner ).pendingPost = null;
                    }

                    PreferenceStore.putPlist( ( ( StravaController ) context.owner ).tokenData, "stravaData" );
                    TappedApp.broadcast( StravaController.actionStravaConnected );
                }
                else if( ( ( String ) context.url ).contains( "uploads" ) )
                {
                    ( ( StravaController ) context.owner ).lastPost.map.putAll( ( ( JsonObject ) data ).map );
                    PreferenceStore.putPlist( ( ( StravaController ) context.owner ).lastPost, "stravaLastPost" );

                    final StravaController controller = ( StravaController ) context.owner;
                    TappedApp.showSpinner( "" );
                    TappedApp.mainHandler.postDelayed( new ScheduledRunnable( controller, 26 ), 4000L );
                }

                return;
            }

            case 16:
            {

                final Throwable error = ( Throwable ) data;
                // A failed upload or status check ends the posting spinner.
                TappedApp.showSpinner( null );

                // Same choice as case 9, except the message goes through
                // StravaController.showError.
                if( TappedApp.isNetworkAvailable() && !( error instanceof SSLException ) )
                {
                    StravaController.showError( error.getMessage() );
                }
                else
                {
                    TappedApp.showToast( 0, "There Is No Internet Connection" );
                }

                return;
            }

            default:
            {

                // Counts tasks taken from the queue after the first one, not the first itself.
                int counter = 0;

                // runs queued tasks, handing back to the dispatcher after 16 in a row
                while( true )
                {

                    try
                    {
                        ( ( Runnable ) data ).run();
                    }
                    catch( Throwable t )
                    {
                        // A throwing task is reported and does not stop the batch.
                        ErrorReporter.report( EmptyCoroutineContext.INSTANCE, t );
                    }

                    final TaskQueue queue = ( TaskQueue ) instance;
                    // An empty queue ends the batch with nothing handed back.
                    Runnable next = queue.poll();

                    if( next == null )
                    {
                        return;
                    }

                    data = next;

                    counter++;

                    // After the 16th task has run, counter is 16 and data holds task 17. If the
                    // dispatcher needs a dispatch, this Runnable is handed back and resumes with
                    // task 17; if not, the loop continues and checks again after every later task,
                    // since counter stays at 16 or above.
                    if( counter >= 16 )
                    {
                        final Dispatcher dispatcher = queue.dispatcher;

                        if( dispatcher.isDispatchNeeded() )
                        {
                            dispatcher.dispatch( queue, this );
                            return;
                        }
                    }

                }
            }
        }

    }

}
