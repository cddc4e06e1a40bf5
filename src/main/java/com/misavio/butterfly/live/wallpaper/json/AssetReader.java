/*
 * Copies a stream into memory in 4096-byte reads until end of stream, then decodes the bytes as
 * UTF-8. readAsset turns any IOException, a missing asset included, into a printed trace and null.
 */
package com.misavio.butterfly.live.wallpaper.json;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a bundled asset as text; null when it can't be read.
 */
public class AssetReader {

	public static String readAsset(Context context, String name) {
		try {
			return read(context.getAssets().open(name));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buff = new byte[4096];
			int read;
			while ((read = in.read(buff)) >= 0) {
				out.write(buff, 0, read);
			}
			// Decoding once at the end means a multi-byte character split across two reads still
			// decodes whole.
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
