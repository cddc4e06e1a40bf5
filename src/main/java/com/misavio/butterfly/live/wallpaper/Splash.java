/*
 * Shows the start screen, counts launches and routes the user to MainActivity. The "isFirst" value
 * in the "moreapps" preferences chooses the path. On later launches the controls are hidden and
 * MainActivity opens after three seconds. On the first launch the user presses the start button,
 * which clears isFirst, and may first read the terms or privacy pages in a WebView dialog. That
 * path also asks for phone-state, location and storage permissions through requestPermissions,
 * which uses checkPermission to collect the ones not yet granted.
 */
package com.misavio.butterfly.live.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Splash extends Activity {
    /**
     * Names of permissions for which checkPermission returned false, i.e. not granted and with no
     * rationale to show.
     */
    List<String> deniedPermissions;
    Button startButton;
    TextView privacyView, termsView;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Static, so it is shared across instances in the process; onCreate sets it on every launch
     * before requestPermissions reads it.
     */
    static boolean firstLaunch = true;

    /**
     * Each of the four checks adds a missing permission to permissionsNeeded; all missing ones are
     * requested together with request code 1.
     */
    private void requestPermissions() {
        deniedPermissions = new ArrayList<String>();
        List<String> permissionsNeeded = new ArrayList<String>();


        if (!checkPermission(permissionsNeeded, Manifest.permission.READ_PHONE_STATE)) {
            deniedPermissions.add("READ_PHONE_STATE");
        }
        if (!checkPermission(permissionsNeeded, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            deniedPermissions.add("ACCESS_COARSE_LOCATION");
        }
        if (!checkPermission(permissionsNeeded, Manifest.permission.ACCESS_FINE_LOCATION)) {
            deniedPermissions.add("ACCESS_FINE_LOCATION");
        }
        if (!checkPermission(permissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            deniedPermissions.add("WRITE_EXTERNAL_STORAGE");
        }

        if (permissionsNeeded.size() > 0) {
            if (deniedPermissions.size() > 0) {
                // Joins the names with commas, e.g. ["READ_PHONE_STATE", "ACCESS_FINE_LOCATION"]
                // gives "You need to grant access to READ_PHONE_STATE, ACCESS_FINE_LOCATION".
                String message = "You need to grant access to " + deniedPermissions.get(0);
                for (int i = 1; i < deniedPermissions.size(); i++) {
                    message = message + ", " + deniedPermissions.get(i);
                }
                ActivityCompat.requestPermissions(Splash.this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
            } else {
                ActivityCompat.requestPermissions(Splash.this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), 1);
            }
        } else {
            // With everything granted, MainActivity opens after two seconds, but only on a later
            // launch; on the first launch the start button does the navigation.
            if (!firstLaunch) {
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(2000);
                            try {
                                Intent i = new Intent(Splash.this, MainActivity.class);
                                startActivity(i);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                        }
                    }
                };
                thread.start();
            }
        }
    }

    /**
     * Adds the permission to the list whenever it is not granted, and returns false only when it
     * is also not one to explain. A permission never asked for before gives false; one denied once
     * earlier gives true but is still added to the list.
     */
    private boolean checkPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(Splash.this, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows a page in a WebView inside an alert dialog, with a Close button that only dismisses
     * it.
     */
    public void showWebDialog(String dialogUrl, String titleText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(titleText);
        WebView wv = new WebView(this);
        wv.loadUrl(dialogUrl);
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }
        });
        builder.setView(wv);
        builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // The view lookups share this try with the launch counter, so an exception here leaves the
        // views null for the code below.
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            startButton = (Button) findViewById(R.id.letsgo);
            privacyView = (TextView) findViewById(R.id.privacy);
            termsView = (TextView) findViewById(R.id.terms_and_conditions);
            int count = preferences.getInt("posi", 0);
            SharedPreferences.Editor editor = preferences.edit();
            // Counts launches in the default preferences, e.g. a stored 0 becomes 1 on the first
            // launch; commit writes at once.
            editor.putInt("posi", count + 1);
            editor.commit();
        } catch (Exception e) {
        }
        // A separate preferences file from the default one that holds the launch count.
        prefs = getSharedPreferences("moreapps", MODE_PRIVATE);
        firstLaunch = prefs.getBoolean("isFirst", true);
        if (!firstLaunch) {
            startButton.setVisibility(View.GONE);
            termsView.setVisibility(View.GONE);
            privacyView.setVisibility(View.GONE);
            // Sleeps on a worker thread so the splash stays visible for three seconds, then opens
            // MainActivity; finish keeps Back from returning to the splash.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(3000);
                        Intent i = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(i);
                        finish();
                    } catch (Exception e) {
                    }
                }
            };
            thread.start();
        } else {
            startButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isFirst is written with commit before leaving, so the next launch takes the
                    // timed path.
                    editor = prefs.edit();
                    editor.putBoolean("isFirst", false);
                    editor.commit();
                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                }
            });
            termsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Any exception while building the dialog is ignored and the screen stays
                        // as it is.
                        showWebDialog("http://www.wallpaper-apps.example/terms-and-conditions.html", "Terms and Conditions");
                    } catch (Exception e) {
                    }
                }
            });

            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        showWebDialog("http://www.wallpaper-apps.example/privacy-policy.html", "Privacy Policy");
                    } catch (Exception e) {
                    }
                }
            });
            if (Build.VERSION.SDK_INT < 23 && !firstLaunch) {
                startButton.setVisibility(View.GONE);
                termsView.setVisibility(View.GONE);
                privacyView.setVisibility(View.GONE);
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            sleep(2000);
                            if (Build.VERSION.SDK_INT >= 23) {
                                requestPermissions();
                            } else {
                                if (!firstLaunch) {
                                    Intent i = new Intent(getBaseContext(), MainActivity.class);
                                    startActivity(i);
                                }
                            }
                            finish();
                        } catch (Exception e) {
                        }
                    }
                };
                thread.start();
            } else {
                if (!firstLaunch) {
                    startButton.setVisibility(View.GONE);
                    termsView.setVisibility(View.GONE);
                    privacyView.setVisibility(View.GONE);
                }
                // firstLaunch is true on this path, so requestPermissions only asks for missing
                // permissions and leaving the screen is left to the start button.
                requestPermissions();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
