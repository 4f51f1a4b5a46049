/*
 * Gives ZXing a rectangular crop of a camera frame's luminance bytes, as a LuminanceSource. Only
 * the first dataWidth × dataHeight bytes of the buffer are read, one byte per pixel, with the
 * crop's top-left corner at (left, top). getMatrix and getRow hand out the crop's bytes, and
 * renderCroppedBitmap turns the crop into a grey ARGB image.
 */
package com.pelralia.threefivetwoaircleaner.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class CroppedYuvSource extends LuminanceSource {
	
	private final byte[] yuvData;
	private final int dataWidth;
	private final int dataHeight;
	private final int left;
	private final int top;

	public CroppedYuvSource(byte[] yuvData, int dataWidth,
			int dataHeight, int left, int top, int width,
			int height) {
		super(width, height);
		// Rejects a crop that runs past the right or bottom edge of the frame; the byte array is
		// kept, not copied.
		if (left + width > dataWidth || top + height > dataHeight)
			throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
		this.yuvData = yuvData;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.left = left;
		this.top = top;
	}

	@Override
	public byte[] getMatrix() {
		int width = getWidth();
		int height = getHeight();
		// A crop that covers the whole frame returns the caller's own array rather than a copy, so
		// writes to it change this source.
		if ((width == this.dataWidth) && (height == this.dataHeight))
			return this.yuvData;
		byte[] matrix = new byte[width * height];
		int inputOffset = this.top * this.dataWidth + this.left;
		// A full-width crop is one contiguous run: with dataWidth 640 and top 100, the copy starts
		// at offset 64000.
		if (width == this.dataWidth) {
			System.arraycopy(this.yuvData, inputOffset, matrix, 0, width * height);
			return matrix;
		}
		byte[] yuv = this.yuvData;
		int y = 0;
		// Otherwise rows are copied one at a time, and the input moves ahead by dataWidth for each
		// row.
		while (y < height) {
			System.arraycopy(yuv, inputOffset, matrix, y * width, width);
			inputOffset += this.dataWidth;
			y++;
		}
		return matrix;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight())
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		int width = getWidth();
		// The given row array is reused when it is long enough; otherwise a new one is returned,
		// so callers must use the return value.
		if (row == null || row.length < width)
			row = new byte[width];
		// Example: with top 10, left 20, dataWidth 640 and y 2, the offset is 12*640+20 = 7700.
		int offset = (this.top + y) * this.dataWidth + this.left;
		System.arraycopy(this.yuvData, offset, row, 0, width);
		return row;
	}

	public Bitmap renderCroppedBitmap() {
		int width = getWidth();
		int height = getHeight();
		int[] pixels = new int[width * height];
		byte[] yuv = this.yuvData;
		int inputOffset = this.top * this.dataWidth + this.left;
		int y = 0;
		while (y < height) {
			int outputOffset = width * y;
			// grey value copied into R, G and B with full alpha
			for (int x = 0; x < width; x++)
				pixels[(outputOffset + x)] = (0xFF000000 | (yuv[(inputOffset + x)] & 0xFF) * 65793);
			inputOffset += this.dataWidth;
			y++;
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
