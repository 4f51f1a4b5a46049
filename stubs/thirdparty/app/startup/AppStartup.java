/*
 * Stand-in for the start-up hook of an unnamed third-party SDK (thirdparty.app.startup), which no
 * registry here serves: it only keeps the application it is attached to; no network.
 */
package thirdparty.app.startup;

import android.app.Application;

public final class AppStartup {

    private static Application application;

    private AppStartup() {
    }

    public static void attach(Application app) {
        application = app;
    }
}
