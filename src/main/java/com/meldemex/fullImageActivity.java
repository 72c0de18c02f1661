package com.meldemex;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Shows one image full size: a local file when the extra isLocal is true, else the address in img.
 */
public class fullImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image);
        ImageView img_full = (ImageView) findViewById(R.id.img_full);
        String img = getIntent().getStringExtra("img");
        if (getIntent().getBooleanExtra("isLocal", false)) {
            Picasso.with(this).load(new File(img)).placeholder(R.drawable.default_gallery_icon).into(img_full);
        } else {
            Picasso.with(this).load(img).placeholder(R.drawable.default_gallery_icon).into(img_full);
        }
    }
}
