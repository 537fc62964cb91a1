/*
 * Turns a file of any type into Base64 text in one step, holding the whole file in memory while it
 * does so.
 */
package com.system.edu.activity.recom.paper.upload;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class VideoUtil {

	/**
	 * The file's bytes as Base64; null when it cannot be read.
	 */
	public static String videoToString(String filePath) {
		File file = new File(filePath);
		byte[] data = new byte[(int) file.length()];
		try {
			FileInputStream in = new FileInputStream(file);
			int read = 0;
			// A single read may return fewer bytes than asked for, so reading continues until the
			// array is full.
			while (read < data.length) {
				read += in.read(data, read, data.length - read);
			}
			in.close();
		} catch (IOException e) {
			return null;
		}
		// Base64.DEFAULT wraps its output, so the returned text contains line breaks.
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
