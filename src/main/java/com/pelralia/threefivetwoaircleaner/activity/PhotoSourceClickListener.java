/*
 * Handles the two options of the avatar source dialog: it dismisses the dialog first, then
 * launches either the camera or the image picker for a result that UserInfoActivity receives.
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
 * Avatar source dialog of UserInfoActivity: the camera writes into tempFile (request 2), the album
 * returns a picture Uri (request 1); onActivityResult sends either to cropping.
 */
class PhotoSourceClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	PhotoSourceClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoDialog.dismiss();
		// A click on any other view only dismisses the dialog and launches nothing.
		if (v.getId() == R.id.camera_option) {
			// A random UUID name gives each capture its own file, and the path is kept on the
			// activity so the result for request 2 can find the photo there.
			activity.tempFile = new File(new StorageHelper().getImageDirectory(), UUID.randomUUID().toString() + ".png");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.tempFile));
			activity.startActivityForResult(intent, 2);
		} else if (v.getId() == R.id.album_option) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 1);
		}
	}
}
