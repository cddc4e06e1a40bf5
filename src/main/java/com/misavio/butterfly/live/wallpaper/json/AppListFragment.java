/*
 * Builds one tab page. It reads the JSON asset named in its arguments, turns each entry of the
 * "tools" array into an AppInfo, puts the featured app in front and hands the list to
 * AppListAdapter.
 */
package com.misavio.butterfly.live.wallpaper.json;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.misavio.butterfly.live.wallpaper.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One tab page listing the apps of a JSON asset. The asset name and featured app arrive through
 * the constructor and are kept in the arguments, so that a page the system restores through the
 * empty constructor has them too.
 */
@SuppressLint("ValidFragment")
public class AppListFragment extends Fragment {
	ArrayList<AppInfo> jsonApps;
	String jsonContent, assetName;
	View rootView;
	AppListAdapter adapter;
	ArrayList<AppInfo> allApps;
	ListView appList;
	AppInfo featuredApp;
	Button downloadButton;
	RelativeLayout appRow;
	ImageView appIcon;
	public AppListFragment() {
	}
	@SuppressLint("ValidFragment")
	public AppListFragment(String assetName, AppInfo featuredApp) {
		Bundle args = new Bundle();
		args.putString("assetName", assetName);
		args.putSerializable("featuredApp", featuredApp);
		setArguments(args);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needs arguments. Both values are read again on every onCreateView, so a recreated view
		// uses the same asset and featured app.
		assetName = getArguments().getString("assetName");
		featuredApp = (AppInfo) getArguments().getSerializable("featuredApp");
		rootView = inflater.inflate(R.layout.fragment_tab1, container, false);
		appList = (ListView) rootView.findViewById(R.id.app_list);
        allApps=new ArrayList<>();
		appRow=(RelativeLayout)rootView.findViewById(R.id.rel_app1);
		appIcon= (ImageView) rootView.findViewById(R.id.app1);
		downloadButton=(Button)rootView.findViewById(R.id.btn_download);
        appList.setFocusable(false);
		
		jsonContent = AssetReader.readAsset(getActivity(), assetName);
		jsonApps = new ArrayList<>();
		// Expects an object whose "tools" array holds objects with six string keys; getString
		// throws JSONException when a key is missing.
		try {
			JSONObject dataObject = new JSONObject(jsonContent);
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
				jsonApps.add(appInfo);
			}
		}
		catch (JSONException e) {
			// A parse error ends the loop early; the entries parsed before it stay in jsonApps and
			// are still shown.
			e.printStackTrace();
		}
		// Index 0 must be the featured app, because AppListAdapter draws position 0 as the
		// featured block and starts its three-app rows at position 1.
		allApps.add(0, featuredApp);
		allApps.addAll(jsonApps);
		adapter = new AppListAdapter(getActivity(), allApps);
		appList.setAdapter(adapter);
		return rootView;
	}
}
