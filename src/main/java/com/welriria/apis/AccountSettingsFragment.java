/*
 * Shows an account dialog with three modes held in displayMode: 0 for a new user, 1 for a
 * returning user whose stored email and password are filled in, and 2 for editing an existing
 * profile. newInstance puts the mode and title into the arguments, and onCreate reads them and
 * builds the broadcast filter. onCreateDialog then inflates the layout, binds every view field,
 * registers the receiver and calls applyDisplayMode, which shows, hides and fills the fields for
 * the current mode. Tab picks come back through TabSelectedListener into applyDisplayMode, and
 * onActivityResult decodes a picked image into avatarView.
 */
package com.welriria.apis;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;
import app.lifts.AccountManager;
import app.lifts.AppUtils;
import app.lifts.LeaderboardManager;
import app.main.BaseMainActivity;

import model.JsonObject;

public class AccountSettingsFragment extends DialogFragment {
    /**
     * Both texts are chosen once in the static block at the end of the class, based on
     * TappedApp.featureY. signInText fills the explanation view and policyText fills policyView.
     */
    public static String policyText;
    public static String signInText;
    public boolean keepSignedIn = false;
    public JsonObject profile;
    public TabLayout modeTabs;
    public IntentFilter stateFilter;
    public ImageView avatarView;
    /**
     * Set to true once a picked image has been handled in onActivityResult, even when the decode
     * produced no bitmap.
     */
    public boolean avatarChanged;
    /**
     * displayMode is read from the arguments in onCreate. Any later tab pick replaces it through
     * TabSelectedListener, so it can move between 0 and 1 after the dialog is built.
     */
    public int displayMode, pendingRequest;
    public Bitmap avatarBitmap = null;
    public EditText nameField, emailField, passwordField, passwordRepeatField;
    public TextView deleteView;
    public BaseMainActivity host;
    public Button forgotButton, privacyButton;
    public TextView policyView;
    public String draftName, draftEmail, lastMessage;
    public TextWatcher emailWatcher;
    public ViewGroup topStack, reenterStack, bottomStack;
    /**
     * Kind 1 sends tab picks to the default branch of TabSelectedListener, which writes
     * displayMode and reruns applyDisplayMode.
     */
    public final TabSelectedListener tabListener = new TabSelectedListener(this, 1);
    /**
     * Registered for stateFilter in onCreateDialog and unregistered in onDestroyView, so the two
     * calls must stay paired.
     */
    public final NoteBroadcastReceiver stateReceiver = new NoteBroadcastReceiver(this, 14);

    /**
     * Modes 0 and 2 need name, email, password and repeated password all non-empty, while mode 1
     * needs only email and password. Only emptiness is checked here, not whether the two passwords
     * match. For example, in mode 1 with email and password filled and no name, the button is
     * enabled.
     */
    public static void updateSubmitButton(AccountSettingsFragment fragment, Button button) {
        boolean enabled = true;
        boolean hasCredentials = fragment.passwordField.getText().length() > 0 && fragment.emailField.getText().length() > 0;
        if (fragment.displayMode != 0 && fragment.displayMode != 2) {
            enabled = hasCredentials;
        } else if (!hasCredentials || fragment.passwordRepeatField.getText().length() <= 0 || fragment.nameField.getText().length() <= 0) {
            enabled = false;
        }
        AppUtils.setButtonEnabledWithTint(button, enabled);
    }

    /**
     * When editMode is false, the mode depends on the shared profile: no email_address gives 0,
     * and any value gives 1.
     */
    public static AccountSettingsFragment newInstance(boolean editMode) {
        AccountSettingsFragment accountSettingsFragment = new AccountSettingsFragment();
        Bundle bundle = new Bundle();
        accountSettingsFragment.setArguments(bundle);
        bundle.putString("pageTitle", "Account Settings");
        if (editMode) {
            bundle.putInt("displayMode", 2);
        } else {
            bundle.putInt("displayMode", AccountManager.getInstance().profile.getString("email_address") == null ? 0 : 1);
        }
        return accountSettingsFragment;
    }

    /**
     * Mode 0 blanks email and password and shows the re-enter and bottom stacks. Mode 1 fills
     * email and password from the profile and hides those stacks. Mode 2 hides the top stack, the
     * delete text and both buttons, then fills name, email, both password fields and the avatar
     * from stored data. This method never sets topStack, deleteView or privacyButton visible
     * again, and mode 0 leaves the name field as it is.
     */
    public final void applyDisplayMode() {
        if (this.displayMode == 0) {
            this.passwordField.setText(null);
            this.passwordField.setHint(R.string.passwordHint);
            this.emailField.setText(null);
            this.reenterStack.setVisibility(View.VISIBLE);
            this.bottomStack.setVisibility(View.VISIBLE);
            this.forgotButton.setVisibility(View.GONE);
        }
        if (this.displayMode == 1) {
            this.emailField.setText(AccountManager.getInstance().profile.getString("email_address"));
            this.passwordField.setText(AccountManager.getInstance().profile.getString("password"));
            this.passwordField.setHint(null);
            this.reenterStack.setVisibility(View.GONE);
            this.bottomStack.setVisibility(View.GONE);
            this.forgotButton.setVisibility(View.VISIBLE);
        } else if (this.displayMode == 2) {
            this.topStack.setVisibility(View.GONE);
            this.deleteView.setVisibility(View.GONE);
            this.policyView.setText("Edit items on this screen to change your account settings.");
            this.forgotButton.setVisibility(View.GONE);
            this.privacyButton.setVisibility(View.GONE);
            this.nameField.setText(AccountManager.getInstance().profile.getString("display_name"));
            EditText editText = this.passwordField;
            AccountManager manager = AccountManager.getInstance();
            editText.setText(manager.profile.getString("password"));
            this.passwordRepeatField.setText(AccountManager.getInstance().profile.getString("password"));
            this.emailField.setText(AccountManager.getInstance().profile.getString("email_address"));
            // The loaded image is kept in avatarBitmap as well as shown in avatarView.
            this.avatarBitmap = AppUtils.loadProfileImage();
            this.avatarView.setImageBitmap(this.avatarBitmap);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK. Any other request code or result leaves the avatar untouched.
        if (requestCode == 1 && resultCode == -1) {
            Uri data = intent.getData();
            this.avatarBitmap = null;
            try {
                // Both decode passes run while holding AppUtils.profileImageLock, so other code
                // synchronizing on that lock waits for them.
                synchronized (AppUtils.profileImageLock) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass only reads the image size into options, so the content URI
                    // is opened a second time for the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(TappedApp.appContext.getContentResolver().openInputStream(data), null, options);
                    int height = options.outHeight;
                    int width = options.outWidth;
                    int sampleSize = 2;
                    // Find a power-of-two downsampling that keeps both sides above 80 pixels
                    while (width / sampleSize > 80 && height / sampleSize > 80) {
                        sampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    // Halving undoes the last doubling of the loop. For a 1000x800 image the loop
                    // tries 2 (500x400), 4 (250x200) and 8 (125x100), then stops at 16 (62x50), so
                    // inSampleSize is 8 and the decode is about 125x100. A side of 160 or less
                    // gives 1, which means full size.
                    options.inSampleSize = sampleSize / 2;
                    this.avatarBitmap = BitmapFactory.decodeStream(TappedApp.appContext.getContentResolver().openInputStream(data), null, options);
                }
            } catch (Exception e) {
            }
            // Any exception above leaves avatarBitmap null, so the view is cleared and
            // avatarChanged is still set.
            this.avatarView.setImageBitmap(this.avatarBitmap);
            this.avatarChanged = true;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The host activity must be a BaseMainActivity, because onCreateDialog inflates through
        // it.
        this.host = (BaseMainActivity) getActivity();
        this.stateFilter = new IntentFilter(AccountManager.actionAuthStateChanged);
        this.stateFilter.addAction(AccountManager.actionProfileSaved);
        this.stateFilter.addAction(LeaderboardManager.actionLeaderNameCheck);
        // Relies on the arguments that newInstance sets.
        this.displayMode = getArguments().getInt("displayMode");
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // Every view field is bound before the tab selection and applyDisplayMode further down,
        // because applyDisplayMode reads them, whether it is reached directly or through the tab
        // listener.
        View inflate = this.host.getLayoutInflater().inflate(R.layout.fragview_profile, null);
        View findViewById = inflate.findViewById(R.id.profileView);
        // The title comes from the pageTitle argument. The Done and Cancel buttons get no listener
        // here.
        g.k_2 builder = new g.k_2(this.host, R.style.LargeDialog).setView(inflate).setTitle(getArguments().getString("pageTitle"));
        builder.b("Done", null);
        builder.a("Cancel", null);
        Dialog create = builder.create();
        create.setOnShowListener(new DialogShowListener(this, 3));
        findViewById.setOnTouchListener(new KeyboardHideTouchListener(this, 1));
        this.topStack = (ViewGroup) inflate.findViewById(R.id.topStack);
        ViewGroup viewGroup = (ViewGroup) inflate.findViewById(R.id.passwordStack);
        this.reenterStack = (ViewGroup) inflate.findViewById(R.id.reenterStack);
        this.bottomStack = (ViewGroup) inflate.findViewById(R.id.bottomStack);
        this.modeTabs = (TabLayout) inflate.findViewById(R.id.signinMode);
        // Tabs are added as New User, then Returning User, so their positions line up with modes 0
        // and 1.
        m8.f_2 tab = this.modeTabs.i();
        tab.b("New User");
        this.modeTabs.b(tab);
        tab = this.modeTabs.i();
        tab.b("Returning User");
        this.modeTabs.b(tab);
        this.modeTabs.a(this.tabListener);
        ((TextView) inflate.findViewById(R.id.explanation)).setText(signInText);
        this.avatarView = (ImageView) inflate.findViewById(R.id.avatar);
        this.avatarView.setOnClickListener(new AccountClickListener(this, 0));
        this.nameField = (EditText) inflate.findViewById(R.id.name);
        this.emailField = (EditText) inflate.findViewById(R.id.email);
        TextView textView = (TextView) inflate.findViewById(R.id.emailLabel);
        this.passwordField = (EditText) inflate.findViewById(R.id.password);
        this.passwordRepeatField = (EditText) inflate.findViewById(R.id.passwordRpt);
        this.deleteView = (TextView) inflate.findViewById(R.id.delete);
        this.forgotButton = (Button) inflate.findViewById(R.id.forgotButton);
        this.forgotButton.setOnClickListener(new AccountClickListener(this, 1));
        this.policyView = (TextView) inflate.findViewById(R.id.policy);
        this.policyView.setMovementMethod(new ScrollingMovementMethod());
        this.policyView.setText(policyText);
        this.privacyButton = (Button) inflate.findViewById(R.id.privacy);
        this.privacyButton.setOnClickListener(new AccountClickListener(this, 2));
        // The receiver is registered each time the dialog is built and removed again in
        // onDestroyView.
        TappedApp.broadcastManager.c(this.stateReceiver, this.stateFilter);
        // Mode 2 has no tab of its own, so no tab is picked for it.
        if (this.displayMode != 2) {
            this.modeTabs.h(this.displayMode).a();
        }
        applyDisplayMode();
        // Non-cancelable, so back presses and outside taps do not dismiss the dialog.
        setCancelable(false);
        return create;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        TappedApp.broadcastManager.e(this.stateReceiver);
    }

    static {
        // When featureY is set, both texts also mention the leaderboard.
        if (TappedApp.featureY) {
            signInText = "Sign in so that you can share your location and post your tracking statistics to the leaderboard.";
            policyText = "We use your email address to authenticate you and to enable the resort to contact you. Your display name identifies you on the leaderboard and on the trail map when you share your location. See " + "Privacy Policy" + " for more information.";
        } else {
            signInText = "Sign in so that you can share your location with friends.";
            policyText = "We use your email address to authenticate you and to enable the resort to contact you. Your display name identifies you on the trail map when you share your location. See " + "Privacy Policy" + " for more information.";
        }
    }
}
