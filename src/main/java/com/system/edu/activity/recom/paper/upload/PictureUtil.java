package com.system.edu.activity.recom.paper.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.system.edu.base.EduApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Photos taken for the enrolment: where they go, and how they are shrunk and encoded.
 */
public class PictureUtil {

	private static final int MAX_SIDE = 800;

	/**
	 * The photo decoded at a power-of-two scale that keeps both sides near MAX_SIDE at most.
	 */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= MAX_SIDE || options.outHeight / (sampleSize * 2) >= MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	public static void deleteTempFile(String path) {
		if (path != null) {
			new File(path).delete();
		}
	}

	/**
	 * The app's picture folder, made when missing.
	 */
	public static File getAlbumDir() {
		File dir = new File(EduApplication.getSelf().getExternalFilesDir(null), "upload");
		dir.mkdirs();
		return dir;
	}

	public static String bitmapToString(String filePath) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		getSmallBitmap(filePath).compress(Bitmap.CompressFormat.JPEG, 40, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}
}
