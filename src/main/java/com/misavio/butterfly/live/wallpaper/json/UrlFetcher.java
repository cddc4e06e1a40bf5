package com.misavio.butterfly.live.wallpaper.json;

import java.io.IOException;
import java.net.URL;

/**
 * The body of an HTTP GET as text. Any failure, an error status included, throws.
 */
public class UrlFetcher {

	public static String fetch(String url) throws IOException {
		return AssetReader.read(new URL(url).openStream());
	}
}
