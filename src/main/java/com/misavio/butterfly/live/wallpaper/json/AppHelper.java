package com.misavio.butterfly.live.wallpaper.json;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.misavio.butterfly.live.wallpaper.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Network, install and ordering checks shared by the screens.
 */
public class AppHelper {

	/**
	 * True when a network is connected. isOnline and isConnected are the same check.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isOnline(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isConnected(Context context) {
		return isNetworkAvailable(context);
	}

	public static boolean isAppInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The names of the server's categories, BANNERS left out, in the order the server sent them.
	 */
	public ArrayList<String> getCategoryOrder() {
		ArrayList<String> names = new ArrayList<>();
		for (AppCategory category : MainActivity.categories) {
			if (!category.getName().equals("BANNERS")) {
				names.add(category.getName());
			}
		}
		return names;
	}

	/**
	 * Sorts the list in place by order, lowest first, and returns it.
	 */
	public ArrayList<AppItem> sortApps(ArrayList<AppItem> apps) {
		Collections.sort(apps, new Comparator<AppItem>() {
			public int compare(AppItem a, AppItem b) {
				return Integer.compare(a.getOrder(), b.getOrder());
			}
		});
		return apps;
	}
}
