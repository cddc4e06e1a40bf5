/*
 * Shows a list of butterfly wallpaper themes with native ads mixed in, fetches the chosen theme's
 * GIF to external storage, stores its number under "clickpos" in the default shared preferences,
 * and opens the live wallpaper screen for GifPaperService. onCreate builds the theme list, hands
 * it to ThemeAdapter and starts loading native ads, which onAdsLoaded later splices into the same
 * list. A tap sets selectedPos and runs ThemeDownloadTask, whose onPreExecute, doInBackground and
 * onPostExecute share selectedPos and the static isOnline flag. The static interstitialReady flag
 * is set by the ad callbacks and read in applyWallpaper to pick the Facebook interstitial or the
 * AdMob fallback.
 */
package com.misavio.butterfly.live.wallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.misavio.butterfly.live.wallpaper.json.AppHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends Activity implements AdListener,
		InterstitialAdListener, NativeAdsManager.Listener   {


	SharedPreferences preferences;
	AdView bannerAdView;
	ImageView thumbnail1;
	ImageView thumbnail2;
	ImageView thumbnail3;
	ProgressDialog progressDialog;
	static boolean adDisplayed = false;
	ListView listView;
	ThemeItem themeItem;
	/**
	 * Theme number from ThemeItem.getPosition (1 to 8), not the list index; written on the UI
	 * thread by row clicks and read by the download task.
	 */
	int selectedPos;
	ThemeAdapter adapter;
	/**
	 * Refreshed in onCreate and again in onPreExecute, so the background download and
	 * onPostExecute see the state at the time of the tap.
	 */
	public static Boolean isOnline;
	com.facebook.ads.AdView fbBannerAd;
	private com.facebook.ads.InterstitialAd fbInterstitialAd;
	private NativeAdsManager nativeAdsManager;
	/**
	 * Holds ThemeItem rows and, once native ads arrive, inflated ad Views in the same list, hence
	 * the Object element type.
	 */
	private List<Object> items;
	static boolean adPending = false;
	/**
	 * Starts true; onError clears it and onAdLoaded sets it, and applyWallpaper reads it to choose
	 * which interstitial to show.
	 */
	static boolean interstitialReady = true;
	private AdChoicesView adChoicesView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, or the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);

		// Loaded up front so an interstitial may be ready by the time the first theme is applied.
		loadFbInterstitial();

		// AdMob interstitial preloaded as the fallback that showOrLoadInterstitial shows when the
		// Facebook one is not ready; load failures are swallowed.
		try {
			interstitialAd = new InterstitialAd(ThemeActivity.this);
			interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
			AdRequest adRequest = new AdRequest.Builder().build();
			interstitialAd.loadAd(adRequest);
		}
		catch (Exception e){

		}

		interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
			public void onAdLoaded() {

			}

		});
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		items = new ArrayList<>();

		ThemeListBuilder themeListBuilder = new ThemeListBuilder();

		// The adapter below receives this same list object, so ads that insertAds adds later
		// appear in it directly.
		items = themeListBuilder.buildThemes();

		themeItem = new ThemeItem();

		// Asks for four native ads, one for each ad slot ThemeAdapter reserves at list indexes 2,
		// 5, 8 and 11; onAdsLoaded is called when they are ready.
		nativeAdsManager = new NativeAdsManager(this, "YOUR_FB_NATIVE_PLACEMENT_ID", 4);
		nativeAdsManager.setListener(this);
		nativeAdsManager.loadAds();

		listView = (ListView) findViewById(R.id.list);
		adapter = new ThemeAdapter(this, items);

		listView.setAdapter(adapter);

		isOnline = isNetworkAvailable();
		// Picasso fills the three thumbnails from the first three MainActivity.topApps entries;
		// any failure, such as fewer than three entries, is swallowed.
		if (isOnline){
			try {
				Picasso.with(getApplicationContext()).load(MainActivity.topApps.get(0).getImageUrl())
						.into(thumbnail1);
				Picasso.with(getApplicationContext()).load(MainActivity.topApps.get(1).getImageUrl())
						.into(thumbnail2);
				Picasso.with(getApplicationContext()).load(MainActivity.topApps.get(2).getImageUrl())
						.into(thumbnail3);
			} catch (Exception e) {

			}


		}

		// AdMob banner from the layout, made visible and loaded only when the Facebook banner
		// fails.
		bannerAdView = (AdView) findViewById(R.id.adView);

		try {
			fbBannerAd = new com.facebook.ads.AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
			LinearLayout adContainer = (LinearLayout) findViewById(R.id.fb_adv);
			// Add the ad view to your activity layout
			adContainer.addView(fbBannerAd);
			// Request an ad
			fbBannerAd.setAdListener(new AdListener() {
				@Override
				public void onError(Ad ad, AdError adError) {

					// Fall back to the AdMob banner.
					try {
						// Falls back to AdMob only when AppHelper reports a connection.
						if (AppHelper.isConnected(getApplicationContext())) {

							bannerAdView.setVisibility(View.VISIBLE);
							final AdRequest adRequest = new AdRequest.Builder().build();
							bannerAdView.loadAd(adRequest);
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
			// Loaded after the listener is set so a load error reaches onError and triggers the
			// fallback.
			fbBannerAd.loadAd();

		} catch (Exception e) {
			// A synchronous failure while creating or attaching the Facebook banner takes the same
			// AdMob fallback.
			e.printStackTrace();

			try {
				if (AppHelper.isConnected(getApplicationContext())) {

					bannerAdView.setVisibility(View.VISIBLE);
					final AdRequest adRequest = new AdRequest.Builder().build();
					bannerAdView.loadAd(adRequest);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}


	}

	/**
	 * Builds a fresh Facebook interstitial each call, with this activity as listener so its load
	 * result toggles interstitialReady; called again after each applied theme so the next apply
	 * has a new ad.
	 */
	private void loadFbInterstitial() {
		fbInterstitialAd = new com.facebook.ads.InterstitialAd(getApplicationContext(), "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
		fbInterstitialAd.setAdListener(this);
		fbInterstitialAd.loadAd();
	}

	/**
	 * Fills an inflated ad_unit view with the ad's title, call-to-action, icon and cover media,
	 * adds the AdChoices view inside the media, then registers the whole view so taps go to the
	 * ad. The media height follows the cover's aspect ratio at container width, capped at a third
	 * of the screen height: a 1200x628 cover at 1080 px width gives 1080/1200*628 = 565, under a
	 * 1920 px screen's cap of 640.
	 */
	public void bindNativeAd(NativeAd ad, View adView, Context context) {
		// Set the Icon Image.
		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);

		TextView nativeAdTitle = ((TextView) adView.findViewById(R.id.native_ad_title));
		MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);

		// Set the call-to-action button.
		Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
		nativeAdCallToAction.setBackgroundResource(R.drawable.button1);
		RelativeLayout nativeMedia = (RelativeLayout) adView.findViewById(R.id.media);
		nativeMedia.setVisibility(View.VISIBLE);
		nativeAdCallToAction.setText(ad.getAdCallToAction());
		nativeAdCallToAction.setVisibility(View.VISIBLE);
		nativeAdTitle.setText(ad.getAdTitle());

		NativeAd.downloadAndDisplayImage(ad.getAdIcon(), nativeAdIcon);
		NativeAd.Image adCoverImage = ad.getAdCoverImage();

		int imgWidth = adCoverImage.getWidth();
		int imgHeight = adCoverImage.getHeight();
		int contWidth = 0;
		int adjustedheight = 0;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A freshly inflated, not yet laid out view has width 0, so the screen width is used
		// instead, as happens for every view made in insertAds.
		if(adView.getWidth()>0) {
			contWidth = adView.getWidth();
		}
		else{
			contWidth = dm.widthPixels;
		}
		// Scale the cover image to the container width, capped at a third of the screen height.
		adjustedheight = (int) ((double) contWidth / imgWidth * imgHeight);

		LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(contWidth, Math.min(adjustedheight, dm.heightPixels/3));
		nativeAdMedia.setLayoutParams(mediaParams);
		nativeAdMedia.setNativeAd(ad);

		adChoicesView = new AdChoicesView(this, ad);
		nativeAdMedia.addView(adChoicesView);

		ad.registerViewForInteraction(adView);

	}


	/**
	 * Adapter over the shared mixed list; before ads arrive every row is a theme, afterwards rows
	 * at the fixed indexes in adPositions are ad views.
	 */
	public class ThemeAdapter extends BaseAdapter {

		private List<Object> items;

		private Context context;

		private LayoutInflater inflater;

		private ArrayList<Integer> adPositions;
		private NativeAd currentAd;


		public ThemeAdapter(Context context, List<Object> items) {

			this.context = context;
			this.items = items;
			adPositions = new ArrayList<Integer>();

			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Indexes in the final list. Inserting in ascending order shifts later themes right,
			// so with 8 themes the ads land exactly at 2, 5, 8 and 11 and the list grows to 12;
			// the last insert at 11 equals the size at that moment and appends.
			adPositions.add(2);
			adPositions.add(5);
			adPositions.add(8);
			adPositions.add(11);

		}

		/**
		 * Each reserved slot pulls its own ad from nativeAdsManager and inflates and binds a new
		 * ad_unit view for it. List.add requires each slot index to be at most the current size,
		 * which the 8 themes satisfy.
		 */
		public synchronized void insertAds(NativeAd ads) {

			final int start = items.size();

			final int adCount = adPositions.size();

			final int count = start + adCount;

			// Insert ads into the content to be displayed.
			for (int i = 0; i < count; i++) {

				if(adPositions.contains(i))
				{
					currentAd = nativeAdsManager.nextNativeAd();
					final View adView = inflater.inflate(R.layout.ad_unit, null);
					bindNativeAd(currentAd, adView, ThemeActivity.this);


					items.add(i,adView);

					notifyDataSetChanged();

				}


			}

		}

		@Override
		public int getCount() {

			return items.size();

		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;

		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {

			// A non-null currentAd means insertAds has run; before that, indexes 2, 5, 8 and 11
			// still hold themes and must be drawn as theme rows.
			if(adPositions.contains(position) && currentAd != null){

				// Ad rows return the stored view itself instead of inflating a new one.
				view = (View) items.get(position);

			}else
			{

				if (inflater == null)
					inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// A new list_item row is inflated on every call rather than reusing the passed
				// view.
				view = inflater.inflate(R.layout.list_item, null, true);

				TextView previewName = (TextView) view.findViewById(R.id.wallpapername);

				ImageView previewImage = (ImageView) view
						.findViewById(R.id.banner);

				ImageView iconImage = (ImageView) view
						.findViewById(R.id.iconimg);

				Button applyButton = (Button) view.findViewById(R.id.btn);

				applyButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// Maps the tapped row to the theme's own number, so inserted ads do not
						// change the GIF fetched: after insertion, list index 6 holds "Florida
						// Butterfly" with number 5.
						ThemeItem theme = (ThemeItem) items.get(position);

						selectedPos = theme.getPosition();

						new ThemeDownloadTask().execute();

					}
				});

				// Tapping anywhere on the row does the same as the apply button.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						ThemeItem theme = (ThemeItem) items.get(position);

						selectedPos = theme.getPosition();

						new ThemeDownloadTask().execute();

					}
				});

				// Retrieve list item.
				ThemeItem themeItem = (ThemeItem) items.get(position);

				// Set list item title.
				previewName.setText(themeItem.getTitle());

				// Set list item preview.
				previewImage.setImageResource(themeItem.getPreviewRes());

				// Set list item icon.
				iconImage.setImageResource(themeItem.getIconRes());

			}

			return view;

		}

	}

	/**
	 * Runs on the download task's worker thread and streams the URL into <external
	 * storage>/Butterflies/output<pos>.gif. An existing file is kept, so each theme is fetched
	 * once and later taps reuse it.
	 */
	public void downloadGif(String surl, int pos) {
		InputStream is = null;
		OutputStream os = null;
		URL url = null;
		try {
			url = new URL(surl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		try {
			is = url.openStream();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		try {

			try {
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/Butterflies");
				// mkdir also returns false when the folder already exists; that case only prints
				// and the download goes on.
				if (f.mkdir()) {
					System.out.println("Directory created");
				} else {
					System.out.println("Directory is not created");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			File d = Environment.getExternalStorageDirectory();

			if (!new File(d + "/Butterflies/output" + pos + ".gif").exists()) {

				try {
					os = new FileOutputStream(d + "/Butterflies/output" + pos
							+ ".gif");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// This return sits inside the outer try, so the outer finally still closes the
					// input stream.
					return;
				}

				try {
					byte[] buff = new byte[1024];
					int read = 0;
					try {
						// Copies in 1024-byte chunks until read returns -1 at end of stream.
						while ((read = is.read(buff, 0, buff.length)) >= 0) {
							os.write(buff, 0, read);
						}
					} catch (IOException e) {
						e.printStackTrace();
						// A part of the GIF is no GIF: drop it, so that the next tap downloads it anew.
						new File(d + "/Butterflies/output" + pos + ".gif").delete();
					}

				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {

							e.printStackTrace();
						}
					}
				}
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

		}

	}

	/**
	 * Works only through shared fields and the file on disk; the Bitmap result is always null.
	 */
	private class ThemeDownloadTask extends AsyncTask<String, Bitmap, Bitmap> {

		@Override
		protected Bitmap doInBackground(String... urls) {

			// Download the GIF for every theme but the first, and only when online.
			if (!(selectedPos == 1)) {

				if (isOnline) {


					// create url to GIF from integer id.
					String gifURL = "http://cdn.example/moreapps/butterfly" + selectedPos + ".gif";

					downloadGif(gifURL, selectedPos);

				}
			}

			return null;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// Runs on the UI thread before doInBackground, so the background step reads a current
			// connectivity result.
			isOnline = isNetworkAvailable();

			progressDialog = new ProgressDialog(ThemeActivity.this);
			//Set up the Progress dialog.
			progressDialog.setTitle("Intializing...");
			progressDialog.setMessage("Please Wait...");
			progressDialog.show();

		}


		@Override
		protected void onPostExecute(Bitmap result) {

			if (progressDialog.isShowing()) {

				progressDialog.dismiss();
			}


			// Offline, a theme, the first included, is applied only when its GIF file is already
			// on disk.
			if (!isOnline) {
				File f = new File(Environment.getExternalStorageDirectory()
						+ "/Butterflies/output" + selectedPos + ".gif");
				if (f.exists()) {
					SharedPreferences preferences = PreferenceManager
							.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editor = preferences.edit();
					// commit writes synchronously, so the number is stored before the wallpaper
					// screen is opened.
					editor.putInt("clickpos", selectedPos);
					editor.commit();
					applyWallpaper();
				} else {
					Toast.makeText(getApplicationContext(),
							"Connect to internet & apply this theme",
							Toast.LENGTH_LONG).show();
				}

			} else if (selectedPos != 1 && !new File(Environment.getExternalStorageDirectory()
					+ "/Butterflies/output" + selectedPos + ".gif").exists()) {
				// The download failed: there is no GIF to apply.
				Toast.makeText(getApplicationContext(),
						"Connect to internet & apply this theme",
						Toast.LENGTH_LONG).show();
			} else {

				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("clickpos", selectedPos);
				editor.commit();
				applyWallpaper();
				// Reset and reload so a new Facebook interstitial is prepared for the next apply.
				adDisplayed = false;

				try {
					loadFbInterstitial();
				} catch (Exception e) {

				}

			}
		}

	}


	/**
	 * True when any network reports CONNECTED; a missing manager or network list gives false.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			if (netInfo != null) {

				for (int i = 0; i < netInfo.length; i++) {
					if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {

						return true;

					}
				}
			}
		}

		return false;
	}


    /**
     * Called once the four native ads are ready; sets this activity as listener on one ad, then
     * fills every ad slot in the adapter.
     */
    @Override
    public void onAdsLoaded() {

        NativeAd nativeAd = nativeAdsManager.nextNativeAd();

        nativeAd.setAdListener(this);

        adapter.insertAds(nativeAd);

    }

    @Override
    public void onAdError(AdError adError) {

        // Ad error callback

    }

    /**
     * The Facebook interstitial and the native ad from onAdsLoaded both use this activity as
     * listener, so an error from either clears interstitialReady.
     */
    @Override
    public void onError(Ad ad, AdError error) {

        interstitialReady = false;

        // Ad error callback

    }

    /**
     * Also reached by loads of both the interstitial and that native ad.
     */
    @Override
    public void onAdLoaded(Ad ad) {

        // Ad loaded callback

        interstitialReady = true;

    }

    @Override
    public void onAdClicked(Ad ad) {

        // Ad clicked callback

    }

    @Override
    public void onLoggingImpression(Ad ad) {

        // Ad impression logged callback

    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {


    }

    /**
     * From API 16 opens the system preview for GifPaperService directly; older versions show a
     * hint and open the general live wallpaper chooser. An interstitial follows, the Facebook one
     * when ready, otherwise the AdMob fallback.
     */
    public void applyWallpaper() {
        Intent intent = new Intent();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(
                    WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                    new ComponentName(getApplicationContext(),
                            GifPaperService.class));
        } else {
            Toast.makeText(getApplicationContext(),
                    "Please Select Butterfly Live Wallpaper & Apply it.",
                    Toast.LENGTH_LONG).show();

            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
        }

        startActivity(intent);

        if (interstitialReady) {
            fbInterstitialAd.show();
        } else {
            showOrLoadInterstitial();
        }
    }
    private InterstitialAd interstitialAd;

    /**
     * Shows the AdMob ad only if one is loaded, and in either case requests a new one so a later
     * call can show it.
     */
    public void showOrLoadInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }
}
