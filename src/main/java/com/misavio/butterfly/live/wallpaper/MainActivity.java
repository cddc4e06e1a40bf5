/*
 * Runs the launcher screen of a live-wallpaper app. Its buttons open the live-wallpaper picker, a
 * theme screen, a more-apps screen and a store search, while three top-app icons and a list of
 * promoted apps open store pages. Facebook Audience Network native, banner and interstitial ads
 * are requested first, and their error callbacks fall back to AdMob or to the in-app FullScreenAd
 * activity. onCreate wires the views and ads, then either fetches a remote JSON catalogue in
 * LoadAppsTask or, offline, reads banners.json from assets and opens the full-screen ad after a
 * one-second SplashTask. Most lists and flags are static, so they outlive a single activity
 * instance within the process, and remoteMode decides whether the list and the top icons read
 * server data or asset data.
 */
package com.misavio.butterfly.live.wallpaper;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.misavio.butterfly.live.wallpaper.json.AppCategory;
import com.misavio.butterfly.live.wallpaper.json.AppHelper;
import com.misavio.butterfly.live.wallpaper.json.AppInfo;
import com.misavio.butterfly.live.wallpaper.json.AppItem;
import com.misavio.butterfly.live.wallpaper.json.AssetReader;
import com.misavio.butterfly.live.wallpaper.json.UrlFetcher;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity implements InterstitialAdListener {
	/**
	 * Parse cursors for LoadAppsTask, overwritten for each section of the fetched catalogue.
	 */
	JSONObject currentSection;
	JSONArray sectionsArray;
	JSONArray currentItems;
	/**
	 * Filled from assets by loadTools and read by populateList and its click handlers only while
	 * remoteMode is false.
	 */
	ArrayList<AppInfo> tools;
	/**
	 * These static catalogue lists are replaced by new empty lists in each onCreate and then
	 * filled by LoadAppsTask on its worker thread.
	 */
	public static ArrayList<AppCategory> categories;
	public static ArrayList<AppItem> topApps;
	public static ArrayList<AppItem> fullApps;
	public static ArrayList<AppItem> fullScreenAds;
	public static ArrayList<AppItem> bannerApps;
	public static ArrayList<AppItem> categoryApps;
	/**
	 * Set in onPostExecute from the first full-screen ad entry whose package is not installed on
	 * the device.
	 */
	static String adBanner;
	static String adPackage;
	/**
	 * Keyed by section name and written once per item, so each key ends up holding the last item
	 * of its section; a section with items a then b maps to b.
	 */
	public static HashMap<String, AppItem> appsByCategory;
	/**
	 * Lets onError run its fallback only once per interstitial request; the button handlers and
	 * onBackPressed clear it again.
	 */
	static boolean interstitialShown = false;
	SharedPreferences prefs;
	/**
	 * Because this is static, the rate dialog appears at most once per process, even if onCreate
	 * runs several times.
	 */
	public static Boolean rateDialogShown = false;
	/**
	 * Once this is true, showFullScreenAd does nothing further.
	 */
	public static Boolean fullScreenOpened = false;
	/**
	 * Set by the apply and themes buttons just before loadInterstitial; onError reads and clears
	 * it to choose AdMob over FullScreenAd.
	 */
	public static Boolean adMobPending = false;
	/**
	 * Holds the "post" preference, which counts launches and is also written by the rate dialog.
	 */
	int launchCount;
	public static boolean returnedFromMoreApps = false;
	/**
	 * Raw text from the catalogue fetch; it stays null when the fetch throws, which makes
	 * doInBackground stop early.
	 */
	String allAppsJson;

	/**
	 * The YES handler writes 40 to "post", which is above the 35 ceiling that onCreate checks;
	 * onCreate only raises the value after that, so the prompt never returns once the user has
	 * agreed.
	 */
	private void showRateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle("Rate App");
		builder.setMessage("Love this App..?\nPlease rate it 5 stars.");
		builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Editor editor = prefs.edit();
				editor.putInt("post", 40);
				editor.commit();

				// Without an app that handles market links, startActivity throws, and the empty
				// catch turns the tap into a no-op.
				try {
					Intent rateIntent = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(String.format("market://details?id=%1$s",
									getPackageName())));
					startActivity(rateIntent);
				} catch (Exception e) {

				}
			}
		});
		builder.setNegativeButton("NO", new DialogInterface.OnClickListener()

		{
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();

			}
		});

		AlertDialog alert = builder.create();
		alert.show();

	}


	com.facebook.ads.AdView fbBannerAd;
	private LinearLayout nativeAdUnit;

	// An Interstitial Ad is a full screen ad
	private com.facebook.ads.InterstitialAd fbInterstitialAd;
	private NativeAd nativeAd;
	private RelativeLayout nativeAdLayout;
	private RelativeLayout nativeAdContainer;
	private LinearLayout listContainer;

	private AdChoicesView adChoicesView;



	/**
	 * Creates a fresh interstitial on every call, with this activity as its listener, so each call
	 * ends either in onAdLoaded, which shows the ad at once, or in onError.
	 */
	private void loadInterstitial() {
		fbInterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");

		fbInterstitialAd.setAdListener(this);
		fbInterstitialAd.loadAd();
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
	}

	@Override
	public void onError(Ad ad, AdError adError) {
		// Only the interstitial uses this listener. A button press has set adMobPending, so its
		// failure shows an AdMob interstitial; the launch request leaves adMobPending false, so
		// its failure opens FullScreenAd. Setting interstitialShown afterwards stops a second
		// error from opening another fallback.
		if (!interstitialShown) {
			if (adMobPending) {
				showAdMobInterstitial();
				adMobPending = false;
			} else {
				showFullScreenAd();
			}
			interstitialShown = true;
		}
	}

	/**
	 * The ad is shown as soon as it loads, so a load that finishes late still interrupts whatever
	 * screen is current.
	 */
	@Override
	public void onAdLoaded(Ad ad) {
		// Interstitial ad is loaded and ready to be displayed
		// Show the ad
		fbInterstitialAd.show();
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onLoggingImpression(Ad ad) {

	}

	com.google.android.gms.ads.AdView adMobBanner;
	private InterstitialAd adMobInterstitial;


	/**
	 * The ad_unit layout is added to ad_container before any ad arrives. On success the adfblay
	 * section is revealed and filled; on error the top section is revealed and an AdMob banner is
	 * loaded into adView instead.
	 */
	private void loadNativeAd() {
		nativeAdContainer = (RelativeLayout) findViewById(R.id.ad_container);
		LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
		nativeAdUnit = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
		nativeAdContainer.addView(nativeAdUnit);
		nativeAd = new NativeAd(this, "YOUR_FB_NATIVE_PLACEMENT_ID");
		nativeAd.setAdListener(new AdListener() {

			@Override
			public void onError(Ad ad, AdError error) {
				try {
					RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.top);
					adContainer.setVisibility(View.VISIBLE);

					com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
					AdRequest adRequest = new AdRequest.Builder().build();
					adView.loadAd(adRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}


			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Callbacks for an ad object other than the current one are ignored.
				if (nativeAd == null || nativeAd != ad) {

					return;
				}
				// Inflate Native Ad into Container

				try {
					nativeAdLayout = (RelativeLayout) findViewById(R.id.adfblay);
					nativeAdLayout.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Clears any earlier click registration before bindNativeAd registers the unit
				// again.
				nativeAd.unregisterView();
				bindNativeAd(nativeAd, nativeAdUnit, MainActivity.this);

				// Returning false leaves the touch unconsumed, so the ad's own click handling
				// still receives it.
				nativeAd.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							switch (v.getId()) {

							}
						}
						return false;


					}
				});
			}

			@Override
			public void onAdClicked(Ad ad) {

			}

			@Override
			public void onLoggingImpression(Ad ad) {
				// Native ad impression
			}
		});

		// Request an ad
		nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
	}


	/**
	 * Fills the inflated unit with the ad's title, icon, call to action and media, then registers
	 * the whole view for clicks. The media view's height scales the cover image to the reference
	 * width and is capped at a third of the screen height.
	 */
	public void bindNativeAd(NativeAd nativeAd, View view, Context context) {

		LinearLayout adUnit = (LinearLayout) view.findViewById(R.id.ad_unit);
		// Create native UI using the ad metadata.
		ImageView nativeAdIcon = (ImageView) view.findViewById(R.id.native_ad_icon);
		TextView nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);

		MediaView nativeAdMedia = (MediaView) view.findViewById(R.id.native_ad_media);
		Button nativeAdCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setBackgroundResource(R.drawable.btn);

		RelativeLayout media = (RelativeLayout) view.findViewById(R.id.media);

		// Set the Text.
		adUnit.setVisibility(View.VISIBLE);
		nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(nativeAd.getAdTitle());


		// Download and display the ad icon.
		NativeAd.Image adIcon = nativeAd.getAdIcon();
		NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

		// Download and display the cover image.
		NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
		int adWidth = adCoverImage.getWidth();
		int adHeight = adCoverImage.getHeight();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int refViewWidth = 0;
		// A view that has not been laid out yet reports width 0, so the screen width is used in
		// its place.
		if (view.getWidth() > 0) {
			refViewWidth = view.getWidth();
		} else {
			refViewWidth = metrics.widthPixels;
		}
		// For example, width 1080 and a 1200x628 cover give 1080/1200*628 = 565.2, truncated to
		// 565. On a 1920-pixel-high screen the cap is 640, so 565 stays; a 600x600 cover would
		// give 1080 and be capped to 640.
		int newAdHeight = (int) (((double) refViewWidth / adWidth) * adHeight);
		int newAdHeightLimit = metrics.heightPixels / 3;
		if (newAdHeight > newAdHeightLimit) {
			newAdHeight = newAdHeightLimit;
		}
		nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(refViewWidth, newAdHeight));
		nativeAdMedia.setNativeAd(nativeAd);

		// Only one AdChoicesView is created per activity; later binds keep the first one.
		if (adChoicesView == null) {
			adChoicesView = new AdChoicesView(MainActivity.this, nativeAd);
			nativeAdMedia.addView(adChoicesView);
		}

		nativeAd.registerViewForInteraction(view);
	}

	TextView moreLabel;
	Button moreAppsButton;
	Button applyButton;
	Button themesButton;
	Button developerButton;
	ImageView topAppView1;
	ImageView topAppView2;
	ImageView topAppView3;
	Integer themeThumbs[] = {R.drawable.t1, R.drawable.t2, R.drawable.t3,
			R.drawable.t4, R.drawable.t5, R.drawable.t6,
			R.drawable.t7, R.drawable.t8};
	Integer tools_icons[] = {R.drawable.icon1, R.drawable.icon2,
			R.drawable.icon3, R.drawable.icon4, R.drawable.icon5,
			R.drawable.icon6, R.drawable.icon7, R.drawable.icon8};

	public static Boolean remoteMode;
	String bannersJson;

	/**
	 * Opens the store page for the given package. The task flag lets it start outside the current
	 * task stack.
	 */
	public void openMarket(String packageName) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With no app for market links there is no store to open, and the tap does nothing.
		try {
			startActivity(marketIntent);
		} catch (ActivityNotFoundException e) {
		}
	}

	/**
	 * Parses the "tools" array of the bundled banners.json into AppInfo entries; tools must
	 * already be created. Each entry needs all six keys. A missing key throws JSONException, which
	 * ends the loop but keeps the entries added before it.
	 */
	private void loadTools() {
		bannersJson = AssetReader.readAsset(getApplicationContext(), "banners.json");
		try {

			JSONObject bannerobj = new JSONObject(bannersJson);
			JSONArray toolsarray = bannerobj.getJSONArray("tools");
			for (int i = 0; i < toolsarray.length(); i++) {
				JSONObject toolobj = toolsarray.getJSONObject(i);
				AppInfo info = new AppInfo();
				info.setName(toolobj.getString("app_name"));
				info.setCategory(toolobj.getString("category"));
				info.setDownloads(toolobj.getString("app_downloads"));
				info.setPackageName(toolobj.getString("app_package"));
				info.setRating(toolobj.getString("app_rating"));
				info.setIconName(toolobj.getString("app_icon"));
				tools.add(info);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
	 * state.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
			}
		}
		return false;
	}


	/**
	 * One Animation instance is shared by all three icons; setAnimation attaches it rather than
	 * calling startAnimation.
	 */
	public void animateTopIcons() {
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.zoomin);
		topAppView1.setAnimation(anim);
		topAppView2.setAnimation(anim);
		topAppView3.setAnimation(anim);
	}

	/**
	 * Both flags are set before startActivity, so an attempt that throws still blocks later
	 * attempts, and onError will not run its fallback afterwards.
	 */
	public void showFullScreenAd() {
		if (!fullScreenOpened) {
			try {
				fullScreenOpened = true;
				interstitialShown = true;
				Intent adIntent = new Intent(this, FullScreenAd.class);
				startActivity(adIntent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Steps run in order: bind views, request ads, handle launch extras, reset the catalogue
	 * lists, request an interstitial, update the launch count, then load the catalogue from the
	 * server or from assets. handleIntentExtras may call finish, but onCreate still runs to the
	 * end.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_main);
		applyButton = (Button) findViewById(R.id.b1);
		themesButton = (Button) findViewById(R.id.b2);
		moreAppsButton = (Button) findViewById(R.id.b3);
		developerButton = (Button) findViewById(R.id.b4);

		listContainer = (LinearLayout) findViewById(R.id.linear_listview);


		topAppView1 = (ImageView) findViewById(R.id.app1);
		topAppView2 = (ImageView) findViewById(R.id.app2);
		topAppView3 = (ImageView) findViewById(R.id.app3);

		moreLabel = (TextView) findViewById(R.id.more);
		adMobBanner = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
		// The AdMob banner stays hidden until the Facebook banner reports an error or cannot be
		// created.
		adMobBanner.setVisibility(View.GONE);
		loadNativeAd();
		handleIntentExtras();

		try {
			adMobInterstitial = new InterstitialAd(MainActivity.this);
			adMobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
			AdRequest requestNewInterstitial = new AdRequest.Builder().build();
			adMobInterstitial.loadAd(requestNewInterstitial);

		} catch (Exception e) {

		}

		// This listener is attached after loadAd and its callback is empty.
		adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
			public void onAdLoaded() {


			}
		});
		// Opens the wallpaper picker, then resets interstitialShown and sets adMobPending, so that
		// if the new Facebook interstitial fails, an AdMob interstitial is shown.
		applyButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				openWallpaperChooser();
				try {
					interstitialShown = false;
					adMobPending = true;
					loadInterstitial();
				} catch (Exception e) {


				}
			}
		});

		// Tries the store app's publisher search first; if no app handles market links, the same
		// listing opens as a web page.
		developerButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try {

					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=pub:Example+Publisher")));
				} catch (ActivityNotFoundException anfe) {

					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
				}
			}
		});
		moreLabel.setOnClickListener(new OnClickListener() {


			public void onClick(View v) {

				try {

					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://search?q=pub:Example+Publisher")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/developer?id=Example+Publisher")));
				}

			}
		});


		themesButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {


				Intent themeIntent = new Intent(
						getApplicationContext(),
						ThemeActivity.class);
				startActivity(themeIntent);
				try {
					interstitialShown = false;
					adMobPending = true;
					loadInterstitial();
				} catch (Exception e) {


				}
			}
		});

		// Opens the MainActivity class from the json package, which is a separate class from this
		// one.
		moreAppsButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				Intent moreAppsIntent = new Intent(
						getApplicationContext(),
						com.misavio.butterfly.live.wallpaper.json.MainActivity.class);
				startActivity(moreAppsIntent);

				returnedFromMoreApps = true;

			}
		});
		// If the Facebook banner errors or cannot be built, an AdMob banner is loaded, but only
		// while AppHelper.isOnline reports a connection.
		try {
			fbBannerAd = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.fb_adv);
			adContainer.addView(fbBannerAd);

			fbBannerAd.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {
					try {
						if (AppHelper.isOnline(getApplicationContext())) {
							adMobBanner.setVisibility(View.VISIBLE);
							AdRequest adRequest = new AdRequest.Builder().build();
							adMobBanner.loadAd(adRequest);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onAdLoaded(Ad ad) {

				}

				@Override
				public void onAdClicked(Ad ad) {

				}

				@Override
				public void onLoggingImpression(Ad ad) {

				}
			});
			fbBannerAd.loadAd();
		} catch (Exception e) {
			e.printStackTrace();

			try {
				if (AppHelper.isOnline(getApplicationContext())) {
					adMobBanner.setVisibility(View.VISIBLE);
					AdRequest adRequest = new AdRequest.Builder().build();
					adMobBanner.loadAd(adRequest);
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}

		}



		// remoteMode is assigned three times here and below; the last value, from
		// isNetworkConnected at 573, is the one that holds.
		remoteMode = isNetworkConnected();

		// These lists are static, so replacing them here discards any catalogue a previous
		// instance had loaded.
		appsByCategory = new HashMap<String, AppItem>();
		categories = new ArrayList<AppCategory>();
		topApps = new ArrayList<AppItem>();
		fullScreenAds = new ArrayList<AppItem>();
		fullApps = new ArrayList<AppItem>();
		bannerApps = new ArrayList<AppItem>();
		tools = new ArrayList<AppInfo>();

		remoteMode = AppHelper.isOnline(getApplicationContext());
		remoteMode = isNetworkConnected();

		animateTopIcons();
		try {
			loadInterstitial();
		} catch (Exception e) {
		}

		// Example: on the first launch "post" reads 0, so no dialog appears and 1 is stored. The
		// next launch reads 1, which lies in 1..35, so the dialog appears and 2 is stored. Any
		// exception is swallowed, so the count may stay unchanged.
		try {
			prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			launchCount = prefs.getInt("post", 0);

			if (launchCount > 0 && launchCount <= 35) {
				if (!rateDialogShown) {
					showRateDialog();
					rateDialogShown = true;
				}

			}
			Editor editor = prefs.edit();
			editor.putInt("post", launchCount + 1);
			editor.commit();
		} catch (Exception e) {
		}


		// When online, LoadAppsTask fills the list when it finishes. Offline, the asset tools are
		// listed at once and SplashTask opens the full-screen ad one second later.
		if (AppHelper.isOnline(getApplicationContext())) {
			try {
				new LoadAppsTask().execute();
			} catch (Exception e) {
			}
		} else {
			try {
				loadTools();
				populateList();
			} catch (Exception e) {
			}

			try {
				new SplashTask().execute();
			} catch (Exception e) {
			}


		}

		if (fullApps.size() > 0) {
			showFullScreenAd();
		}

		topAppView1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Until the server's top apps load (or when there are fewer than three), an icon
				// keeps its own image and opens its fixed package.
				if (remoteMode && topApps.size() > 0) {
					openMarket(topApps.get(0).getPackageName());
				} else {
					openMarket("com.example.callernameannouncer");
				}
			}
		});

		topAppView2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (remoteMode && topApps.size() > 1) {
					openMarket(topApps.get(1).getPackageName());
				} else {
					openMarket("com.example.gpsroutefinder");
				}
			}
		});
		topAppView3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (remoteMode && topApps.size() > 2) {
					openMarket(topApps.get(2).getPackageName());
				} else {
					openMarket("com.example.flowerphotoframes");
				}
			}
		});

	}

	/**
	 * Adds one inflated row per entry to listContainer and never removes rows, so a second call
	 * appends duplicates. With remoteMode true and four banner apps, four rows are built; if the
	 * fetch failed, bannerApps is empty and no rows appear.
	 */
	public void populateList() {
		int count = remoteMode ? bannerApps.size() : tools.size();
		for (int i = 0; i < count; i++) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.list_item, null, true);

			TextView name = (TextView) v.findViewById(R.id.wallpapername);
			ImageView banner = (ImageView) v.findViewById(R.id.banner);
			ImageView icon = (ImageView) v.findViewById(R.id.iconimg);


			Button btn = (Button) v.findViewById(R.id.btn);
			btn.setText("INSTALL NOW");
			if (remoteMode) {
				name.setText(bannerApps.get(i).getName());
				Picasso.with(getApplicationContext()).load(bannerApps.get(i).getBanner()).into(banner);
				Picasso.with(getApplicationContext()).load(bannerApps.get(i).getIcon()).into(icon);
			} else {
				String drawable = tools.get(i).getIconName().trim();
				// getIdentifier returns 0 when no drawable matches the trimmed icon name, and a
				// resource id of 0 leaves the views without a background.
				int iconId = getResources().getIdentifier(drawable, "drawable", getPackageName());
				banner.setBackgroundResource(iconId);
				icon.setBackgroundResource(iconId);
				name.setText(tools.get(i).getName());
			}

			listContainer.addView(v);
			// The index is copied to a final local so both listeners can capture it; the button
			// and the row open the same package.
			final int position = i;
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (remoteMode) {
						openMarket(bannerApps.get(position).getPackageName());
					} else {
						openMarket(tools.get(position).getPackageName());
					}

				}
			});
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if (remoteMode) {
						openMarket(bannerApps.get(position).getPackageName());
					} else {
						openMarket(tools.get(position).getPackageName());
					}
				}
			});

		}

	}


	/**
	 * A loaded ad is shown, and a new request is made on every call, so a later call may have an
	 * ad ready.
	 */
	public void showAdMobInterstitial() {
		if (adMobInterstitial.isLoaded()) {
			adMobInterstitial.show();
		}

		AdRequest adRequest = new AdRequest.Builder().build();
		adMobInterstitial.loadAd(adRequest);
	}

	/**
	 * The superclass is not called, so Back opens the more-apps screen instead of closing this
	 * one, and the flags are reset for the next interstitial.
	 */
	@Override
	public void onBackPressed() {

		startActivity(new Intent(getApplicationContext(),
				com.misavio.butterfly.live.wallpaper.json.MainActivity.class));
		returnedFromMoreApps = false;
		interstitialShown = false;
	}


	/**
	 * On API 16 and above, the picker opens straight on GifPaperService's preview. Older versions
	 * show a toast and the generic live-wallpaper list.
	 */
	public void openWallpaperChooser() {
		Intent intent = new Intent();
		final int sdkVersion = Build.VERSION.SDK_INT;
		if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
			intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
					new ComponentName(getApplicationContext(),
							GifPaperService.class));
		} else {
			Toast.makeText(
					getApplicationContext(),
					"Please Select Waterfall Live Wallpaper & Apply it.",
					Toast.LENGTH_LONG).show();
			intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		startActivity(intent);

	}


	// ---Using AsyncTask to execute long running task
	// in a worker thread--------------------
	private class LoadAppsTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Every key is required. A missing or mistyped key throws JSONException, which ends the
		 * whole parse in doInBackground, while items already added to the lists remain.
		 */
		public AppItem parseApp(int pos, JSONArray items) throws JSONException {
			JSONObject obj = items.getJSONObject(pos);
			AppItem app = new AppItem();
			app.setName(obj.getString("name"));
			app.setBanner(obj.getString("banner"));
			app.setCategory(obj.getString("category"));
			app.setApp(obj.getString("app"));
			app.setDesc(obj.getString("desc"));
			app.setDownloads(obj.getString("downloads"));
			app.setId(obj.getString("id"));
			app.setImage(obj.getString("image"));
			app.setWeb(obj.getBoolean("is_web"));
			app.setOrder(obj.getInt("order"));
			app.setPackageName(obj.getString("package_name"));
			app.setRating(obj.getString("rating"));
			app.setTrackingUrl(obj.getString("tracking_url"));
			app.setUrl(obj.getString("url"));
			return app;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs on a worker thread and writes the static lists and parse cursors directly;
		 * onPostExecute reads them afterwards on the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... voids) {
			AppHelper helper = new AppHelper();
			try {
				allAppsJson = UrlFetcher
						.fetch("http://cdn.example/moreapps/all.json");
			} catch (Exception e2) {
			}

			// nothing was fetched, so there is nothing to parse
			if (allAppsJson == null) {
				return null;
			}

			try {
				// Each section is routed by its exact name. TOP3, FULL SCREEN ADS and FULL fill
				// their own lists, and any other name becomes a category. A BANNERS category is
				// also copied into bannerApps, which populateList reads in remote mode.
				sectionsArray = new JSONArray(allAppsJson);
				// loop through each category
				for (int i = 0; i < sectionsArray.length(); i++) {
					AppCategory appCategory = new AppCategory();
					categoryApps = new ArrayList<AppItem>();
					currentSection = sectionsArray.getJSONObject(i);
					boolean bannersSection = false;
					currentItems = currentSection.getJSONArray("items");
					appCategory.setName(currentSection.getString("name"));
					if (currentSection.getString("name").equals("TOP3")) {
						for (int a = 0; a < currentItems.length(); a++) {
							AppItem app = parseApp(a, currentItems);
							topApps.add(app);
						}
						// The sorted list returned by sortApps replaces topApps.
						topApps = helper.sortApps(topApps);
					} else if (currentSection.getString("name").equals(
							"FULL SCREEN ADS")) {
						for (int a = 0; a < currentItems.length(); a++) {
							AppItem app = parseApp(a, currentItems);
							fullScreenAds.add(app);
						}
					} else if (currentSection.getString("name")
							.equals("FULL")) {
						for (int a = 0; a < currentItems.length(); a++) {
							AppItem app = parseApp(a, currentItems);
							fullApps.add(app);
						}
					} else {
						for (int b = 0; b < currentItems.length(); b++) {
							AppItem app = parseApp(b, currentItems);
							categoryApps.add(app);
							appsByCategory.put(
									currentSection.getString("name"), app);
							if (currentSection.getString("name").equals(
									"BANNERS")) {
								bannersSection = true;
							}
						}

						appCategory.setItems(categoryApps);
						categories.add(appCategory);
						if (bannersSection) {
							bannerApps.addAll(appCategory.getItems());
							bannersSection = false;
						}
					}
				}
			} catch (JSONException e1) {
				Log.e("Error", e1.getMessage());
				e1.printStackTrace();
			}

			return null;
		}

		/**
		 * Runs on the UI thread. With fewer than three top apps, the get call for a missing index
		 * throws IndexOutOfBoundsException, which is caught; the remaining icons and
		 * animateTopIcons are then skipped. For example, two top apps load two icons, and the
		 * third icon keeps its bundled image.
		 */
		@Override
		protected void onPostExecute(final Void unused) {

			try {

				Picasso.with(getApplicationContext())
						.load(topApps.get(0).getThumbnail()).into(topAppView1);
				Picasso.with(getApplicationContext())
						.load(topApps.get(1).getThumbnail()).into(topAppView2);
				Picasso.with(getApplicationContext())
						.load(topApps.get(2).getThumbnail()).into(topAppView3);

				animateTopIcons();
			} catch (Exception e) {
			}
			AppHelper helper = new AppHelper();
			helper.sortApps(fullScreenAds);
			// Picks the first full-screen entry whose package is not installed; if every package
			// is installed, adBanner and adPackage keep their earlier values.
			for (int i = 0; i < fullScreenAds.size(); i++) {

				if (!AppHelper.isAppInstalled(fullScreenAds.get(i).getPackageName(),
						getApplicationContext())) {
					adBanner = fullScreenAds.get(i).getFullScreenImage();
					adPackage = fullScreenAds.get(i).getPackageName();
					break;
				}
			}
			if (fullApps.size() > 0) {
				showFullScreenAd();
			}

			// The list is built only after parsing, so its rows always reflect the fetched
			// bannerApps.
			populateList();

		}

	}

	// Waits briefly, then opens the full screen ad
	private class SplashTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}

			return null;

		}

		@Override
		protected void onPostExecute(final Void voids) {

			super.onPostExecute(voids);
			// Because of the fullScreenOpened guard, this opens nothing if the full-screen ad was
			// already opened earlier in the process.
			showFullScreenAd();

		}

	}

	/**
	 * Scans the launch extras as strings. AnotherActivity set to "True" opens AnotherActivity with
	 * the image and package name and finishes this screen, and isWeb set to "True" opens url in a
	 * viewer. The matches are case-sensitive. A non-string value under either flag key reads as
	 * null, throws in equals, and the catch then skips subscribeNews.
	 */
	public void handleIntentExtras() {
		try {
			String packagename = null;
			String image = null;
			String url = null;
			boolean openAnotherActivity = false;
			boolean openWebPage = false;
			if (getIntent().getExtras() != null) {
				for (String key : getIntent().getExtras().keySet()) {
					String value = getIntent().getExtras().getString(key);
					if (key.equals("package_name")) {
						packagename = value;
					}
					if (key.equals("image")) {
						image = value;
					}
					if (key.equals("AnotherActivity") && value.equals("True")) {
						openAnotherActivity = true;
					}
					if (key.equals("isWeb") && value.equals("True")) {
						openWebPage = true;
					}
					if (key.equals("url")) {
						url = value;
					}
				}
				if (openAnotherActivity) {
					Intent i = new Intent(this, AnotherActivity.class);
					i.putExtra("image", image);
					i.putExtra("package_name", packagename);
					startActivity(i);
					this.finish();
				}
				if (openWebPage) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse(url)));
				}
			}
			// Runs whether or not any extras were present.
			subscribeNews();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * Subscribes to the "news" messaging topic; the token returned by getToken is not kept.
	 */
	private void subscribeNews() {
		FirebaseMessaging.getInstance().subscribeToTopic("news");
		FirebaseInstanceId.getInstance().getToken();
	}

}
