/*
 * Draws a blurred copy of another view behind this one. onDraw paints the target view into a small
 * bitmap through a canvas that shrinks it by downsampleFactor, runs a RenderScript Gaussian blur
 * on that bitmap, then draws the result scaled back up at the target's offset and covers it with
 * overlayColor. updateBitmaps rebuilds the bitmaps, canvas and allocations only when the target's
 * size or the factor changes, which it tracks through lastWidth, lastHeight and dirty.
 * setBlurredView must be called first; until then onDraw adds nothing.
 */
package com.pelralia.threefivetwoaircleaner.widget.blur;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;

import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.pelralia.threefivetwoaircleaner.R;

public class BlurringView extends View {
	private ScriptIntrinsicBlur blurScript;
	// 预缩放位图
	private Bitmap inputBitmap;
	private RenderScript renderScript;
	// 已喷绘位图
	private Bitmap outputBitmap;
	/**
	 * Target size seen at the last rebuild; a change in either one makes updateBitmaps reallocate.
	 */
	private int lastWidth, lastHeight;
	private Canvas inputCanvas;
	/**
	 * Set when the downsample factor changes, so the next draw rebuilds the buffers even if the
	 * target size is the same.
	 */
	private boolean dirty;

	// MIPMAP_NONE，只提供0级别的Mipmap层。所谓Mipmap其实就是生成一系列的图片。每一级图片都是上一级的1/4（长宽均是原来的1/2）
	private Allocation inputAllocation;
	private Allocation outputAllocation;
	private View blurredView;
	/**
	 * Shrink ratio applied to the target's size and undone when drawing; it is always greater than
	 * 0 after construction.
	 */
	private int downsampleFactor;
	// 蒙版颜色
	private int overlayColor;

	public BlurringView(Context context) {
		this (context, null);
	}

	public BlurringView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init default values
		Resources resources = getResources();
		int defaultRadius = resources.getInteger(R.integer.default_blur_radius);
		int defaultDownsampleFactor = resources.getInteger(R.integer.default_downsample_factor);
		int defaultOverlayColor = resources.getColor(R.color.default_overlay_color);

		// RenderScript must exist before setBlurRadius below, because that call goes straight to
		// blurScript.
		initRenderScript(context);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BlurringView);
		// Attributes are read by index 0, 1 and 2 of the BlurringView styleable, so reordering
		// that declaration changes which value lands where.
		setBlurRadius(a.getInt(0, defaultRadius));
		setDownsampleFactor(a.getInt(1, defaultDownsampleFactor));
		setOverlayColor(a.getColor(2, defaultOverlayColor));
		a.recycle();
	}

	// 设置模糊度
	public void setBlurRadius(int radius) {
		// ScriptIntrinsicBlur accepts radii above 0 and up to 25 and throws for other values;
		// nothing is checked here.
		blurScript.setRadius(radius);
	}

	// 设置取样度
	public void setDownsampleFactor(int factor) {
		// Zero would divide by zero in updateBitmaps, and a negative factor would give negative
		// bitmap sizes.
		if (factor <= 0) {
			throw new IllegalArgumentException("Downsample factor must be greater than 0.");
		} else {
			// Only a real change marks the buffers dirty, so setting the same factor again costs
			// no rebuild.
			if (downsampleFactor != factor) {
				downsampleFactor = factor;
				dirty = true;
			}
		}
	}

	public void setOverlayColor(int color) {
		overlayColor = color;
	}

	// 初始化渲染脚本
	private void initRenderScript(Context context) {
		renderScript = RenderScript.create(context);
		blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
	}

	// 初始化BlurView内容
	protected boolean updateBitmaps() {
		// 待模糊VIew的宽度和高度
		int width = blurredView.getWidth();
		int height = blurredView.getHeight();
		// inputCanvas is null until the first successful rebuild, so this condition also covers
		// the first draw.
		if ((inputCanvas == null) || dirty || (lastWidth != width) || (lastHeight != height)) {
			dirty = false;
			lastWidth = width;
			lastHeight = height;

			// 待模糊VIew的宽度和高度除以取样度得到力待模糊VIew宽度和高度的所需缩放值，
			// 将缩放值记录下来再得到力所需位图的次优尺寸
			int scaledWidth = width / downsampleFactor;
			// Rounds down to a multiple of 4 and then always adds 4. For example, width 1080 with
			// factor 8 gives 135, then 132, then 136.
			scaledWidth -= scaledWidth % 4;
			scaledWidth += 4;

			int scaledHeight = height / downsampleFactor;
			scaledHeight -= scaledHeight % 4;
			scaledHeight += 4;

			// 实例化预缩放位图和已喷绘位图
			// 如果已喷绘位图为空或者宽度、高度任一不等于已记录的缩放值则都需实例化
			if (outputBitmap == null || outputBitmap.getWidth() != scaledWidth
					|| outputBitmap.getHeight() != scaledHeight) {
				// 实例化预缩放位图和已喷绘位图，其宽缩放值和高缩放值均如上预算，
				// 因为位图有色彩信息所有其配置模式为ARGB_8888
				inputBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
				if (inputBitmap == null) {
					return false;
				}
				outputBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
				if (outputBitmap == null) {
					return false;
				}
			}

			// The canvas is recreated even when the bitmaps are kept, so its scale always matches
			// the current factor.
			inputCanvas = new Canvas(inputBitmap);

			// The scaled canvas lets blurredView.draw render at full size into the small bitmap.
			// With factor 8, a width of 1080 maps onto about 135 pixels.
			inputCanvas.scale(1 / (float) downsampleFactor, 1 / (float) downsampleFactor);

			inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap,
					Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

			// Takes the input's type, so the output has the same size and pixel format as the
			// bitmap it is copied back into.
			outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
		}
		return true;

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if( renderScript!=null ) {
			renderScript.destroy();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (blurredView != null) {
			if (updateBitmaps()) {
				// Erasing first clears the previous frame. A plain colour background is used as
				// the fill colour; any other background is left to blurredView.draw over a
				// transparent fill.
				if( blurredView.getBackground() !=null && blurredView.getBackground() instanceof ColorDrawable ) {
					inputBitmap.eraseColor(((ColorDrawable) blurredView.getBackground()).getColor());
				} else {
					inputBitmap.eraseColor(Color.TRANSPARENT);
				}
				blurredView.draw(inputCanvas);
				blur();
				canvas.save();
				// Moves the origin to the target's position relative to this view so the blur
				// lines up with what it covers. The scale then stretches the small bitmap back to
				// the target's size.
				canvas.translate(blurredView.getX() - getX(), blurredView.getY() - getY());
				canvas.scale(downsampleFactor, downsampleFactor);
				canvas.drawBitmap(outputBitmap,0,0,null );
				canvas.restore();
			}
			// The overlay is drawn even when updateBitmaps returns false, so the tint still shows
			// without the blur.
			canvas.drawColor(overlayColor);
		}
	}


	public void setBlurredView(View vTobeBlurred) {
		blurredView = vTobeBlurred;
	}

	// 高斯模糊的喷绘步骤
	protected void blur() {
		// 用预缩放位图实例化预喷绘资源描述符
		inputAllocation.copyFrom(inputBitmap);
		// 向模糊脚本注入需要喷绘模糊的资源
		blurScript.setInput(inputAllocation);
		// 激活模糊脚本
		blurScript.forEach(outputAllocation);
		// 将喷绘结果写入已喷绘位图
		outputAllocation.copyTo(outputBitmap);
	}

}
