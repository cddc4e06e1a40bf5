package com.misavio.butterfly.live.wallpaper.json;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * One tab per app of banners.json, titled with its name. Each page lists the asset's apps under
 * that app as the featured row.
 */
public class AppListPagerAdapter extends FragmentPagerAdapter {
	ArrayList<AppInfo> apps;

	public AppListPagerAdapter(FragmentManager fm, ArrayList<AppInfo> apps) {
		super(fm);
		this.apps = apps;
	}

	@Override
	public Fragment getItem(int position) {
		return new AppListFragment("banners.json", apps.get(position));
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return apps.get(position).getName();
	}
}
