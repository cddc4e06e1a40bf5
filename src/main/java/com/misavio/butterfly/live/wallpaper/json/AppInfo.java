/*
 * Carries one app's listing, with every field a string copied from one JSON entry by the list
 * screens. It is Serializable so AppListFragment can put the featured app into its argument Bundle
 * and read it back when the page is rebuilt.
 */
package com.misavio.butterfly.live.wallpaper.json;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AppInfo implements Serializable {
	private String name;
	private String category;
	private String downloads;
	private String packageName;
	private String rating;
	/**
	 * The name of a drawable resource, not a file; AppListAdapter trims it and looks the drawable
	 * up by that name.
	 */
	private String iconName;

	private Map<String, Object> extras = new HashMap<>();
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public String getDownloads() {
		return downloads;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public String getRating() {
		return rating;
	}
	
	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}
	
	public String getIconName() {
		return iconName;
	}
	
	public void setRating(String rating) {
		this.rating = rating;
	}
	
	public void setIconName(String iconName) {
		this.iconName = iconName;
	}

}
