package com.pelralia.threefivetwoaircleaner.air;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pelralia.threefivetwoaircleaner.AppDriver;
import com.pelralia.threefivetwoaircleaner.Fixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowAMapLocationClient.class)
public class AirExploreTest {
    static void fling(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void explore() throws Exception {
        standin.server.StandInServer.start();
        Fixtures.signedIn("13800000009", "abc123");
        AppDriver d = new AppDriver(new File("target/shots"), System.out).launch();
        try {
            d.run(System.getProperty("steps", "wait 2000"));
            for (String s : System.getProperty("steps2", "").split("\\|")) {
                if (s.startsWith("fling")) {
                    fling(d.find("swipe"), 0, -300);
                    d.settle();
                } else if (s.startsWith("markers")) {
                    Object a = d.current();
                    java.lang.reflect.Field f = a.getClass().getDeclaredField("markers");
                    f.setAccessible(true);
                    java.util.List<?> ms = (java.util.List<?>) f.get(a);
                    System.out.println("EXPLORE markers " + ms.size());
                    for (Object o : ms) {
                        com.amap.api.maps.model.Marker m = (com.amap.api.maps.model.Marker) o;
                        System.out.println("EXPLORE marker " + m.getPosition() + " " + m.getObject() + " " + m.isVisible());
                    }
                    if (!ms.isEmpty()) {
                        com.amap.api.maps.model.Marker m = (com.amap.api.maps.model.Marker) ms.get(0);
                        m.showInfoWindow();
                        d.settle();
                        System.out.println("EXPLORE shown " + m.isInfoWindowShown());
                    }
                } else if (!s.isEmpty()) {
                    d.run(s);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace(System.out);
        }
        d.print();
        standin.server.StandInServer.stop();
    }
}
