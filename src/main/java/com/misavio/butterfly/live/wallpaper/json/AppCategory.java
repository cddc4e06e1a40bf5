/*
 * Holds one named group of app items; MainActivity matches groups by name to find the banner group
 * and to set the order of the category pages.
 */
package com.misavio.butterfly.live.wallpaper.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AppCategory {
	private String name;
	private ArrayList<AppItem> items = new ArrayList<>();
	private Map<String, Object> extras = new HashMap<>();
	
	public ArrayList<AppItem> getItems() {
		return items;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setItems(ArrayList<AppItem> items) {
		this.items = items;
	}
	
	public String getName() {
		return name;
	}
	
	
}
