/*
 * Runs the app under Robolectric as a device launcher would, with a local AlarmServer already
 * listening. The static block puts the server's address in a system property before start()
 * creates any activity. start() then finds the launcher activity, runs it through its lifecycle
 * and drains the main looper. It then prints the visible texts, saves a rendering and reports a
 * dialog if one is showing. printTexts walks the screen's views depth-first, and the dialog's
 * views the same way.
 */
package com.leo.friendshipalarm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import alarmserver.AlarmServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as a phone's launcher: starts the server replacement, points the app at it,
 * opens the launcher activity found in the manifest, and shows what the screen holds (its texts,
 * and a picture in target/screen.png). Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private static final AlarmServer server;

    static {
        // before the app starts, so that every part of it talks to this server
        try {
            // The port comes from the app.port system property, and is 0 when it is unset.
            server = AlarmServer.start(Integer.getInteger("app.port", 0));
        } catch (java.io.IOException e) {
            // A static initializer cannot throw a checked exception, so it is wrapped; the class
            // then fails to load and the test does not run.
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty("alarm.server", server.url());
    }

    @Test
    public void start() throws Exception {
        System.out.println("server replacement at " + server.url());

        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first matching activity; if the manifest has no launcher activity, this
        // throws IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the decor view has been
        // laid out before it is read below.
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        // Runs work the activity posted to the main looper during startup, so the printed texts
        // include its results.
        shadowOf(Looper.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("screen: " + cls.getSimpleName());
        printTexts(screen);
        // The size follows the 360x640dp xhdpi qualifiers, which gives 720x1280 pixels; a zero
        // width or height would make createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; if target/ does not exist,
        // FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/screen.png");
        // Only the most recently created dialog is checked, so an older dialog that is still
        // showing goes unprinted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
        server.stop();
    }

    private static void printTexts(View view) {
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text falls back to the hint, and String.valueOf turns a missing hint into
            // "null". The next line filters that out, so a view with neither text nor hint prints
            // nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : String.valueOf(text.getHint());
            if (!"null".equals(shown)) System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
