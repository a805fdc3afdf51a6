/*
 * Shows a full-screen, non-cancelable paged dialog built from a page set. create picks an
 * onboarding or updating plist and prunes its pages by feature flags and, in update mode, by date.
 * It then stores the set as a string argument that onCreate parses back. onCreateView wires the
 * pager, the next and cancel buttons and one indicator dot per page. updateIndicator keeps the
 * dots and, for key-less sets, the button text in step with the current page. When a set has a key
 * and actionPending is true, dismissing runs that key's follow-up, such as opening permission or
 * notification settings, the app's store page or the privacy policy.
 */
package com.welriria.apis;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager2.widget.ViewPager2;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import app.lifts.AppUtils;
import app.lifts.IsoDates;
import app.lifts.PreferenceStore;
import app.main.BaseMainActivity;
import model.JsonArray;
import model.JsonObject;
import model.PlistReader;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.Objects;

public class PopupDialog extends DialogFragment {
    public static final int START_INDEX = 0;
    public BaseMainActivity activity;
    public JsonObject pageDictionary;
    public LinearLayout indicatorLayout;
    public OnboardingAdapter pagerAdapter;
    public JsonArray pages;
    public Button nextButton, cancelButton;
    /**
     * Set by create on the new instance: the newest kept page date in update mode, or the set's
     * pagesDate otherwise.
     */
    public Date pageDate;
    /**
     * Key of the page set. Null marks a plain tour: there is no cancel button, updateIndicator
     * controls the next button's text, and onDismiss runs no follow-up.
     */
    public String key;
    /**
     * Must be true, together with a non-null key, for onDismiss to start the key's follow-up.
     */
    public boolean actionPending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = (BaseMainActivity)getActivity();
        // The page set comes from the pageSet argument that create stores, so the dialog needs
        // that argument before onCreate runs.
        this.pageDictionary = parsePageSet();
        this.key = this.pageDictionary.getString("key");
        this.pages = (JsonArray)this.pageDictionary.get("pages");
        setHasOptionsMenu(true);
        // Back presses and outside touches cannot dismiss the dialog.
        setCancelable(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Empties the options menu so no host actions appear while the dialog is up.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Drawable drawable;
        View overlay = inflater.inflate(R.layout.fragview_onboarding, container, false);
        ImageView background = overlay.findViewById(R.id.image);
        drawable = ContextCompat.getDrawable(activity, (TappedApp.resortState.summer ? R.drawable.background_onboarding_s  : R.drawable.background_onboarding));
        background.setImageDrawable(drawable);

        // view pager
        this.pagerAdapter = new OnboardingAdapter(this, this.pages);
        ViewPager2 viewPager = overlay.findViewById(R.id.viewpager);
        viewPager.setAdapter(this.pagerAdapter);

        ViewPager2.OnPageChangeCallback callback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        };
        // Every page change refreshes the dots and, for key-less sets, the button text.
        viewPager.registerOnPageChangeCallback(callback);

        // buttons
        this.nextButton = overlay.findViewById(R.id.onbordingbtn);
        this.nextButton.setOnClickListener(new DialogButtonListener(this, 0));

        // With a key, the buttons take the set's titles. Cancel appears only when cancelTitle is
        // given, and next is hidden when doneTitle is missing.
        if (this.key != null) {
            this.cancelButton = (Button)overlay.findViewById(R.id.cancelButton);
            this.cancelButton.setOnClickListener(new DialogButtonListener(this, 1));
            if (this.pageDictionary.getString("cancelTitle") != null) {
                this.cancelButton.setVisibility(View.VISIBLE);
                this.cancelButton.setText(this.pageDictionary.getString("cancelTitle"));
            }
            String text = this.pageDictionary.getString("doneTitle");
            if (text != null)
                this.nextButton.setText(text);
            else this.nextButton.setVisibility(View.GONE);
        }
        this.indicatorLayout = overlay.findViewById(R.id.indicator);
        int page_count = pagerAdapter.getItemCount();

        // A single page gets no dots. updateIndicator then finds zero children and treats position
        // 0 as the last page, showing "Done" on key-less sets.
        if (page_count > 1) {
            ImageView[] dots = new ImageView[page_count];

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels: 8 on the left and right of each dot.
            params.setMargins(8, 0, 8, 0);

            for (int i = 0; i < page_count; i++) {
                dots[i] = new ImageView(activity);
                dots[i].setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.indicator_inactive));
                dots[i].setLayoutParams(params);
                this.indicatorLayout.addView(dots[i]);
            }
        }
        updateIndicator(START_INDEX);
        return overlay;
    }

    public final void updateIndicator(int position) {
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView imageView = ((ImageView)indicatorLayout.getChildAt(i));
            Drawable drawable = ContextCompat.getDrawable(activity, (i == position ? R.drawable.indicator_active : R.drawable.indicator_inactive));
            imageView.setImageDrawable(drawable);
        }
        if (this.key == null) {
            // Example: with 4 dots, positions 0 to 2 show "Skip Tour" and position 3 shows "End
            // Tour".
            boolean isLastPage = position >= (count - 1);
            nextButton.setText(isLastPage ? (count > 1 ? "End Tour" : "Done") : "Skip Tour");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to full screen and makes its background transparent, so the
        // layout's own background image fills the screen.
        Window window = Objects.requireNonNull(getDialog().getWindow());
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(TappedApp.transparentDrawable);
    }


    /**
     * Any failure in reading the arguments, the pageSet string or the parse yields null; the
     * exception is only printed.
     */
    public final JsonObject parsePageSet() {
        JsonObject root = null;
        try {
            Bundle args = this.getArguments();
            String arg = args.getString("pageSet");
            byte[] bytes = arg.getBytes();
            root = (JsonObject) PlistReader.parse(new ByteArrayInputStream(bytes));
        }
        catch (Exception ex) {
            ex.printStackTrace();
            root = null;
        }
        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Follow-ups run only for keyed sets with actionPending set; keys not listed below do
        // nothing.
        if (this.key != null && this.actionPending) {
            if (this.key.equals("allowNotificationsRepeat")) {
                final Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                startActivity(intent);
            }
            else if (this.key.equals("allowNotificationsFirst")) {
                this.activity.openPermissionSettings(Manifest.permission.POST_NOTIFICATIONS);
            }
            else if (this.key.equals("seekInUse")) {
                this.activity.openPermissionSettings(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            else if (this.key.equals("seekAlways")) {
                this.activity.openPermissionSettings(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
            }
            else if (this.key.equals("forceUpdate")) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + TappedApp.packageName));
                intent.setPackage("com.android.vending");
                activity.active = false;
                activity.startActivity(intent);
            }
            else if (this.key.equals("privacyUpdate")) {
                String html = TappedApp.resortState.getPrivacyPolicyHtml();
                WebViewController web = WebViewController.newInstanceWithString(html, "Privacy");
                activity.showDialogFragment(web, "privacyPopup");
            }
        }
        // super.onDismiss runs after any follow-up has been started.
        super.onDismiss(dialog);
    }

    public static PopupDialog create(boolean updateMode) {
        PopupDialog controller = null;
        // The stored pagesDate is the cutoff for update mode; when none is stored, a fixed default
        // date is used instead.
        Date formerDate = PreferenceStore.getDate("pagesDate");
        // maxDate starts at the epoch, so any kept page date replaces it.
        Date maxDate = new Date(0);
        String option;

        if (updateMode)
            option = (TappedApp.resortState.summer ? "Updating_summer"  : "Updating");
        else option = (TappedApp.resortState.summer ? "Onboarding_summer"  : "Onboarding");
        JsonObject pageSet = (JsonObject)AppUtils.readPlist(null, option);
        JsonArray array = (JsonArray)pageSet.get("pages");

        if (formerDate == null) {
            formerDate = IsoDates.parseDate("2023-05-01T00:00:00Z");
        }

        // Walking from the end lets array.remove(i) drop entries without shifting the indexes
        // still to be visited.
        for (int i = array.items.size() - 1; i >= 0; --i) {
            JsonObject dict = (JsonObject) array.get(i);

            String key = dict.getString("key");
            if ("ob_sharing".equals(key)) {
                ColorDrawable transparentDrawable = TappedApp.transparentDrawable;
            }

            // ob_strava needs extended features and ob_speed needs featureV; ob_watch is always
            // removed.
            if ("ob_strava".equals(key) && !TappedApp.hasExtendedFeatures) {
                array.remove(i);
                continue;
            }
            if ("ob_speed".equals(key) && !TappedApp.featureV) {
                array.remove(i);
                continue;
            }
            if ("ob_watch".equals(key)) {
                array.remove(i);
                continue;
            }

            if (updateMode) {
                // In update mode every remaining page needs a pageDate. Pages dated at or before
                // the cutoff are dropped. Example: with cutoff T and pages dated T and T plus one
                // day, only the second is kept, and maxDate becomes T plus one day.
                Date pageDate = dict.getDate("pageDate");
                if (pageDate.getTime() <= formerDate.getTime())
                    array.remove(i);
                else {
                    if (pageDate.getTime() > maxDate.getTime())
                        maxDate = pageDate;
                }
            }
        }

        // When every page was pruned, create returns null, so callers must handle getting no
        // dialog. Otherwise the pruned set is serialized into the pageSet argument.
        if (array.items.size() > 0) {
            controller = new PopupDialog();
            Bundle args = new Bundle();
            args.putBoolean("rotatable", false);
            args.putString("pageSet", pageSet.toJsonString());
            controller.setArguments(args);
            // In update mode pageDate is the newest kept page date; otherwise it is the set's own
            // pagesDate.
            controller.pageDate = (updateMode ? maxDate : pageSet.getDate("pagesDate"));
        }
        return controller;
    }

    @Override
    public int getTheme() {
        int r = R.style.DialogUpDownTheme;
        return r;
    }
}
