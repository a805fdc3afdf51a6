/*
 * Routes clicks from several screens through one listener. actionId picks a branch in onClick, and
 * that branch casts target to the type it expects, so each constructor pair must match. Action 0
 * submits an access dialog, 1 toggles a camera's video or web view, and 2 opens the notice popup.
 * Action 3 closes the image viewer, 4 forwards to a map's long-click handler, and 5 validates and
 * submits account settings. Any other id starts a Strava connection.
 */
package com.welriria.apis;

import android.graphics.Bitmap;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.welriria.app.TappedApp;

import app.lifts.AccountCompletionListener;
import app.lifts.AccountManager;
import app.lifts.AppUtils;
import app.lifts.LeaderboardManager;
import app.lifts.NoticeManager;
import app.lifts.StravaController;
import model.BinaryData;
import model.JsonObject;

import java.io.ByteArrayOutputStream;

public final class ActionClickListener implements View.OnClickListener
{
    public final int actionId;
    /**
     * For actions 0 and 5, target is a DialogShowListener whose fragment is the dialog. For 1, 3
     * and 4, target is the fragment or controller itself. Action 2 and the default branch ignore
     * it.
     */
    public final Object target;

    public ActionClickListener(Object o, int i)
    {
        actionId = i;
        target = o;
    }

    @Override
    public void onClick(View v)
    {
        switch (actionId)
        {
            case 0:
            {
                AddressDialogFragment dialog = (AddressDialogFragment)((DialogShowListener)target).fragment;
                // submitAccess returns false on failure. The toast then depends on accessMode:
                // "email" gives the email message, and any other mode gives the access-code
                // message.
                if (!AddressDialogFragment.submitAccess(dialog))
                    TappedApp.showToast(17, ((AddressDialogFragment)((DialogShowListener)target).fragment).addressDictionary.getString("accessMode").equals("email") ? "The email address is invalid" : "The access code is invalid");
            }
            break;

            case 1:
            {
                // Toggle the video on & off
                final CameraViewFragment cam = (CameraViewFragment)target;

                // playerView is checked first and takes precedence if both views exist. If both
                // are null, the click does nothing.
                if (cam.playerView != null)
                {
                    if (cam.playerView.getVisibility() == View.VISIBLE)
                    {
                        if (cam.player.isPlaying())
                            cam.player.pause();

                        cam.playerView.setVisibility(View.GONE);
                        cam.imageView.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        // Load the media item and start playing it
                        cam.imageView.setVisibility(View.GONE);
                        cam.playerView.setVisibility(View.VISIBLE);

                        // The media item is set and prepared again every time the video is shown,
                        // not only the first time.
                        cam.player.setMediaItem(cam.mediaSource);
                        cam.player.prepare();
                        cam.player.play();
                    }

                    cam.showCamLabel(cam.camIndex);
                }
                else if (cam.webView != null)
                {
                    // Toggle the web view, loading the control URL when shown
                    if (cam.webView.getVisibility() == View.VISIBLE)
                    {
                        cam.webView.setVisibility(View.GONE);
                    }
                    else
                    {
                        cam.webView.setVisibility(View.VISIBLE);
                        // The control URL is loaded every time the web view is shown, so the page
                        // reloads on each toggle.
                        cam.webView.loadUrl(cam.cam.getString("controlURL"));
                    }

                    cam.showCamLabel(cam.camIndex);
                }
            }
            break;

            case 2:
            {
                NoticeManager manager = NoticeManager.getInstance();
                if (manager.isAvailable())
                    try
                    {
                        FragmentManager fragments = TappedApp.currentActivity.getSupportFragmentManager();
                        final String url = manager.tileDictionary.getString("url");
                        // The tag lookup stops a repeated click from stacking a second popup while
                        // one is still in the fragment manager.
                        if (fragments.findFragmentByTag("noticePopup") == null)
                            TappedApp.currentActivity.showDialogFragment(WebViewController.newInstance(url, manager.tileDictionary.getString("title")), "noticePopup");
                    }
                    catch (Exception e)
                    {
                        // Failures while reading the tile dictionary or showing the dialog are
                        // printed here and do not leave onClick.
                        e.printStackTrace();
                    }
            }
            break;

            case 3:
            {
                // Return to the parent from which we came
                ImageViewerFragment fragment = (ImageViewerFragment)target;
                FragmentManager fragments = fragment.hostActivity.getSupportFragmentManager();
                fragments.popBackStack();
                // The status bar is switched back to light for the screen underneath, undoing the
                // dark bar that ImageViewerFragment.showBars sets.
                fragment.hostActivity.setLightStatusBar(true);
            }
            break;

            case 4:
            {
                ((BaseMapController)target).onLongClick(v);
            }
            break;

            case 5:
            {
                AccountSettingsFragment holder = (AccountSettingsFragment)((DialogShowListener)target).fragment;
                // The field text is stored on the holder before validation, so it is still there
                // after a failed check. lastMessage takes the email field, draftName the password
                // field and draftEmail the trimmed name field. The rest of this branch uses those
                // roles.
                holder.lastMessage = holder.emailField.getText().toString(); // Save the input
                holder.draftName = holder.passwordField.getText().toString();
                holder.draftEmail = holder.nameField.getText().toString().trim();

                // Check the input
                if ((holder.displayMode == 0) || (holder.displayMode == 2)) // sign up or edit profile
                {
                    // Mode 1 skips these checks. In modes 0 and 2, the first failed check focuses
                    // its field, shows a warning and returns, so the dialog stays open.
                    if (!holder.draftName.equals(holder.passwordRepeatField.getText().toString()))
                    {
                        holder.passwordRepeatField.requestFocus();
                        TappedApp.showWarningDialog("Profile Error", "Mismatched passwords");
                        return;
                    }
                    else if (holder.draftEmail.length() < 2)
                    {
                        holder.nameField.requestFocus();
                        TappedApp.showWarningDialog("Profile Error", "Display Name must be at least two characters");
                        return;
                    }

                    // Reject display names containing a blocked word
                    AccountManager.getInstance();
                    String lowerName = holder.draftEmail.toLowerCase();
                    // The test is a substring match on the lowercased name, so a blocked word
                    // anywhere inside the name rejects it.
                    for (String word : AccountManager.blockedWords)
                    {
                        if (lowerName.contains(word))
                        {
                            TappedApp.showWarningDialog("Display Name Unavailable", "Please choose another name.");
                            holder.nameField.requestFocus();
                            return;
                        }
                    }
                }

                // When there is no avatar bitmap, an empty BinaryData is used instead. PNG is
                // lossless, so the quality value of 100 has no effect.
                BinaryData data; if (holder.avatarBitmap != null)
                {
                    // Compress the bitmap
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    holder.avatarBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteStream);
                    data = new BinaryData(byteStream.toByteArray());
                }
                else
                {
                    data = new BinaryData();
                }

                if (holder.displayMode == 2) // edit profile
                {
                    // The profile object is rebuilt on each submit. It receives only non-empty
                    // values that differ from the stored profile, plus the image when
                    // avatarChanged is set.
                    holder.profile = new JsonObject();
                    if (holder.lastMessage.length() > 0 && !holder.lastMessage.equals(AccountManager.getInstance().profile.getString("email_address")))
                        holder.profile.put(holder.lastMessage, "email_address");
                    if (holder.draftName.length() > 0 && !holder.draftName.equals(AccountManager.getInstance().profile.getString("password")))
                        holder.profile.put(holder.draftName, "password");
                    if (holder.draftEmail.length() > 0 && !holder.draftEmail.equals(AccountManager.getInstance().profile.getString("display_name")))
                        holder.profile.put(holder.draftEmail, "display_name");
                    if (holder.avatarChanged)
                        holder.profile.putData(data, "profile_image");
                    if (holder.profile.values.size() > 0)
                    {
                        // Example: a new email plus a changed avatar gives 2 entries, so
                        // pendingRequest is 2.
                        holder.pendingRequest = holder.profile.values.size(); // Number of pending changes
                        // A display name change is handed to the leaderboard manager
                        if (holder.profile.values.containsKey("display_name"))
                            LeaderboardManager.getInstance().checkDisplayName(holder.draftEmail);
                        else
                            AccountManager.getInstance().updateProfile(holder.profile);
                    }
                    else
                    {
                        // With nothing changed, the dialog simply closes and no request is sent.
                        holder.dismiss();
                    }
                }
                else
                {
                    // Outside edit mode, the current avatar bitmap is passed to
                    // AppUtils.saveProfileImage before any account request is made.
                    AppUtils.saveProfileImage(holder.avatarBitmap);

                    // Sign-up goes through the display-name check first. Mode 1 signs in directly
                    // with the stored email and password, and its completion listener receives the
                    // password and 0.
                    if (holder.displayMode == 0) // sign up
                        LeaderboardManager.getInstance().checkDisplayName(holder.draftEmail);
                    else if (holder.displayMode == 1)
                    {
                        AccountManager accounts = AccountManager.getInstance();
                        String email = holder.lastMessage;
                        String password = holder.draftName;
                        accounts.auth.signInWithEmailAndPassword(email, password).addOnCompleteListener(new AccountCompletionListener(accounts, password, 0));
                    }
                    // keepSignedIn is set for every mode except 2, including modes that send no
                    // request.
                    holder.keepSignedIn = true;
                }
            }
            break;

            default:
                // Any id without its own case, including negative ones, ends up here.
                StravaController.getInstance().connect();
                break;
        }
    }
}
