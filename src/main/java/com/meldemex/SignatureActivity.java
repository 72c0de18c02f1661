/*
 * Collects a finger-drawn signature and saves it as an image. The inner signature view adds touch
 * points to one Path and redraws it. On Save the activity first checks that the path is not empty.
 * It then renders the view onto a white bitmap, writes it as a PNG under getFilesDir, records the
 * absolute path in PrefHelper and finishes. Nothing is returned through setResult, so the reading
 * screen finds the file only through the preference.
 */
package com.meldemex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.meldemex.util.PrefHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The pad the customer signs with a finger. Save writes the drawing as a PNG in the app's files and
 * stores its path for technicianComplainDetailActivity, which reads it in onResume.
 */
public class SignatureActivity extends AppCompatActivity {

    private Activity mContext;
    private FrameLayout ly_signature;
    private Button btn_save;
    private signature mSignature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        mContext = this;
        initViews();
    }

    private void initViews(){
        ly_signature = (FrameLayout)findViewById(R.id.ly_signature);
        btn_save = (Button)findViewById(R.id.btn_save);
        mSignature = new signature(mContext);
        ly_signature.addView(mSignature);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Path.isEmpty stays true until the first ACTION_DOWN, so Save with no touches
                // shows the toast and writes nothing. A single tap adds a zero-length segment,
                // which passes this check.
                if (mSignature.mPath.isEmpty()) {
                    Toast.makeText(mContext, "Please take customer signature", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // The time in milliseconds gives each save its own file name. Earlier
                    // signature files are not overwritten and stay in the app's files directory.
                    File file = new File(getFilesDir(), "signature_" + System.currentTimeMillis() + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so compress ignores the quality value of 100.
                    mSignature.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    // The preference is written only after the stream closes. If compress or close
                    // throws, the catch runs instead and the stored path is left unchanged.
                    PrefHelper.setString(PrefHelper.PREF_KEY_SIGNATURE_FILE_PATH, file.getAbsolutePath());
                    finish();
                } catch (Exception e) {
                    // Any failure to create, write or close the file keeps the screen open with a
                    // toast, so the customer can sign and save again.
                    e.printStackTrace();
                    Toast.makeText(mContext, "There is some problem. Please try again later!", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Draws the finger's path in black on white.
     */
    public static class signature extends View {

        private final Paint mPaint = new Paint();
        /**
         * One Path collects every stroke and is never cleared. Each new ACTION_DOWN starts another
         * stroke in the same path.
         */
        private final Path mPath = new Path();

        public signature(Context context) {
            super(context);
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            mPaint.setStrokeWidth(5f);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // moveTo starts a stroke without joining it to the end of the previous one, so
                // separate letters stay unconnected.
                mPath.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                // Only the event's current point is added. Historical points batched inside a MOVE
                // are skipped, so fast strokes come out as straight chords.
                mPath.lineTo(event.getX(), event.getY());
            }
            // invalidate schedules onDraw, so the stroke appears while it is being drawn.
            invalidate();
            return true;
        }

        Bitmap getBitmap() {
            // Math.max(...,1) stops createBitmap from receiving 0 before layout, because a zero
            // width or height makes it throw.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The view draws only the black path, so the white fill goes first. Without it the PNG
            // background would be transparent.
            canvas.drawColor(Color.WHITE);
            draw(canvas);
            return bitmap;
        }
    }
}
