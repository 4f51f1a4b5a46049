package com.pelralia.threefivetwoaircleaner.f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the app's pictures and cuts them round for avatars and thumbnails.
 */
public final class BitmapUtils {

	private BitmapUtils() {
	}

	/** The picture at this file path, or null. */
	public static Bitmap getBitmap(Context context, String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/**
	 * The picture of this name in the app's picture folder, else the bundled asset of that name,
	 * else null.
	 */
	public static Bitmap loadBitmap(Context context, String name) {
		if (name == null) {
			return null;
		}
		File file = new File(new StorageHelper().getImageDir(), name);
		if (file.isFile()) {
			return BitmapFactory.decodeFile(file.getPath());
		}
		try (InputStream in = context.getAssets().open(name)) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	/** The centre square of the picture scaled to size x size and cut to a circle. */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int size) {
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - side) / 2;
		int top = (bitmap.getHeight() - side) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + side, top + side), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** Same as toRoundBitmap. */
	public static Bitmap getCircleBitmap(Bitmap bitmap, int size) {
		return toRoundBitmap(bitmap, size);
	}

	/** The picture with its corners rounded by this radius in pixels. */
	public static Bitmap toRoundCorner(Bitmap bitmap, float radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/** Same as toRoundCorner. */
	public static Bitmap getRoundedBitmap(Bitmap bitmap, float radius) {
		return toRoundCorner(bitmap, radius);
	}
}
