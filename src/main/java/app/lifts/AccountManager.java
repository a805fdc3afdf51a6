/*
 * Wraps Firebase Auth for the app as a lazily built singleton. Its profile object is loaded from
 * preferences once and then kept in step, as AccountCompletionListener and saved write into it and
 * store it back under "firebaseID". Requests go out as Firebase tasks whose listeners store
 * results, broadcast the actions declared here, and route failures to reportError. reportError
 * either asks the user to sign in again or shows a warning. An auth state listener added in the
 * constructor reports every sign-in and sign-out.
 */
package app.lifts;

import android.graphics.BitmapFactory;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.main.ActionClickListener;
import app.main.BaseMainActivity;
import app.tasks.ScheduledRunnable;
import dialogs.AlertBuilder;
import dialogs.DialogHolder;
import model.BinaryData;
import model.JsonObject;

/**
 * The user's account: signs in, signs up, changes and deletes it through Firebase Auth, keeps the
 * profile {profile_id, email_address, password, display_name} under the preference "firebaseID",
 * and broadcasts each change to the screens and to the leaderboard.
 */
public final class AccountManager {
    /** Signed in or out (sent from ScheduledRunnable 24 whenever Firebase reports a change). */
    public static final String actionAuthStateChanged = TappedApp.packageName + ".accountAuthChanged";
    /** One change of a profile update was answered, with success or failure. */
    public static final String actionProfileSaved = TappedApp.packageName + ".accountProfileSaved";
    /** The stored profile changed: signed in, created, edited, signed out or deleted. */
    public static final String actionAccountUpdated = TappedApp.packageName + ".accountUpdated";
    /** For the leaderboard: a user signed in, signed out, was created, deleted (noteTag uid), edited. */
    public static final String userSignedInAction = TappedApp.packageName + ".accountSignedIn";
    public static final String userSignedOutAction = TappedApp.packageName + ".accountSignedOut";
    public static final String userCreatedAction = TappedApp.packageName + ".accountCreated";
    public static final String userDeletedAction = TappedApp.packageName + ".accountDeleted";
    public static final String userUpdatedAction = TappedApp.packageName + ".accountEdited";

    /** The account menu's items; 1 and 2 also title the sign-out and delete confirmations. */
    public static final String[] profileActionTitles = {"Edit Profile", "Sign Out", "Delete Account"};
    /** A display name holding one of these (lower case) is refused. */
    public static final String[] blockedWords = {"fuck", "shit", "cunt", "bitch", "asshole", "admin"};

    /**
     * Built on the first getInstance call.
     */
    static AccountManager instance;

    public final FirebaseAuth auth = FirebaseAuth.getInstance();
    /**
     * The one profile object for the manager's lifetime; other classes change its entries rather
     * than replacing it.
     */
    public final JsonObject profile;

    private AccountManager() {
        JsonObject stored = (JsonObject) PreferenceStore.getPlist("firebaseID");
        // With nothing stored, an empty profile is used until a sign-in fills it.
        profile = stored != null ? stored : new JsonObject();
        // A sign-in or sign-out also changes whose profile the screens show.
        auth.addAuthStateListener(firebaseAuth -> {
            TappedApp.mainHandler.post(new ScheduledRunnable(this, 24));
            TappedApp.broadcast(actionAccountUpdated);
        });
    }

    public static synchronized AccountManager getInstance() {
        // The synchronized check makes concurrent first calls share one instance and register one
        // auth listener.
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /** The signed-in Firebase user, or null. */
    public FirebaseUser getCurrentUser() {
        return auth.getCurrentUser();
    }

    /** The signed-in user's id, which the leaderboard knows the user by, or null. */
    public String getUserId() {
        FirebaseUser user = auth.getCurrentUser();
        return user == null ? null : user.getUid();
    }

    public String getString(int resId) {
        // Uses the application context, so it works with no activity on screen.
        return TappedApp.appContext.getString(resId);
    }

    /** The account menu: edit profile, sign out, delete (ActionClickListener's default kind). */
    public void manageAccount(BaseMainActivity activity, boolean cancelable) {
        g.k_2 builder = new g.k_2(activity, R.style.DialogTheme);
        // The title comes from the stored profile, not from Firebase, so it shows the name as last
        // saved.
        builder.setTitle(String.format("Signed in as %s", profile.getString("display_name")));
        builder.a.o = profileActionTitles;
        builder.a.q = new ActionClickListener(this, activity);
        builder.a("Cancel", null);
        // cancelable is passed straight through, so the caller decides whether the menu can be
        // dismissed.
        activity.showAlert(builder.create(), "ProfileActions", cancelable, true);
    }

    /**
     * Applies the changed fields {email_address, password, display_name, profile_image}; each one
     * answered sends actionProfileSaved, as the profile dialog counts them down.
     */
    public void updateProfile(JsonObject changes) {
        FirebaseUser user = auth.getCurrentUser();
        // Without a signed-in user nothing is changed and no actionProfileSaved is sent.
        if (user == null) {
            return;
        }
        String email = changes.getString("email_address");
        if (email != null) {
            // Firebase changes the address only after the user follows the verification mail, and
            // nothing here writes email_address. TaskCompleteHandler kind 1 takes the answer, and
            // the second listener sends the saved broadcast.
            user.verifyBeforeUpdateEmail(email).addOnCompleteListener(new TaskCompleteHandler(this, 1))
                    .addOnCompleteListener(task -> TappedApp.broadcast(actionProfileSaved));
        }
        String password = changes.getString("password");
        if (password != null) {
            // The password is stored only when Firebase accepts it; a refusal passes null along
            // with the exception, and saved sends that exception to reportError.
            user.updatePassword(password).addOnCompleteListener(task -> saved(task.isSuccessful() ? password : null, "password", task.getException()));
        }
        String displayName = changes.getString("display_name");
        if (displayName != null) {
            UserProfileChangeRequest request = new UserProfileChangeRequest.Builder().setDisplayName(displayName).build();
            user.updateProfile(request).addOnCompleteListener(task -> saved(task.isSuccessful() ? displayName : null, "display_name", task.getException()));
        }
        // Unlike the other changes, this runs at once on the calling thread. An empty image
        // deletes the saved file; any other bytes are decoded and saved.
        if (changes.get("profile_image") instanceof BinaryData) {
            byte[] png = ((BinaryData) changes.get("profile_image")).data;
            if (png.length == 0) {
                TappedApp.appContext.deleteFile("profile_image.png");
            } else {
                AppUtils.saveProfileImage(BitmapFactory.decodeByteArray(png, 0, png.length));
            }
            // With a null key nothing goes into the profile, but the update and saved broadcasts
            // still go out.
            saved(null, null, null);
        }
    }

    /** Stores one applied change, or reports its failure, and tells the listeners. */
    private void saved(String value, String key, Exception error) {
        // For example, a refused password reaches reportError and sends only actionProfileSaved;
        // an accepted display name is stored, saved, and sends all three broadcasts.
        if (error != null) {
            reportError(error);
        } else {
            if (key != null) {
                // Value first and key second, as put is called throughout this code.
                profile.put(value, key);
                PreferenceStore.putPlist(profile, "firebaseID");
            }
            TappedApp.broadcast(actionAccountUpdated);
            TappedApp.broadcast(userUpdatedAction);
        }
        // Sent on every path, so each answered change is counted once.
        TappedApp.broadcast(actionProfileSaved);
    }

    /**
     * Shows a refused auth request. One that needs a recent sign-in asks for the e-mail address
     * and password again (ReauthClickListener) instead.
     */
    public void reportError(Exception error) {
        BaseMainActivity activity = TappedApp.currentActivity;
        // The reauthentication dialog needs an activity; without one, even this error falls
        // through to the warning dialog.
        if (activity != null && error instanceof FirebaseAuthException
                && "ERROR_REQUIRES_RECENT_LOGIN".equals(((FirebaseAuthException) error).getErrorCode())) {
            EditText emailView = new EditText(activity);
            emailView.setHint("Email");
            emailView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            EditText passwordView = new EditText(activity);
            passwordView.setHint("Password");
            passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            LinearLayout fields = new LinearLayout(activity);
            fields.setOrientation(LinearLayout.VERTICAL);
            fields.addView(emailView);
            fields.addView(passwordView);
            AlertBuilder builder = new AlertBuilder(activity, R.style.DialogTheme).setView(fields).setTitle("Sign In Again");
            builder.params.message = "Please enter your credentials again to make this change.";
            builder.setPositiveButton("Sign In", new ReauthClickListener(this, emailView, passwordView));
            builder.setNegativeButton("Cancel", null);
            DialogHolder dialog = builder.create();
            // Given both fields to watch once the dialog is shown.
            dialog.setOnShowListener(new InputWatchDialogListener(emailView, passwordView));
            activity.showAlert(dialog, "ReauthAlert", false, true);
        } else {
            // A null error shows the title with no message.
            TappedApp.showWarningDialog("Account Problem", error == null ? null : error.getMessage());
        }
    }
}
