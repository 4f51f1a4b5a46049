/*
 * Deletes the photo shown in the preview dialog from the slot the activity marked as selected,
 * then closes the dialog. Deleting shifts later photos forward in photoStore so filled slots stay
 * packed from slot 1, and each change to the store is mirrored on the three image views by
 * reloading bitmaps through BitmapUtils.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.f.BitmapUtils;

/**
 * 当点击预览页面的删除图片按钮时出现的监听处理类
 *
 */
public class AddGuZhangPhotoDeleteListener implements View.OnClickListener {

	final AddGuZhangActivity activity;
	
	public AddGuZhangPhotoDeleteListener(AddGuZhangActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.photoPreviewHint:
			// Slots 1 to 3 are handled; photoCount drops by one in each of these cases before the
			// store is examined, and any other value changes nothing but still closes the dialog.
			switch(activity.selectedPhotoSlot) {
			case 1:
				activity.photoCount--;
				//先从代表一号的图片开始判断
				//，若一号代表的图片不为空，则再判断2号代表的图片是否为空，若为空，则继续判断3号代表的图片是否为空，若为空，则三处均为空。
				if(activity.photoStore.getPhoto1() != null) {
					// Example for slot 1: with photos A, B, C the store becomes B, C, empty; with
					// A, B it becomes B, empty, empty.
					if(activity.photoStore.getPhoto2() != null) {
						if(activity.photoStore.getPhoto3() != null) {
							//，因为一号中已经有值，而二、三号中都存放了照片，则将二、三号放到一、二处，
							//再将三号处置空；从数据和视图层上更新了(记录了)显示图片的情况；
							activity.photoStore.setPhoto1(activity.photoStore.getPhoto2());
							activity.photoStore.setPhoto2(activity.photoStore.getPhoto3());
							activity.photoStore.setPhoto3(null);
							Bitmap oldPhoto2 = BitmapUtils.getBitmap(activity, activity.photoStore.getPhoto1());
							activity.photo1View.setImageBitmap(oldPhoto2);
							Bitmap oldPhoto3 = BitmapUtils.getBitmap(activity, activity.photoStore.getPhoto2());
							activity.photo2View.setImageBitmap(oldPhoto3);
							activity.photo3View.setImageBitmap(null);
						} 
						
						else {
							//一号中有照片，二号中有照片，三号中没照片， 将二号的图片拿到1号处；从数据和视图层上更新
							activity.photoStore.setPhoto1(activity.photoStore.getPhoto2());
							activity.photoStore.setPhoto2(null);
							activity.photoStore.setPhoto3(null);
							Bitmap oldPhoto2 = BitmapUtils.getBitmap(activity, activity.photoStore.getPhoto1());
							activity.photo1View.setImageBitmap(oldPhoto2);
							activity.photo2View.setImageBitmap(null);
							activity.photo3View.setImageBitmap(null);
						}
					} else if(activity.photoStore.getPhoto3() == null) {
						//一号中有照片，二号、三号中没有照片，将一号处置空，从数据和视图层上更新
						activity.photoStore.setPhoto1(null);
						activity.photoStore.setPhoto2(null);
						activity.photoStore.setPhoto3(null);
						activity.photo1View.setImageBitmap(null);
						activity.photo2View.setImageBitmap(null);
						activity.photo3View.setImageBitmap(null);
					}
				} 
				break;
			case 2:
				activity.photoCount--;
				//若一号、二号中有照片，三号中没有照片，则将二、三号都置空。
				//若一号中有照片，二号中有照片，三号中也有照片，则将三号挪到二号处，然后将三号置空。
				if(activity.photoStore.getPhoto1() != null) {
					// Slot 2 deletion keeps photo 1 in place: A, B, C becomes A, C, empty, and A,
					// B becomes A, empty, empty.
					if(activity.photoStore.getPhoto2() != null) {
						if(activity.photoStore.getPhoto3() != null) {
							activity.photoStore.setPhoto2(activity.photoStore.getPhoto3());
							activity.photoStore.setPhoto3(null);
							Bitmap oldPhoto2 = BitmapUtils.getBitmap(activity, activity.photoStore.getPhoto2());
							activity.photo2View.setImageBitmap(oldPhoto2);
							activity.photo3View.setImageBitmap( null);
						} 
						
						else {
							activity.photoStore.setPhoto2(null);
							activity.photoStore.setPhoto3(null);
							activity.photo2View.setImageBitmap( null);
							activity.photo3View.setImageBitmap( null);
						}
					} 
				}  
				break;
			case 3:
				activity.photoCount--;
				activity.photoStore.setPhoto3(null);
				activity.photo3View.setImageBitmap( null);
			}
			
			activity.dismissPreviewDialog();
		}
	}

}
