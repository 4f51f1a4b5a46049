/*
 * Base for screens that need the ScreenMonitor singleton running: it is initialised in onCreate
 * and destroyed in onDestroy. Each resume also dispatches an ActivityOnStartEvent tagged
 * "CommunicationActivity" through CommonEventManager.
 */
package com.pelralia.threefivetwoaircleaner.ui.base;

import android.os.Bundle;

import com.pelralia.threefivetwoaircleaner.event.manager.CommonEventManager;
import com.pelralia.threefivetwoaircleaner.event.model.ActivityOnStartEvent;
import com.pelralia.threefivetwoaircleaner.network.monitor.ScreenMonitor;

public abstract class CommunicationActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenMonitor.getInstance().init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the base classes finish their teardown first.
        ScreenMonitor.getInstance().destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CommonEventManager.getInstance().dispatchEvent(new ActivityOnStartEvent("CommunicationActivity"));
    }

}
