/*
 * Shows the app catalogue as tabbed pages. When there is a network and the wallpaper package's
 * MainActivity already holds server categories in its static list, this screen copies them, takes
 * out the "BANNERS" group, orders the rest by AppHelper's category order and pages them. Otherwise
 * it pages the apps of the local banners.json asset. A background task opens a full-screen ad two
 * seconds after start, and the back key shows a more-apps dialog unless the static
 * returnedFromMoreApps flag is set. The toolbar's home button goes back, and its menu item opens a
 * Facebook page.
 */
package com.misavio.butterfly.live.wallpaper.json;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.misavio.butterfly.live.wallpaper.FullScreenAd;
import com.misavio.butterfly.live.wallpaper.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
	Button exitButton, cancelButton;
	ImageView appIcon1, appIcon2, appIcon3, appIcon4, appIcon5, appIcon6, appIcon7, appIcon8, appIcon9;
	ViewPager viewPager;
	Toolbar toolbar;
	ArrayList<AppInfo> moreApps;
	TabLayout tabLayout;
	String jsonContent;
	/**
	 * categories is a local copy of the server list; sortedCategories holds the categories that
	 * appear in the category order, in that order.
	 */
	ArrayList<AppCategory> categories, sortedCategories;
	/**
	 * getFacebookUrl builds the link from these; the page id is used only for older versions of
	 * the Facebook app.
	 */
	public static String facebookUrl = "https://www.facebook.com/ExampleDeveloper", facebookPageId = "FACEBOOK_PAGE_ID";
	/**
	 * Starts empty and stays empty unless the server data has a "BANNERS" category.
	 */
	ArrayList<AppItem> banners;
	/**
	 * The fallback path: fills moreApps from the banners.json asset and pages it. moreApps must
	 * already exist, as onCreate makes it, and a second call would append a second copy of the
	 * apps.
	 */
	private void loadAppsFromJson() {
		jsonContent = AssetReader.readAsset(getApplicationContext(), "banners.json");
		
		try {
			JSONObject dataObject = new JSONObject(jsonContent);
			// Parses the same entry shape as AppListFragment does; a missing key ends the loop and
			// keeps the apps read so far.
			JSONArray array = dataObject.getJSONArray("tools");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				AppInfo appInfo = new AppInfo();
				appInfo.setName(object.getString("app_name"));
				appInfo.setCategory(object.getString("category"));
				appInfo.setDownloads(object.getString("app_downloads"));
				appInfo.setPackageName(object.getString("app_package"));
				appInfo.setRating(object.getString("app_rating"));
				appInfo.setIconName(object.getString("app_icon"));

				moreApps.add(appInfo);
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		
		viewPager.setAdapter(new AppListPagerAdapter(getSupportFragmentManager(), moreApps));
		// post runs the setup later, from the main thread's queue, rather than inside the current
		// call.
		tabLayout.post(new Runnable() {
			public void run() {
				tabLayout.setupWithViewPager(viewPager);
			}
		});
	}
	
	public String getFacebookUrl(Context context) {
		PackageManager packageManager = context.getPackageManager();
		int versionCode = 1;
		String finalUrl = null;
		try {
			versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
			if (versionCode >= 3002850) {
				finalUrl = "fb://facewebmodal/f?href=" + facebookUrl;
			} else {
				finalUrl = "fb://page/" + facebookPageId;
			}
		}
		catch (PackageManager.NameNotFoundException e) {
			finalUrl = facebookUrl;
		}
		return finalUrl;
	}
	
	/**
	 * Builds a new dialog on each call; setCancelable(false) and setCanceledOnTouchOutside(false)
	 * leave its two buttons as the only way to close it.
	 */
	public void showMoreAppsDialog() {
		final Dialog myapps = new Dialog(this);
		myapps.requestWindowFeature(Window.FEATURE_NO_TITLE);
		myapps.setContentView(R.layout.moreapps);
		myapps.setCancelable(false);
		myapps.setCanceledOnTouchOutside(false);
		appIcon1 = (ImageView) myapps.findViewById(R.id.app1);
		appIcon2 = (ImageView) myapps.findViewById(R.id.app2);
		appIcon3 = (ImageView) myapps.findViewById(R.id.app3);
		appIcon4 = (ImageView) myapps.findViewById(R.id.app4);
		appIcon5 = (ImageView) myapps.findViewById(R.id.app5);
		appIcon6 = (ImageView) myapps.findViewById(R.id.app6);
		appIcon7 = (ImageView) myapps.findViewById(R.id.app7);
		appIcon8 = (ImageView) myapps.findViewById(R.id.app8);
		appIcon9 = (ImageView) myapps.findViewById(R.id.app9);
		cancelButton = (Button) myapps.findViewById(R.id.cancel);
		exitButton = (Button) myapps.findViewById(R.id.exit);
		
		// Requires at least nine entries so that indexes 0 to 8 below exist; otherwise the icons
		// keep the images from the layout.
		final boolean remoteIcons = com.misavio.butterfly.live.wallpaper.MainActivity.remoteMode && com.misavio.butterfly.live.wallpaper.MainActivity.topApps.size()>=9;
		if(remoteIcons){
			// Picasso loads each icon URL into its view in the background, so the dialog can show
			// before the images arrive.
			Picasso.with(MainActivity.this.getApplicationContext()).load(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(0).getIconUrl()).into(appIcon1);
			Picasso.with(MainActivity.this.getApplicationContext()).load(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(1).getIconUrl()).into(appIcon2);
			Picasso.with(MainActivity.this.getApplicationContext()).load(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(2).getIconUrl()).into(appIcon3);
			Picasso.with(MainActivity.this.getApplicationContext()).load(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(3).getIconUrl()).into(appIcon4);
			Picasso.with(MainActivity.this.getApplicationContext()).load(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(4).getIconUrl()).into(appIcon5);
			Picasso.with(MainActivity.this.getApplicationContext()).load(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(5).getIconUrl()).into(appIcon6);
			Picasso.with(MainActivity.this.getApplicationContext()).load(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(6).getIconUrl()).into(appIcon7);
			Picasso.with(MainActivity.this.getApplicationContext()).load(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(7).getIconUrl()).into(appIcon8);
			Picasso.with(MainActivity.this.getApplicationContext()).load(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(8).getIconUrl()).into(appIcon9);
		}
		// All nine icons share this one Animation object.
		Animation animationzoomin = AnimationUtils.loadAnimation(MainActivity.this, R.anim.zoomin);
		appIcon1.setAnimation(animationzoomin);
		appIcon2.setAnimation(animationzoomin);
		appIcon3.setAnimation(animationzoomin);
		appIcon4.setAnimation(animationzoomin);
		appIcon5.setAnimation(animationzoomin);
		appIcon6.setAnimation(animationzoomin);
		appIcon7.setAnimation(animationzoomin);
		appIcon8.setAnimation(animationzoomin);
		appIcon9.setAnimation(animationzoomin);
		
		exitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Sends the user to the home screen first, then ends this process.
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MainActivity.this.startActivity(startMain);
				try {
					Process.killProcess(Process.myPid());
				}
				catch (Exception e) {
				}
				MainActivity.this.finish();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Closes only the dialog; the activity stays open.
				myapps.dismiss();
			}
		});
		// When the remote icons were loaded, each icon opens the store page of topApps at the
		// matching index (icons 1 to 9 map to indexes 0 to 8). Otherwise it opens a fixed package
		// name, as its own image shows.
		appIcon1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(remoteIcons){
					MainActivity.this.openPlayStore(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(0).getPackageName());
				}else {
					MainActivity.this.openPlayStore("com.misavio.callernameannouncer");
				}
			}
		});
		appIcon2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(remoteIcons){
					MainActivity.this.openPlayStore(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(1).getPackageName());
				}else {
					MainActivity.this.openPlayStore("com.misavio.gpsroutefinder");
				}
			}
		});
		appIcon3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(remoteIcons){
					MainActivity.this.openPlayStore(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(2).getPackageName());
				}else {
					MainActivity.this.openPlayStore("com.misavio.flowerphotoframes");
				}
			}
		});
		appIcon4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(remoteIcons){
					MainActivity.this.openPlayStore(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(3).getPackageName());
				}else {
					MainActivity.this.openPlayStore("com.misavio.fingerprintbloodpressureprank");
				}
			}
		});
		appIcon5.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(remoteIcons){
					MainActivity.this.openPlayStore(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(4).getPackageName());
				}else {
					MainActivity.this.openPlayStore("com.misavio.callerlocation");
				}
			}
		});
		appIcon6.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(remoteIcons){
					MainActivity.this.openPlayStore(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(5).getPackageName());
				}else {
					MainActivity.this.openPlayStore("com.misavio.fakemoneyscannerprank");
				}
			}
		});
		appIcon7.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(remoteIcons){
					MainActivity.this.openPlayStore(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(6).getPackageName());
				}else {
					MainActivity.this.openPlayStore("com.misavio.flashlight");
				}
			}
		});
		appIcon8.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(remoteIcons){
					MainActivity.this.openPlayStore(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(7).getPackageName());
				}else {
					MainActivity.this.openPlayStore("com.misavio.fingerbodytemperatureprank");
				}
			}
		});
		appIcon9.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(remoteIcons){
					MainActivity.this.openPlayStore(com.misavio.butterfly.live.wallpaper.MainActivity.topApps.get(8).getPackageName());
				}else {
					MainActivity.this.openPlayStore("com.misavio.mobile.caller.number.locator");
				}
			}
		});
		myapps.show();
	}
	
	public void openPlayStore(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With no app for market links there is no store to open, and the tap does nothing.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}
	public void openFullScreenAd() {
		try {
			// Any failure to start the ad screen is ignored, so the catalogue stays up.
			startActivity(new Intent(this, FullScreenAd.class));
		}catch (Exception e){

		}
	}
	/**
	 * context is used only for the Facebook app lookup in getFacebookUrl; the intent is started
	 * from this activity.
	 */
	public void openFacebook(Context context) {
		Intent facebookIntent = new Intent(Intent.ACTION_VIEW);
		String facebookUrl = getFacebookUrl(context);
		facebookIntent.setData(Uri.parse(facebookUrl));
		startActivity(facebookIntent);
	}
	
	@Override
	public void onBackPressed() {
		// The flag lives in the wallpaper package's MainActivity; while it is false, the back key
		// opens the more-apps dialog instead of leaving.
		if(com.misavio.butterfly.live.wallpaper.MainActivity.returnedFromMoreApps){
			super.onBackPressed();
		}else {
			showMoreAppsDialog();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

      	viewPager = (ViewPager) findViewById(R.id.pager);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);
		categories = new ArrayList<>();
		sortedCategories = new ArrayList<>();
		banners = new ArrayList<>();
        // Keeps up to three pages on each side of the current one alive, so their fragments are
        // not rebuilt when the user switches to a nearby tab.
        viewPager.setOffscreenPageLimit(3);
		
		//List for the apps of the local json data
		moreApps = new ArrayList<>();
		
		//Initialize toolbar with home button, without title.
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		toolbar.setNavigationIcon(R.drawable.home);

		//Go to full screen ad after 2 seconds.
		try {
			// A failure to start the task is ignored, and the screen loads either way.
			new SplashAdTask().execute();
		}catch (Exception e){

		}
		
		
		//======== Internet available part ========
		if (AppHelper.isNetworkAvailable(getApplicationContext())) {
			if (com.misavio.butterfly.live.wallpaper.MainActivity.categories.size() > 0) { //If server categories are available
				
				// Copies the references into a new list, so removing the BANNERS entry below
				// leaves the shared static list unchanged.
				categories.addAll(com.misavio.butterfly.live.wallpaper.MainActivity.categories); // copy contents of app categories to local arraylist.
				
				//If data contained one of the category named "BANNERS", keep its items as banners and remove it.
				for (int i = 0; i < categories.size(); i++) {
					if (categories.get(i).getName().equals("BANNERS")) {
						// Takes the items from the static list at index i, which lines up with the
						// copy until an entry is removed.
						banners = com.misavio.butterfly.live.wallpaper.MainActivity.categories.get(i).getItems();
						categories.remove(i);
					}
				}

				//Creating the category orders
				ArrayList<String> orderedCategories = new AppHelper().getCategoryOrder();
				//Ordered pages will stored in an arraylist.
				while (!(orderedCategories.size() == 0)) {

					// Each pass finds the category named by the first remaining order entry, moves
					// it to sortedCategories and drops that name. Categories absent from the order
					// list never get a page, and an ordered name with no category is dropped too.
					for (int i = 0; i < categories.size(); i++) {
						if (categories.get(i).getName().equals(orderedCategories.get(0))) {
							sortedCategories.add(categories.get(i));
							break;
						}
					}
					// Dropping the head on every pass makes the loop end after one pass per order
					// entry. For example, order [A, B, C] with categories B, C and D gives passes
					// that find nothing, then B, then C, so sortedCategories becomes [B, C] and D
					// gets no page.
					orderedCategories.remove(0);
				}

				//Sending app categories to pagerAdapter
				CategoryPagerAdapter adapter = new CategoryPagerAdapter(sortedCategories, getSupportFragmentManager(), banners);
				viewPager.setAdapter(adapter);
				tabLayout.post(new Runnable() {
					public void run() {
						tabLayout.setupWithViewPager(viewPager);
					}
				});
			}else {
				// There are no server categories, so the local asset is used, just as when
				// offline.
				loadAppsFromJson();
			}
			
		}
		//======== No internet available part ========
		else {
			loadAppsFromJson();
		}

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu items from xml file.
		getMenuInflater().inflate(R.menu.my_activity_menu, menu);
		// Returning true shows the inflated menu.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
			case android.R.id.home:
				// Calls the superclass directly, which skips this class's onBackPressed and so its
				// more-apps dialog.
				super.onBackPressed();
				handled = true;
				break;
			case R.id.menu_settings:
				openFacebook(getApplicationContext());
				handled = true;
				break;
			default:
				handled = super.onOptionsItemSelected(item);
				break;
		}
		return handled;
	}


	/**
	 * Waits in doInBackground, off the main thread, and opens the ad from onPostExecute, which
	 * runs on the main thread.
	 */
	private class SplashAdTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... voids) {
			try {
				Thread.sleep(2*1000);
			} catch (InterruptedException e) {
				// An interrupted sleep still returns normally, so the ad opens early rather than
				// not at all.
				e.printStackTrace();
			}
			return null;
		}
		protected void onPostExecute(Void result){
			super.onPostExecute(result);
			openFullScreenAd();
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}
	}
}
