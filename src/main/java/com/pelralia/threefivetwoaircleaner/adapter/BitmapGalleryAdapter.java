/*
 * Shows a list of bitmaps, one per row, each drawn rounded and tagged selected or unselected.
 * addBitmap appends a bitmap and redraws the list, and getView builds each row from the bitmap at
 * that position. getItem returns the position itself, not the bitmap.
 */
package com.pelralia.threefivetwoaircleaner.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.f.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class BitmapGalleryAdapter extends BaseAdapter {
	
	private Context context;
	private List bitmaps = new ArrayList();
	private int selectedIndex;
	
	
	public void addBitmap(Bitmap bitmap){
		if(bitmaps != null && bitmap != null){
			// Appends at the end, so positions follow insertion order; a null bitmap is dropped.
			bitmaps.add(bitmaps.size(), bitmap);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused; the parent's context
		// is used when context is null.
		View view = LayoutInflater.from(context != null ? context : parent.getContext()).inflate(R.layout.bitmap_list_item, parent, false);
		ImageView image = (ImageView) view.findViewById(R.id.bitmap);
		Bitmap bitmap = (Bitmap)bitmaps.get(position);
		if(bitmap != null){
			int bitmapWidth = bitmap.getWidth();
			// The corner radius is half the width, e.g. a 120-pixel-wide bitmap gets radius 60. If
			// rounding yields null, the layout's default image stays.
			bitmap = BitmapUtils.getRoundedBitmap(bitmap, bitmapWidth/2);
		}
		if(bitmap != null){
			image.setImageBitmap(bitmap);
		}
		ImageView iv = (ImageView) view.findViewById(R.id.tag);
		if(selectedIndex == position){
			iv.setImageResource(R.drawable.selected);
		}else{
			iv.setImageResource(R.drawable.unselected);
		}
		return view;
	}

}
