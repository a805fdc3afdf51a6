/*
 * Asks for either an email address or an access key before granting access, as set by "accessMode"
 * in the resort config's "addressCollectionDictionary". onCreate captures the host activity, and
 * onCreateDialog then uses it to inflate the view and build the dialog. onCreateDialog fills the
 * message, background, logo and field hint from the dictionary. submitAccess checks the field: in
 * email mode it posts the address, and in key mode it compares the entry with the configured key.
 * On success it sets "providedEmail" and dismisses the dialog.
 */
package com.welriria.apis;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import java.util.regex.Pattern;

import org.json.JSONObject;

import app.lifts.AppUtils;
import app.lifts.FeedLoader;
import app.lifts.PreferenceStore;
import app.main.BaseMainActivity;
import app.tasks.AlertBuilder;
import app.tasks.DialogHolder;
import model.JsonObject;
import network.RequestCallback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class AddressDialogFragment extends DialogFragment
{
  /**
   * This is read when the fragment is constructed, so the resort config must already hold the
   * dictionary by then.
   */
  public final JsonObject addressDictionary = (JsonObject)TappedApp.resortState.config.get("addressCollectionDictionary");
  public EditText addressField;
  public BaseMainActivity host;
  public DialogHolder dialog;

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    View view = host.getLayoutInflater().inflate(R.layout.accessview, null);

    ImageView backgroundView = (ImageView)view.findViewById(R.id.homeBackground);
    TextView messageView = (TextView)view.findViewById(R.id.message);

    JsonObject dictionary = addressDictionary;
    messageView.setText(dictionary.getString("message"));

    // In summer the summer background is tried first, and an id of 0 falls back to the default
    // background.
    int imageId = 0;

    if (TappedApp.resortState.summer)
      imageId = TappedApp.getResourceIdByName("homebackground_summer");

    if (imageId == 0)
      imageId = TappedApp.getResourceIdByName("homebackground");

    backgroundView.setImageResource(imageId);

    AlertBuilder builder = new AlertBuilder(host, R.style.DialogUpDownTheme);
    // "Send" is given no click listener here.
    builder.setView(view).setTitle(getArguments().getString("pageTitle")).setPositiveButton("Send", null);

    // Only email mode offers "Skip", and each build in this mode stores the current Unix time in
    // seconds under "emailCheckDate".
    if (dictionary.getString("accessMode").equals("email"))
    {
      builder.setNegativeButton("Skip", new SettingsDialogListener(this, 1));
      PreferenceStore.putInt((int)(System.currentTimeMillis() / 1000L), "emailCheckDate");
    }

    dialog = builder.create();
    dialog.setOnShowListener(new DialogShowListener(this, 0));
    // Touching the background goes to a keyboard-hiding listener.
    backgroundView.setOnTouchListener(new KeyboardHideTouchListener(this, 0));

    ImageView logoView = (ImageView)view.findViewById(R.id.logo);
    logoView.setImageResource(TappedApp.getResourceIdByName(dictionary.getString("logoImage")));

    addressField = (EditText)view.findViewById(R.id.name);
    addressField.setHint(dictionary.getString("placeholder"));
    addressField.setOnEditorActionListener(new SubmitOnEnterListener(this));

    return dialog;
  }

  // In "email" mode the entered address is posted to the configured URL;
  // in "key" mode the entry has to match the configured access key.
  public static boolean submitAccess(AddressDialogFragment fragment)
  {
    String address = fragment.addressField.getText().toString().trim();
    JsonObject dictionary = fragment.addressDictionary;

    if (dictionary.getString("accessMode").equals("email"))
    {
      if (address == null)
        return false;

      // find(0) accepts the text if the pattern matches any part of it, scanning from the start.
      if (!AppUtils.emailPattern.matcher(address).find(0))
        return false;

      // Builds the body {"address": <trimmed text>} and POSTs it as JSON to the configured url.
      // The reply goes to an AsyncResultHandler for this fragment.
      JSONObject request = new JSONObject();

      try
      {
        String url = dictionary.getString("url");

        request.put("address", fragment.addressField.getText().toString().trim());
        FeedLoader networkClient = TappedApp.networkClient;
        String payloadText = request.toString();
        AsyncResultHandler callback = new AsyncResultHandler(fragment, 0);
        networkClient.getClass();

        MediaType contentType = MediaType.get("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(payloadText, contentType);

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.method("POST", body);

        FeedLoader.enqueue(requestBuilder.build(), new RequestCallback(networkClient, callback, null, 0));
      }
      catch (Exception error)
      {
        System.out.println(error.getMessage());
      }

      // This is reached even when building the request threw, and before the asynchronous post
      // completes, so a well-formed address alone marks access as provided.
      PreferenceStore.putBoolean("providedEmail", true);
      fragment.dismiss();

      return true;
    }

    if (dictionary.getString("accessMode").equals("key"))
    {
      // The trimmed entry must equal the configured key exactly, including case.
      if (address.equals(dictionary.getString("accessKey")))
      {
        PreferenceStore.putBoolean("providedEmail", true);
        fragment.dismiss();
        return true;
      }
    }

    // Returns false for a wrong key or any other accessMode value.
    return false;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // onCreateDialog relies on `host` being set here first.
    host = (BaseMainActivity)getActivity();
  }
}
