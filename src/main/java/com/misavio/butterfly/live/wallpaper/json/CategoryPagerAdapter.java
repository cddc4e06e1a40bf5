/*
 * Builds one fragment per category for a ViewPager. getItem puts at most one banner and then the
 * category's items into a new list, and CategoryFragment carries that list in its argument Bundle,
 * reading it back in onCreateView. Each row inflates list_item, loads the banner and icon with
 * Picasso, and sends both the button tap and the row tap to the app's store page.
 */
package com.misavio.butterfly.live.wallpaper.json;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.misavio.butterfly.live.wallpaper.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One tab per server category, titled with its name. A page lists the category's apps as the
 * home screen lists its banner apps, led by the banner at the tab's index when there are banners.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
	ArrayList<AppCategory> categories;
	ArrayList<AppItem> banners;

	public CategoryPagerAdapter(ArrayList<AppCategory> categories, FragmentManager fm, ArrayList<AppItem> banners) {
		super(fm);
		this.categories = categories;
		this.banners = banners;
	}

	@Override
	public Fragment getItem(int position) {
		ArrayList<AppItem> apps = new ArrayList<>();
		if (!banners.isEmpty()) {
			// Banners are reused in a cycle. With 2 banners, tabs 0, 1, 2 and 3 lead with banners
			// 0, 1, 0 and 1; with no banners, the page holds only the category's items.
			apps.add(banners.get(position % banners.size()));
		}
		apps.addAll(categories.get(position).getItems());
		return new CategoryFragment(apps);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return categories.get(position).getName();
	}

	@SuppressLint("ValidFragment")
	public static class CategoryFragment extends Fragment {
		ArrayList<AppItem> apps;

		public CategoryFragment() {
		}

		@SuppressLint("ValidFragment")
		public CategoryFragment(ArrayList<AppItem> apps) {
			Bundle args = new Bundle();
			// Keeping the list in the arguments rather than only in a field lets it come back when
			// the system recreates the fragment through the no-argument constructor. This needs
			// AppItem to be Serializable.
			args.putSerializable("apps", apps);
			setArguments(args);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// Reads back the list put there by the one-argument constructor.
			apps = (ArrayList<AppItem>) getArguments().getSerializable("apps");
			ListView list = (ListView) inflater.inflate(R.layout.fragment_tab1, container, false);
			list.setAdapter(new ArrayAdapter<AppItem>(getActivity(), R.layout.list_item, apps) {
				@Override
				public View getView(int position, View view, ViewGroup parent) {
					// A fresh row is inflated on every call, so the recycled view passed in is not
					// reused.
					view = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
					final AppItem app = getItem(position);
					((TextView) view.findViewById(R.id.wallpapername)).setText(app.getName());
					Picasso.with(getContext()).load(app.getBanner()).into((ImageView) view.findViewById(R.id.banner));
					Picasso.with(getContext()).load(app.getIcon()).into((ImageView) view.findViewById(R.id.iconimg));
					Button btn = (Button) view.findViewById(R.id.btn);
					btn.setText("INSTALL NOW");
					View.OnClickListener openStore = new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%1$s", app.getPackageName())));
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// When no app can show market URIs, ActivityNotFoundException is
							// caught and the tap does nothing.
							try {
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
							}
						}
					};
					btn.setOnClickListener(openStore);
					view.setOnClickListener(openStore);
					return view;
				}
			});
			return list;
		}
	}
}
