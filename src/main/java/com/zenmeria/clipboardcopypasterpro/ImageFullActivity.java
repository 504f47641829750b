package com.zenmeria.clipboardcopypasterpro;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import app.clipboard.PaddingInsetsListener;
import app.imageloader.ImageLoader;
import app.imageloader.ImageRequest;

import compat.InsetsSupport;

/** Shows the image of the intent's data URI over the whole screen. */
public class ImageFullActivity extends Activity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // the saved theme, set before the views inflate
        setTheme(PreferenceManager.getDefaultSharedPreferences(this).getInt("THEME", R.style.AppTheme));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full);
        InsetsSupport.setInsetsListener(findViewById(R.id.root_layout), new PaddingInsetsListener(0));
        ImageView image = findViewById(R.id.image_full);
        // through the app's image loader, scaled to the screen: ImageView.setImageURI decodes full size
        new ImageRequest(ImageLoader.getInstance(), getIntent().getData()).into(image);
    }
}
