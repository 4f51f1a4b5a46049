/*
 * Closes the photo source dialog, then starts either the camera with a new output file or the
 * gallery picker, each under its own request code so the activity can tell the two results apart.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.prefs.StorageHelper;

import java.io.File;
import java.util.UUID;

/**
 * Photo source dialog of AddGuZhangActivity: the camera writes into cameraFile (request 2), the
 * gallery returns a picture Uri (request 1); onActivityResult sends either to cropping.
 */
class AddGuZhangPhotoSourceListener implements View.OnClickListener {

	final AddGuZhangActivity activity;

	AddGuZhangPhotoSourceListener(AddGuZhangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the id is checked, so it closes even when the clicked
		// view is neither option.
		activity.pickDialog.dismiss();
		if (v.getId() == R.id.option_photo_camera) {
			// A random UUID name gives each capture its own file in the photo directory, so
			// earlier photos are not overwritten.
			activity.cameraFile = new File(new StorageHelper().getPhotoDir(), UUID.randomUUID().toString() + ".png");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
			activity.startActivityForResult(intent, 2);
		} else if (v.getId() == R.id.option_photo_gallery) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 1);
		}
	}
}
