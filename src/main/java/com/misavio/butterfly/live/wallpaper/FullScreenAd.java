/*
 * Displays the full-screen ad whose image URL MainActivity left in its static adBanner, loaded by
 * Picasso. Tapping the image opens the store page of MainActivity.adPackage, and the close view
 * finishes the activity. Both values are only read here, so MainActivity must fill them before
 * this screen starts.
 */
package com.misavio.butterfly.live.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Shows the full-screen ad that MainActivity picked into adBanner; a tap opens adPackage's store
 * page, Close leaves.
 */
public class FullScreenAd extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad);
        ImageView adImage = (ImageView) findViewById(R.id.ad_image);
        Picasso.with(getApplicationContext()).load(MainActivity.adBanner).into(adImage);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adPackage is read at tap time, not in onCreate; a null value is formatted as the
                // text null inside the id.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(String.format("market://details?id=%1$s", MainActivity.adPackage))));
            }
        });
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
