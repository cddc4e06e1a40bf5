package com.misavio.butterfly.live.wallpaper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class AnotherActivity extends AppCompatActivity {

    ImageView notificationView;
    Button letsGoButton, homeButton, shareButton;
    String imageUrl;
    /**
     * Kept only when the intent has no extras bundle; a bundle without "package_name" makes
     * getString replace it with null.
     */
    String packageName = "com.example.callernameannouncer";
    /**
     * Chooses the target of both the image tap and the lets-go button: webUrl when true, the store
     * page for packageName when false.
     */
    boolean openInWeb = false;
    String webUrl;

    @Override
    public void onBackPressed() {
        // Back opens MainActivity by name rather than returning to whatever started this screen,
        // and finish drops this screen from the stack.
        Intent i = new Intent(AnotherActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_ui);
        notificationView = (ImageView) findViewById(R.id.notification);
        letsGoButton = (Button) findViewById(R.id.letsgo);
        homeButton = (Button) findViewById(R.id.home);
        shareButton = (Button) findViewById(R.id.share);
        // With no extras bundle, getExtras() returns null and the first read throws, so the empty
        // catch leaves all four fields at their initial values and imageUrl stays null.
        try {
            imageUrl = getIntent().getExtras().getString("image");
            packageName = getIntent().getExtras().getString("package_name");
            openInWeb = getIntent().getExtras().getBoolean("isWeb");
            webUrl = getIntent().getExtras().getString("url");
        } catch (Exception e) {
        }
        Picasso.with(getApplicationContext()).load(imageUrl).into(notificationView);
        notificationView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Runs for every MotionEvent of a gesture (down, move, up); only the up opens the
                // target, once per tap. Returning true consumes them.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return true;
                }
                if (openInWeb) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
                    startActivity(intent);
                }
                return true;
            }
        });
        // Same choice of target as the image tap, on a click instead of a touch-up.
        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (openInWeb) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
                    startActivity(intent);
                }
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent openMain = new Intent(AnotherActivity.this, MainActivity.class);
                startActivity(openMain);
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes only this screen, unlike the home button, which also starts MainActivity.
                finish();
            }
        });
    }
}
