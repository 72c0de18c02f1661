/*
 * A title-less dialog with two text rows that passes the user's choice to a callbackListner
 * supplied by its creator. Neither tap dismisses the dialog, so closing it is left to the
 * listener.
 */
package com.meldemex.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.meldemex.R;
import com.meldemex.util.fontManager;

/**
 * Asks where a photo comes from: the camera or the gallery.
 */
public class imagePickerDialog extends Dialog {

    public interface callbackListner {
        void onCamera();

        void onGallery();
    }

    /**
     * Both taps call this without a null check, so the listener must be given.
     */
    private callbackListner mListener;

    public imagePickerDialog(Activity activity, callbackListner listener) {
        super(activity);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_image_picker);
        TextView txt_camera = (TextView) findViewById(R.id.txt_camera);
        TextView txt_gallery = (TextView) findViewById(R.id.txt_gallery);
        txt_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is still showing when the callback returns.
                mListener.onCamera();
            }
        });
        txt_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onGallery();
            }
        });
        // Fonts come from fontManager, so mainApplication must have initialised it before the
        // dialog is shown.
        txt_camera.setTypeface(fontManager.getTypeFaceComforttaRegular());
        txt_gallery.setTypeface(fontManager.getTypeFaceComforttaRegular());
    }
}
