/*
 * A plain serializable bean for one app entry. Being Serializable lets a whole list travel in a
 * fragment's argument Bundle, which CategoryPagerAdapter relies on. Fields stay null, false or
 * zero until a parser calls the setters, and nothing here checks them.
 */
package com.misavio.butterfly.live.wallpaper.json;

import java.io.Serializable;

/**
 * One app of the server's all.json. The picture is set as image and read as icon, thumbnail,
 * icon URL or image URL; the full-screen picture is the banner.
 */
public class AppItem implements Serializable {
	private String name;
	/**
	 * Changing banner also changes getFullScreenImage, since both read this one field.
	 */
	private String banner;
	private String category;
	private String app;
	private String desc;
	private String downloads;
	private String id;
	/**
	 * One setter feeds four getters, so renaming or splitting this field affects the icon, the
	 * thumbnail and both URL readers at once.
	 */
	private String image;
	private boolean web;
	/**
	 * This is the sort key for AppHelper.sortApps, lowest first. An entry whose order is never set
	 * sorts as 0, ahead of any positive order.
	 */
	private int order;
	/**
	 * This is the id placed into store-page URIs by the list screens and the full-screen ad.
	 */
	private String packageName;
	private String rating;
	private String trackingUrl;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBanner() {
		return banner;
	}

	public void setBanner(String banner) {
		this.banner = banner;
	}

	public String getFullScreenImage() {
		return banner;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDownloads(String downloads) {
		this.downloads = downloads;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIcon() {
		return image;
	}

	public String getThumbnail() {
		return image;
	}

	public String getIconUrl() {
		return image;
	}

	public String getImageUrl() {
		return image;
	}

	public void setWeb(boolean web) {
		this.web = web;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setTrackingUrl(String trackingUrl) {
		this.trackingUrl = trackingUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
