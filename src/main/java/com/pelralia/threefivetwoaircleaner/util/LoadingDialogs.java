/*
 * Dialogs and notices shown while a screen collects its input.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.content.Context;
import android.widget.Toast;

import com.pelralia.threefivetwoaircleaner.R;
import com.pelralia.threefivetwoaircleaner.widget.PictureWall;

public class LoadingDialogs {

    /**
     * Tells the user when the wall already holds as many pictures as it shows (its add slot is
     * then no longer among its items).
     */
    public static void checkPictureLimit(PictureWall pictureWall, Context context) {
        if (pictureWall.getContent().size() >= pictureWall.getAdapter().getItemCount()) {
            Toast.makeText(context, context.getString(R.string.photo_count_limited), Toast.LENGTH_SHORT).show();
        }
    }
}
