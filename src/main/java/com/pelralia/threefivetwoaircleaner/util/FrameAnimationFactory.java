/*
 * Builds a FrameAnimator from an array resource: the frame drawable ids are read out of the typed
 * array, then passed on with the target view, the frame duration and the run flag.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.ImageView;

import com.pelralia.threefivetwoaircleaner.widget.FrameAnimator;

/**
 * 创建帧动画
 */
public class FrameAnimationFactory {
    public static FrameAnimator createFrameAnimation(Context context, ImageView view, int arrayId, int duration, boolean shouldRun) {
        int[] values = loadResourceIds(context, arrayId);
        return new FrameAnimator(view, values, duration, shouldRun);
    }

    /**
     * 读取数组资源中各帧图片的id
     *
     */
    private static int[] loadResourceIds(Context context, int arrayId) {
        TypedArray typedArray = context.getResources().obtainTypedArray(arrayId);
        int length = typedArray.length();
        int[] resourceIds = new int[length];
        for (int i = 0; i < length; i++) {
            // An entry that is not a resource becomes -1, so indices stay aligned with the array.
            resourceIds[i] = typedArray.getResourceId(i, -1);
        }
        // The ids are copied into a plain array first because the TypedArray is recycled here and
        // must not be read afterwards.
        typedArray.recycle();
        return resourceIds;
    }
}
