/*
 * Shows one ticket as a full-screen dialog with its type, status, owner, serial and a QR code of
 * the serial. onCreate looks up the ticket and the host activity. onCreateDialog marks the
 * activity window secure and sets full brightness, and onDestroy undoes both, so those two methods
 * must stay paired. onStart stretches the dialog to fill its window and logs a screen view.
 */
package com.welriria.apis;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.welriria.PERISHER.R;
import com.welriria.app.TappedApp;

import com.google.zxing.qrcode.QRCodeWriter;
import app.lifts.TicketManager;
import app.main.BaseMainActivity;
import mapview.TicketInfo;

import java.util.EnumMap;

public class TicketDialogFragment extends DialogFragment
{
    public TicketInfo ticket;
    public BaseMainActivity activity;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The ticketID argument must be set by whoever creates the fragment. onCreate runs before
        // onCreateDialog, so ticket and activity are ready when the dialog is built and later when
        // it is destroyed.
        ticket = TicketManager.getInstance().tickets.get(getArguments().getInt("ticketID"));
        activity = (BaseMainActivity)getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Use the Builder class for convenient dialog construction

        // Block screenshots and maximize the display backlight
        activity.getWindow().setFlags(LayoutParams.FLAG_SECURE, LayoutParams.FLAG_SECURE);
        LayoutParams lp = activity.getWindow().getAttributes();
        // screenBrightness ranges from 0 to 1, so 1 is full brightness. The attributes must be
        // written back for the change to apply.
        lp.screenBrightness = 1;
        activity.getWindow().setAttributes(lp);

        LayoutInflater inflater = activity.getLayoutInflater();
        View frame = inflater.inflate(R.layout.ticketview, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogUpDownTheme);
        builder.setView(frame)
                // Add action buttons
                .setPositiveButton("Done", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int idx) { dismiss(); }});

        Dialog dialog = (Dialog)builder.create();

        // Get the fragment's dialog view
        ImageView logoView = frame.findViewById(R.id.logo);
        ImageView codeView = frame.findViewById(R.id.codeImage);
        TextView message = frame.findViewById(R.id.message);
        TextView ticketType = frame.findViewById(R.id.ticketType);
        TextView ticketDescription = frame.findViewById(R.id.ticketDescription);
        TextView ticketOwner = frame.findViewById(R.id.ticketOwner);
        TextView ticketSerial = frame.findViewById(R.id.ticketSerial);

        // Configure the text views
        message.setText("Go to gondola and present this code to attendant");
        ticketType.setText(ticket.titleCaseVariant());
        ticketDescription.setText(ticket.describeStatus());
        logoView.setImageResource(R.mipmap.ic_launcher);

        // Render the serial number as a square code image
        Bitmap codeBitmap = null;
        try
        {
            // Example: at density 3.0 the code image is 840 by 840 pixels.
            int size = (int)(TappedApp.density * 280.0);
            EnumMap<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            // A margin of one module keeps the quiet zone thin, so the code fills more of the
            // bitmap.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(ticket.mediaSerialNumber, com.google.zxing.BarcodeFormat.QR_CODE, size, size, hints);
            // RGB_565 has no alpha channel, which suits a black-and-white image and uses half the
            // memory of ARGB_8888.
            codeBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            // Each true module becomes black and each false one white. With size 840, that is
            // 705,600 setPixel calls.
            for (int x = 0; x < size; x++)
                for (int y = 0; y < size; y++)
                    codeBitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        catch (Exception e)
        {
            // Show whatever was rendered so far
        }
        // If encoding throws before the bitmap exists, codeBitmap stays null and the view shows no
        // code.
        codeView.setImageBitmap(codeBitmap);
        ticketOwner.setText(ticket.owner);
        ticketSerial.setText(ticket.mediaSerialNumber);

        return dialog;
    }

    @Override
    public void onDestroy()
    {
        // Restore the brightness to system default (auto)
        activity.getWindow().setFlags(0, LayoutParams.FLAG_SECURE);
        LayoutParams lp = activity.getWindow().getAttributes();
        // BRIGHTNESS_OVERRIDE_NONE returns the window to the user's brightness setting.
        lp.screenBrightness = LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);

        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        // DialogFragment.onStart shows the dialog, so the window changes that follow apply to a
        // window that is already showing.
        super.onStart();

        // Analytics
        TappedApp.logScreenView("Action", "Tickets: display code");

        // Make the dialog the full-screen size of its window
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Its background needs to be explicitly set for the layout parameters to have any effect
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.DKGRAY));
    }
}
