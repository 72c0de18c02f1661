package com.meldemex;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows one local image file, the path in the extra img, full size. Its only caller, the
 * technician's thumbnails, always passes isLocal true, so no remote address is loaded.
 */
public class fullImageActivity extends AppCompatActivity {

    private Activity mContext;
    private ImageView img_full;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        mContext = this;
        initViews();
    }

    private void initViews(){
        img_full = (ImageView)findViewById(R.id.img_full);
        String img = getIntent().getStringExtra("img");
        Picasso.with(mContext).load(new File(img)).placeholder(R.drawable.default_gallery_icon).into(img_full);
    }
}
