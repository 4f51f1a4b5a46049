/*
 * Base activity for editing screens that take an image, crop it to a square with the system crop
 * action and add the result to a bitmap gallery adapter. onActivityResult routes by request code:
 * results for 2 (cropping tempFile) and 1 (cropping the returned URI) both start the crop with
 * request code 3, and the crop result is added to bitmapAdapter. The path of tempFile is saved
 * under "tempFilePath" and restored, so it survives the activity being recreated while another app
 * is in front.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.adapter.BitmapGalleryAdapter;

import java.io.File;

public abstract class EditableActivity extends BaseActivity {
	
	/**
	 * Pixel size read from a dimension resource; used for both the crop output width and height.
	 */
	protected int cropSize;
	/**
	 * Assigned by subclasses; it must be non-null by the time a crop result with a bitmap arrives.
	 */
	protected BitmapGalleryAdapter bitmapAdapter;
	protected Resources resources;
	/**
	 * The image cropped when request code 2 returns OK.
	 */
	protected File tempFile;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resources = getResources();
		cropSize = resources.getDimensionPixelSize(2131165192);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if(savedInstanceState != null){
			String path = savedInstanceState.getString("tempFilePath");
			// A blank or missing saved path leaves tempFile as it is.
			if(!StringUtils.isBlank(path)){
				tempFile = new File(path);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(tempFile != null){
			outState.putString("tempFilePath", tempFile.getAbsolutePath());
		}
	}
	
	public abstract void save(View view);
	
	/**
	 * Aspect 1:1 with outputX and outputY both set to cropSize gives a square bitmap; return-data
	 * true asks for the bitmap in the result extras under "data", which the request-code-3 branch
	 * reads.
	 */
	private void cropImage(Uri uri){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", cropSize);
		intent.putExtra("outputY", cropSize);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	
	public void cancel(View view){
		finish();
	}
	
	public void goBack(View view){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 2){
			// Request 2 needs both RESULT_OK and a known tempFile; request 1 below ignores
			// resultCode and only needs a returned intent.
			if(resultCode == RESULT_OK && tempFile != null){
				cropImage(Uri.fromFile(tempFile));
			}
		}else if(requestCode == 1){
			if(data != null){
				cropImage(data.getData());
			}
		}else if(requestCode == 3){
			// Each of data, extras and the bitmap may be absent, for example when the crop is
			// cancelled; in any of those cases nothing is added.
			if(data != null){
				Bundle bundle = data.getExtras();
				if(bundle != null){
					Bitmap bitmap = bundle.getParcelable("data");
					if(bitmap != null){
						bitmapAdapter.addBitmap(bitmap);
					}
				}
			}
		}
		// The superclass gets every result after this class has handled it.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
