/*
 * Walks the app from launch to the home screen inside Robolectric. launcherActivity finds the
 * entry activity in the manifest. start builds each screen from the intent the previous screen
 * fired, and save renders each decor view to a PNG. The walk succeeds at MainActivity. It fails
 * after ten screens, or when a screen opens nothing within thirty simulated seconds.
 */
package com.lorsaria.bluetoothpair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * The start command (see README): runs the app as Android would. It takes the launcher activity
 * from the manifest, plays the device's part (the content providers a device creates at app
 * start, the sticky connectivity broadcast, time passing), follows every screen the app itself
 * opens until the home screen, and saves a picture of each under target/screens/.
 * Excluded from the plain test run; `mvn -B test -Dtest=AppLauncher` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // Creates the process-lifecycle initializer as a device would at app start, so
        // ProcessLifecycleOwner reports foreground events to observers.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Sent sticky, so a connectivity receiver registered later by a screen still gets it as
        // soon as it registers.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), launcherActivity());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The ten-step cap stops a pair of screens that keep opening each other from looping
        // forever.
        for (int step = 1; intent != null && step <= 10; step++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through create, start and resume, so it is visible before
            // idle runs its posted work.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            save(controller.get(), new File(dir, step + "-" + cls.getSimpleName() + ".png"));
            System.out.println("screen " + step + ": " + cls.getName());
            if (cls.getSimpleName().equals("MainActivity")) {
                return;
            }
            // Cleared so that the inner loop can tell whether this screen started another one.
            intent = null;
            // time passes, as on a device, until the screen opens the next one
            for (int second = 0; second < 30 && intent == null; second++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Takes the next started activity off the queue, or returns null while nothing has
                // been started.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }
        throw new AssertionError("the home screen was not reached");
    }

    private static String launcherActivity() throws Exception {
        NodeList activities = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName("activity");
        for (int i = 0; i < activities.getLength(); i++) {
            Element activity = (Element) activities.item(i);
            NodeList categories = activity.getElementsByTagName("category");
            for (int j = 0; j < categories.getLength(); j++) {
                // The builder is not namespace-aware by default, so attributes keep their
                // "android:" prefix in the name that getAttribute matches.
                if ("android.intent.category.LAUNCHER".equals(((Element) categories.item(j)).getAttribute("android:name"))) {
                    String name = activity.getAttribute("android:name");
                    // A name relative to the package, such as ".SplashActivity", gets the app
                    // package prepended.
                    return name.startsWith(".") ? "com.lorsaria.bluetoothpair" + name : name;
                }
            }
        }
        throw new IllegalStateException("no launcher activity in the manifest");
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A view that has not been laid out reports a width of 0, so a fixed 480 by 800 canvas is
        // used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
