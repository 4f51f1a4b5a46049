/*
 * Fills the share screen's photo view with a centered crop of a saved picture, cut to match the
 * view's aspect ratio. It reposts itself every 10 ms until the view has a width, then decodes the
 * file into activity.screenshot, crops the middle part along one axis, and sets the result on the
 * view. Any exception is printed and the view keeps its old image.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * 图片预览的布局Task
 *
 */
class PhotoPreviewLayoutTask implements Runnable {
	
	final PaiZhaoFenXiangActivity activity;
	
	PhotoPreviewLayoutTask(PaiZhaoFenXiangActivity activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
        if (activity.photoView.getWidth() > 0) {
            try {
                String fpath = Environment.getExternalStorageDirectory().getPath() + "/" + "352_Air" + "/paizhaofenxiang/myPaiZhaoResultPicture.png";
                activity.screenshot = BitmapFactory.decodeFile(fpath);
                // Width over height of the view: a 1000x500 view gives 2.0.
                float hwScale = activity.photoView.getWidth() / (float)activity.photoView.getHeight();

                // Integer math that is below 1 exactly when the picture is wider than the view's
                // ratio, so the width gets cut. A 1000x500 view with a 4000x1000 picture gives
                // 1000*1000/500/4000 = 0, which yields a 2000x1000 crop starting at x 1000. A
                // 1000x1000 view with a 1000x2000 picture gives 2, which takes the else branch: a
                // 1000x1000 crop starting at y 500.
                if(activity.photoView.getWidth() * activity.screenshot.getHeight() / activity.photoView.getHeight() / activity.screenshot.getWidth() < 1){

                    int croppedWidth = Math.round(hwScale * activity.screenshot.getHeight());
                    int croppedHeight = activity.screenshot.getHeight();
                    // The pixels buffer uses croppedWidth as its row stride in both getPixels and
                    // setPixels, so the rows are packed without gaps.
                    int[] pixels = new int[croppedWidth * croppedHeight];
                    Bitmap cropped = Bitmap.createBitmap(croppedWidth, croppedHeight, Bitmap.Config.ARGB_8888);

                    // 目标是 X轴上的中间部分
                    activity.screenshot.getPixels(pixels, 0, croppedWidth, (activity.screenshot.getWidth() - croppedWidth)/2, 0, croppedWidth, croppedHeight);
                    cropped.setPixels(pixels, 0, croppedWidth, 0, 0, croppedWidth, croppedHeight);
                    activity.photoView.setImageBitmap(cropped);

                }else{

                    int croppedWidth = activity.screenshot.getWidth();
                    int croppedHeight = Math.round(activity.screenshot.getWidth() / hwScale);
                    int[] pixels = new int[croppedWidth * croppedHeight];
                    Bitmap cropped = Bitmap.createBitmap(croppedWidth, croppedHeight, Bitmap.Config.ARGB_8888);

                    // 目标是 Y轴上的中间部分
                    activity.screenshot.getPixels(pixels, 0, croppedWidth, 0, (activity.screenshot.getHeight() - croppedHeight)/2, croppedWidth, croppedHeight);
                    cropped.setPixels(pixels, 0, croppedWidth, 0, 0, croppedWidth, croppedHeight);
                    activity.photoView.setImageBitmap(cropped);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
        	activity.photoView.postDelayed(this, 10L);
        }
    }

}
