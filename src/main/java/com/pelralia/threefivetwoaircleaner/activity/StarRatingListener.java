/*
 * Records the star rating chosen in the rating dialog as the score that CommentSendClickListener
 * later sends with the comment.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.util.Log;

import com.pelralia.threefivetwoaircleaner.view.OnStarRatingListener;

class StarRatingListener implements OnStarRatingListener{
	
	final GuzhangBaoxiuListActivity activity;
	
	StarRatingListener(GuzhangBaoxiuListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onRatingChanged(Object obj, int rating) {
		Log.d("GuzhangBaoxiuListActivity", "tag几星：" + rating);
		// stars (1..5) are stored as a score out of 100
		switch(rating){
			// Three stars store 60; any value outside 1..5 leaves the previous score in place.
			case 1:
				activity.ratingScore = 20;
				break;
			case 2:
				activity.ratingScore = 40;
				break;
			case 3:
				activity.ratingScore = 60;
				break;
			case 4:
				activity.ratingScore = 80;
				break;
			case 5:
				activity.ratingScore = 100;
				break;
		}
	}

}
