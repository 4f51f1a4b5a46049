/*
 * Offers a new screenshot for sharing: the share dialog (BottomScreenShotFragment) opens over the
 * activity in front, with the screenshot's path as its "filePath" argument. Nothing happens when
 * no activity that can host the dialog is in front.
 */
package com.pelralia.threefivetwoaircleaner.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.pelralia.threefivetwoaircleaner.widget.bottom.BottomScreenShotFragment;

public class ScreenshotHandler {

    public static void handle(Context context, String path) {
        Activity activity = ScreenshotObserver.getResumedActivity();
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            return;
        }
        BottomScreenShotFragment fragment = new BottomScreenShotFragment();
        Bundle args = new Bundle();
        args.putString("filePath", path);
        fragment.setArguments(args);
        fragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "screenshot");
    }
}
