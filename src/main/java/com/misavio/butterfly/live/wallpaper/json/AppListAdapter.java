/*
 * Turns a list of apps into a ListView where position 0 is a featured block and the rest come in
 * rows of three, each row under a section title that cycles through a fixed list. Only positions
 * 1, 4, 7 and so on draw a row, using the app at that position and the next two. The positions in
 * between get a collapsed, invisible view, so the ListView still has one view per app. Each app
 * place either opens its store page or, through openOrInstall, launches the app when AppHelper
 * reports it installed. The view fields are shared scratch slots that each getView or bindRow call
 * overwrites.
 */
package com.misavio.butterfly.live.wallpaper.json;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.misavio.butterfly.live.wallpaper.R;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
	Context context;
	ArrayList<AppInfo> apps;
	LayoutInflater inflater;
	/**
	 * One title per group of three, so these six cover positions 1 to 18; later groups take them
	 * again from the first.
	 */
	String[] sectionTitles = {"Must have Apps", "Daily 3 Apps", "New Apps", "Top Apps", "Popular Apps", "Apps for Fun"};

	/**
	 * Reassigned on every binding, so they hold only the views of the row bound most recently; the
	 * click listeners never read them and look apps up by position instead.
	 */
	ImageView rowIcon1, rowIcon2, rowIcon3,featuredIcon;
	TextView appName1, appName2, appName3,sectionTitleView;
	RelativeLayout row1, row2, row3;
	Button dnldButton1,dnldButton2,dnldButton3,featuredButton;

	public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.apps = apps;
	}
	
	/**
	 * Fills one three-app row from apps at position, position+1 and position+2. Where the list
	 * ends before position+2, the row's later places stay empty and hidden.
	 */
	private void bindRow(View rowView, final int position) {
		row1 = (RelativeLayout) rowView.findViewById(R.id.rel_app1);
		row2 = (RelativeLayout) rowView.findViewById(R.id.rel_app2);
		row3 = (RelativeLayout) rowView.findViewById(R.id.rel_app3);
		rowIcon1 = (ImageView) rowView.findViewById(R.id.app_icon);
		rowIcon2 = (ImageView) rowView.findViewById(R.id.app2);
		rowIcon3 = (ImageView) rowView.findViewById(R.id.app3);
		dnldButton1=(Button)rowView.findViewById(R.id.dnld_icon);
		dnldButton2=(Button)rowView.findViewById(R.id.dnld_icon1);
		dnldButton3=(Button)rowView.findViewById(R.id.dnld_icon2);
		sectionTitleView=(TextView)rowView.findViewById(R.id.apps_tittle);
		appName1 = (TextView) rowView.findViewById(R.id.app_name);
		appName2 = (TextView) rowView.findViewById(R.id.app_name2);
		appName3 = (TextView) rowView.findViewById(R.id.app_name3);
		appName1.setText(apps.get(position).getName());
		// For example, with 5 apps (the featured one plus four), the row at position 4 gets
		// hasSecond = 5 < 5 = false, so only its first place is filled.
		final boolean hasSecond = position + 1 < apps.size(), hasThird = position + 2 < apps.size();
		// INVISIBLE, unlike GONE, keeps a hidden place's room in the layout.
		row2.setVisibility(hasSecond ? View.VISIBLE : View.INVISIBLE);
		row3.setVisibility(hasThird ? View.VISIBLE : View.INVISIBLE);
		if (hasSecond) appName2.setText(apps.get(position + 1).getName());
		if (hasThird) appName3.setText(apps.get(position + 2).getName());

		// getIconResId returns 0 when no drawable has that name, and setBackgroundResource(0)
		// leaves the icon with no background.
		rowIcon1.setBackgroundResource(getIconResId(position));
		markIfInstalled(apps.get(position).getPackageName(), dnldButton1);
		if (hasSecond) markIfInstalled(apps.get(position + 1).getPackageName(), dnldButton2);
		if (hasThird) markIfInstalled(apps.get(position + 2).getPackageName(), dnldButton3);
		row1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openMarketPage(apps.get(position).getPackageName().trim());
			}
		});
		dnldButton1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openOrInstall(apps.get(position).getPackageName().trim());
			}
		});
		if (hasSecond) rowIcon2.setBackgroundResource(getIconResId(position + 1));
		row2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openMarketPage(apps.get(position + 1).getPackageName().trim());
			}
		});
		dnldButton2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openOrInstall(apps.get(position + 1).getPackageName().trim());
			}
		});
		if (hasThird) rowIcon3.setBackgroundResource(getIconResId(position + 2));
		row3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openMarketPage(apps.get(position + 2).getPackageName().trim());
			}
		});
		dnldButton3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				openOrInstall(apps.get(position + 2).getPackageName().trim());
			}
		});
	}
	
	public int getIconResId(int position) {
		// Needs a non-null icon name; trim removes spaces around the name read from JSON before
		// the name is looked up in this app's own package.
		String iconName = apps.get(position).getIconName().trim();
		return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
	}
	
	public void openMarketPage(String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", packageName)));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// With no app for market links there is no store to open, and the tap does nothing.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
	}

	public void markIfInstalled(String packageName, Button button){
		// Only ever sets "Open". A button for an app that is not installed keeps its layout text,
		// and no earlier "Open" carries over because each getView call inflates a new view.
		if(AppHelper.isAppInstalled(packageName, context)) {button.setText("Open"); }
	}
	public void launchApp(String packageName){
		// Returns null when the package is missing or has no launcher activity, and then nothing
		// starts.
		Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launchIntent != null) {
			context.startActivity(launchIntent);//null pointer check in case package name was not found
		}
	}
	/**
	 * Used by the featured row and the rows' buttons: launches the app when installed, else opens
	 * its store page. launchApp does nothing when no launch intent exists.
	 */
	public void openOrInstall (String packageName){
		if(AppHelper.isAppInstalled(packageName, context)){
			launchApp(packageName);
		}else {
			openMarketPage(packageName);
		}
	}
	@Override
	public int getCount() {
		// Counts every app, although only positions 0, 1, 4, 7 and so on show anything; the other
		// positions get the collapsed views built in getView.
		return apps.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// A new view is inflated on every call and convertView is never reused, so no row
			// keeps text, visibility or listeners from another position.
			convertView = inflater.inflate(R.layout.app_list_item2, parent, false);
			row1 = (RelativeLayout) convertView.findViewById(R.id.rel_app1);
			featuredIcon = (ImageView) convertView.findViewById(R.id.app1);
			featuredButton=(Button) convertView.findViewById(R.id.btn_download);
			markIfInstalled(apps.get(position).getPackageName(), featuredButton);
			featuredIcon.setBackgroundResource(getIconResId(position));
			row1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					openOrInstall(apps.get(position).getPackageName().trim());
				}
			});
			featuredButton.setFocusable(false);
			featuredButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					openOrInstall(apps.get(position).getPackageName().trim());
				}
			});
		}else {
			convertView = inflater.inflate(R.layout.homepage_list_item1, parent, false);
			// Positions 1, 4 and 7 start rows, since 0, 3 and 6 divide by 3; positions 2, 3, 5 and
			// 6 hold apps that those rows already show.
			if ((position-1)%3==0) {
				bindRow(convertView,position);
				// Must run after bindRow, which sets sectionTitleView. Position 4 gives (4-1)/3 =
				// 1, which is "Daily 3 Apps"; position 19 gives 18/3 = 6, and 6 % 6 = 0 wraps back
				// to "Must have Apps".
				sectionTitleView.setText(sectionTitles[(position-1)/3 % sectionTitles.length]);
			} else {
				// The ListView still needs a view at these positions; hiding this one and setting
				// its height to 1 pixel makes it take almost no room.
				convertView.setVisibility(View.INVISIBLE);
				convertView.getLayoutParams().height = 1;
			}
		}
		return convertView;
	}
}
