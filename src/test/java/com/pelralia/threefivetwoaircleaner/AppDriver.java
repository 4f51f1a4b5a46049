/*
 * Drives the app inside Robolectric as a user would: starts the launcher activity from the
 * manifest (the Application from the manifest has run by then), follows every activity the app
 * starts and every one it finishes, and runs steps on the screen on top: click or type into a view
 * by its id name (in the dialog or pop-up on top, else the screen), slide a seek bar, back, wait,
 * shoot, restart, press a stand-in device's pairing button and push a system notice. Each screen
 * that shows is printed (activity class, the visible texts with their view ids) and, with a folder
 * given, saved as a PNG. In typed text, {sms} stands for the last SMS code in the server stand-in's log.
 */
package com.pelralia.threefivetwoaircleaner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

public class AppDriver {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File shots;
    private final PrintStream out;
    private int shotCount;
    private Activity shown;
    private final java.util.List<Class<?>> screens = new java.util.ArrayList<>();
    private android.widget.Toast toast;

    public AppDriver(File shots, PrintStream out) {
        this.shots = shots;
        this.out = out;
    }

    /** Starts the activity that the manifest names for MAIN / LAUNCHER. */
    public AppDriver launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo info = pm.resolveActivity(main, 0);
        if (info == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        start(main);
        settle();
        return this;
    }

    /** The screens started so far, in order. */
    public java.util.List<Class<?>> screens() {
        return screens;
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Runs steps separated by ';': click ID, type ID TEXT, back, swipe ID DIR (up, down, left, right), wait MS, shoot [NAME], restart,
     * slide ID STEP (drags a seek bar to that step), pair MODEL (holds the pairing button of the
     * stand-in device of that model, or MAC), notice TEXT (a system notice pushed to the signed-in
     * account).
     */
    public void run(String steps) {
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            String[] words = step.split("\\s+", 3);
            out.println("> " + step);
            switch (words[0]) {
                case "click":
                    click(words[1]);
                    break;
                case "type":
                    type(words[1], words.length < 3 ? "" : words[2].contains("{sms}")
                            ? words[2].replace("{sms}", lastSmsCode()) : words[2]);
                    break;
                case "restart":
                    restart();
                    break;
                case "back":
                    back();
                    break;
                case "swipe":
                    swipe(words[1], words.length > 2 ? words[2] : "up");
                    break;
                case "wait":
                    waitFor(Long.parseLong(words[1]));
                    break;
                case "shoot":
                    shoot(words.length > 1 ? words[1] : null);
                    break;
                case "slide":
                    slide(words[1], Integer.parseInt(words[2]));
                    break;
                case "pair":
                    // the user holds the pairing button of the stand-in device (of this model or MAC)
                    standin.device.Devices.pair(words[1]);
                    break;
                case "notice":
                    // the maker sends the signed-in account a system notice, through the push stand-in
                    com.google.gson.JsonObject notice = new com.google.gson.JsonObject();
                    notice.addProperty("content", step.substring("notice".length()).trim());
                    notice.addProperty("custom_content", "");
                    com.alibaba.sdk.android.push.noonesdk.PushServiceFactory.getCloudPushService().deliver(
                            com.pelralia.threefivetwoaircleaner.store.SpStore.get().getPhone(), "系统通知", notice.toString());
                    waitFor(300);
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
        }
    }

    /** Closes every screen and starts the launcher again, as a user reopening the app. */
    public void restart() {
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.pop();
            controller.get().finish();
            destroyed(controller);
        }
        shown = null;
        launch();
    }

    /** The last SMS code that the server stand-in wrote to its log (system property standin.log). */
    public static String lastSmsCode() {
        String code = "";
        try {
            for (String line : java.nio.file.Files.readAllLines(
                    new File(System.getProperty("standin.log")).toPath())) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("SMS code for \\d+: (\\d+)").matcher(line);
                if (m.find()) {
                    code = m.group(1);
                }
            }
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("no server log to read an SMS code from", e);
        }
        return code;
    }

    /** A tap on the view; one that handles no click itself passes it to the row around it. */
    public void click(String idName) {
        View view = find(idName);
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        if (!view.isClickable() && target.hasOnClickListeners()) {
            view = target;
        }
        if (!view.performClick()) {
            view.callOnClick();
        }
        settle();
    }

    public void type(String idName, String text) {
        View view = find(idName);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException(idName + " takes no text");
        }
        ((TextView) view).setText(text);
        settle();
    }

    /** Drags the seek bar with this id to the step, as a finger does: down on it, move, lift. */
    public void slide(String idName, int step) {
        android.widget.AbsSeekBar bar = (android.widget.AbsSeekBar) find(idName);
        float width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float x = bar.getPaddingLeft() + width * (step - bar.getMin()) / (bar.getMax() - bar.getMin());
        float y = bar.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_MOVE, x + 1, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** A quick finger stroke over the view with this id name: up, down, left or right. */
    public void swipe(String idName, String direction) {
        View view = find(idName);
        float dx = direction.equals("left") ? -300 : direction.equals("right") ? 300 : 0;
        float dy = direction.equals("up") ? -300 : direction.equals("down") ? 300 : 0;
        long t = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    x + dx * i / 5, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        settle();
    }

    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else if (current() != null) {
            current().onBackPressed();
        }
        settle();
    }

    /** Lets the given time pass, for the main looper and for the app's own threads alike. */
    public void waitFor(long millis) {
        long step = 50;
        for (long passed = 0; passed < millis; passed += step) {
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            follow();
        }
        settle();
    }

    /**
     * The view with this id name (the app's, else the platform's): in the dialog on top if one shows,
     * else in the pop-up on top, else in the activity.
     */
    public View find(String idName) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            // a platform id, as the buttons of an alert dialog have (button1, button2)
            id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("no view id named " + idName);
        }
        View view = null;
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            view = dialog.getWindow().getDecorView().findViewById(id);
        }
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (view == null && popup != null && popup.isShowing()) {
            view = popup.getContentView().findViewById(id);
        }
        if (view == null && current() != null) {
            view = current().getWindow().getDecorView().findViewById(id);
        }
        if (view == null) {
            throw new IllegalArgumentException("no view " + idName + " on " + describe(current()));
        }
        return view;
    }

    /** Runs what is due on the main looper and follows started and finished activities. */
    public void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!follow()) {
                break;
            }
        }
        android.widget.Toast latest = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (latest != null && latest != toast) {
            toast = latest;
            out.println("  (toast) " + toastText());
        }
        Activity top = current();
        if (top != shown && top != null) {
            shown = top;
            print();
            shoot(null);
        }
    }

    /** The text of the latest toast, also of the app's toasts with an icon (a text in their view). */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>();
        views.add(toast.getView());
        while (!views.isEmpty()) {
            View view = views.poll();
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                return ((TextView) view).getText().toString();
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    views.add(((ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }

    private boolean follow() {
        boolean changed = false;
        Intent next;
        // Services the app starts are created and given their start command, as the system does.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            try {
                Class<? extends android.app.Service> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(android.app.Service.class);
                out.println("(service started: " + type.getSimpleName() + ")");
                Robolectric.buildService(type, next).create().startCommand(0, 1);
            } catch (ClassNotFoundException | NullPointerException e) {
                out.println("(service outside the app: " + next + ")");
            }
            changed = true;
        }
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                out.println("(started outside the app: " + next + ")");
                continue;
            }
            start(next);
            changed = true;
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity below = stack.peek().get();
                deliverResult(done.get(), below);
                stack.peek().restart().resume();
            }
            changed = true;
        }
        // Activities below the top that finished themselves are dropped too.
        stack.removeIf(c -> c != stack.peek() && c.get().isFinishing() && destroyed(c));
        return changed;
    }

    private static boolean destroyed(ActivityController<? extends Activity> controller) {
        controller.pause().stop().destroy();
        return true;
    }

    private void deliverResult(Activity done, Activity below) {
        org.robolectric.shadows.ShadowActivity finished = shadowOf(done);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked =
                shadowOf(below).getNextStartedActivityForResult();
        if (asked != null) {
            shadowOf(below).receiveResult(asked.intent, finished.getResultCode(),
                    finished.getResultIntent());
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0);
            Class<? extends Activity> type =
                    (Class<? extends Activity>) Class.forName(info.name);
            if (reused(type, intent, info.launchMode)) {
                return;
            }
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
                stack.peek().pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            stack.push(controller);
            screens.add(type);
            controller.setup();
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot start " + intent, e);
        }
    }

    /**
     * As the system does: CLEAR_TOP (or launch mode singleTask) finishes the screens above a
     * running one of this class; SINGLE_TOP (or launch mode singleTop or singleTask) then hands
     * that one the intent (onNewIntent), else it is finished and a new one starts.
     */
    private boolean reused(Class<? extends Activity> type, Intent intent, int launchMode) {
        ActivityController<? extends Activity> running = null;
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass() == type && !controller.get().isFinishing()) {
                running = controller;
                break;
            }
        }
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        if (running == null || (running == stack.peek() ? !singleTop : !clearTop)) {
            return false;
        }
        boolean onTop = running == stack.peek();
        while (stack.peek() != running) {
            ActivityController<? extends Activity> above = stack.pop();
            above.get().finish();
            above.pause().stop().destroy();
        }
        if (singleTop) {
            if (onTop) {
                running.pause().newIntent(intent).resume();
            } else {
                running.newIntent(intent).restart().resume();
            }
            return true;
        }
        stack.pop().get().finish();
        running.pause().stop().destroy();
        return false;
    }

    /** Prints the activity on top with every visible text and its view id. */
    public void print() {
        Activity top = current();
        out.println("== screen: " + describe(top));
        if (top != null) {
            printTree(top.getWindow().getDecorView(), "  ");
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.println("  [dialog]");
            printTree(dialog.getWindow().getDecorView(), "    ");
        }
    }

    private void printTree(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().toString();
            if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                shown = "(hint) " + text.getHint();
            }
            if (!shown.isEmpty() || view.getId() != View.NO_ID) {
                out.println(indent + idName(view) + ": " + shown.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent);
            }
        }
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "-";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }

    private static String describe(Activity activity) {
        return activity == null ? "(none)" : activity.getClass().getName();
    }

    /** Saves the screen on top (with a showing dialog drawn over it) as a PNG. */
    public File shoot(String name) {
        Activity top = current();
        if (shots == null || top == null) {
            return null;
        }
        View root = top.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View decor = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate(Math.max(0, (width - decor.getWidth()) / 2f),
                    Math.max(0, (height - decor.getHeight()) / 2f));
            decor.draw(canvas);
            canvas.restore();
        }
        shots.mkdirs();
        String file = String.format("%02d-%s.png", ++shotCount,
                name != null ? name : top.getClass().getSimpleName());
        File png = new File(shots, file);
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        out.println("  (saved " + png.getPath() + ")");
        return png;
    }
}
