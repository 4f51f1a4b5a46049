/*
 * Copies WebView load progress onto ShiYongZhiNanActivity's progressBar and hides the bar when
 * progress reaches 100.
 */
package com.pelralia.threefivetwoaircleaner.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ShiYongZhiNanWebChromeClient extends WebChromeClient {

    final ShiYongZhiNanActivity activity;
    
    ShiYongZhiNanWebChromeClient(ShiYongZhiNanActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.postInvalidate();
        // Only an exact 100 hides the bar, and this class never makes it visible again.
        if(newProgress == 100){
            activity.progressBar.setVisibility(View.GONE);
        } 
    }
}
