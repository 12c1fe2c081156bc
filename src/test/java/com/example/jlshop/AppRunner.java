package com.example.jlshop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.jlshop.backend.BackendStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Plays the host's and the user's part around the app under Robolectric: the tests and the start use it. */
public class AppRunner {

    public static final String[] SPLASH_PERMISSIONS = {
            "android.permission.CAMERA", "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE"};

    public final BackendStub server;

    public AppRunner() {
        try {
            server = BackendStub.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, moving the clock on in small steps, until the condition holds (replies arrive on other threads). */
    public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Runs the main looper for a while of the app's clock. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static final String ASK = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
    private static Intent asked;

    /** Answers the system's permission dialog that the activity has open, as a user does. */
    public static boolean answerPermissions(Activity activity, boolean grant) {
        if (asked == null && (asked = shadowOf(activity).peekNextStartedActivity()) != null && !ASK.equals(asked.getAction())) {
            asked = null;
        }
        if (asked == null) {
            return false;
        }
        String[] names = asked.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(app()).grantPermissions(names);
        }
        Intent answer = new Intent().putExtra(NAMES, names).putExtra(RESULTS, results);
        Intent request = asked;
        asked = null;
        nextStarted();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
        return true;
    }

    /** The next of the app's own screens that it asked the system to start, or null (the system's permission dialog is left out). */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(app()).getNextStartedActivity();
            if (intent != null && ASK.equals(intent.getAction())) {
                asked = intent;
            }
        } while (intent != null && ASK.equals(intent.getAction()));
        return intent;
    }

    /** Starts the activity of an intent that the app sent, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                    : app().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            Class<T> type = (Class<T>) Class.forName(name);
            ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Launches the manifest's launcher activity, answers the splash's permission request with yes, and follows it to the main screen. */
    public Activity launch() {
        Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = open(launcher);
        final Intent[] next = new Intent[1];
        idleUntil(() -> {
            next[0] = nextStarted();
            answerPermissions(splash, true);
            return next[0] != null;
        }, 20000);
        return open(next[0]);
    }

    /**
     * Forgets the globals that a run of the app leaves behind (the tests share one JVM): the user and the pending push;
     * the home promo is taken as seen, so that only a test that asks for it gets its dialog.
     */
    public static void reset() {
        com.example.jlshop.constant.Constant.isShow = false;
        com.example.jlshop.constant.Constant.userInfoBean = null;
        com.example.jlshop.constant.Constant.isOnLine = false;
        com.example.jlshop.constant.Constant.push_type = null;
    }

    /** Opens the main screen as the splash does, and waits for the home tab's first data. */
    public ActivityController<com.example.jlshop.ui.MainActivity> main() {
        reset();
        ActivityController<com.example.jlshop.ui.MainActivity> c =
                Robolectric.buildActivity(com.example.jlshop.ui.MainActivity.class).setup();
        idleFor(200);
        return c;
    }

    /** Logs in through the app's own presenter, as the login screen does (seeded user 1 by default). */
    public void login(String phone, String password) {
        final boolean[] done = new boolean[1];
        new com.example.jlshop.mvp.presenter.LoginPresenter(new com.example.jlshop.mvp.view.LoginView() {
            @Override
            public void loginSuccess() {
                done[0] = true;
            }

            @Override
            public void loginFail(String msg) {
                throw new AssertionError(msg);
            }
        }).login(phone, password);
        idleUntil(() -> done[0], 20000);
    }

    public void login() {
        login("13800000001", "123456");
    }

    /** Taps a view and lets the app run. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last toast, or null. */
    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Waits until the last toast shows this text, and fails on the one it shows. */
    public static void toastIs(String msg) {
        try {
            idleUntil(() -> msg.equals(toast()), 20000);
        } catch (AssertionError e) {
            org.junit.Assert.assertEquals(msg, toast());
        }
    }

    /** The view showing exactly this text in the tree, or null. */
    public static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Waits until the app asks for one of its screens, and opens it as the system does. */
    public static <T extends Activity> T next() {
        final Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = nextStarted()) != null, 20000);
        return open(next[0]);
    }

    /** Every text shown on screen, in view order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** Saves a picture of the activity's window under target/screens/. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
