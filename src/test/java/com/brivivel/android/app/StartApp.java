package com.brivivel.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivivel.android.app.activities.SplashActivity;
import com.brivivel.android.app.rpc.RpcApiClient;
import com.brivivel.backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (`mvn -B -q test -Dtest=StartApp`): starts the backend stand-in, launches
 * SplashActivity and the activities it starts, prints the texts of the final screen and saves it
 * to target/start.png, then stops the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.PHONE)
public class StartApp {

    /** A phone-sized screen (Robolectric's default is 320x470dp). */
    public static final String PHONE = "w411dp-h891dp";

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        try {
            System.setProperty(RpcApiClient.SERVER_URL_PROPERTY, server.baseUrl());
            System.setProperty(BackendServer.TWITTER_URL_PROPERTY, server.twitterUrl());
            Activity screen = launch();
            texts(screen).forEach(System.out::println);
            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File png = new File("target/start.png").getAbsoluteFile();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png);
        } finally {
            System.clearProperty(RpcApiClient.SERVER_URL_PROPERTY);
            System.clearProperty(BackendServer.TWITTER_URL_PROPERTY);
            server.stop();
        }
    }

    /** Builds the launcher activity, then each activity started in turn; returns the last, settled. */
    public static Activity launch() throws Exception {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        for (Intent next; (next = follow(activity, 4000)) != null; ) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        return activity;
    }

    /** Idles the main looper for the given time while background work runs. */
    public static void settle(long millis) throws InterruptedException {
        follow(null, millis);
    }

    /** Settles until the activity starts another (returned) or time is up (null). */
    static Intent follow(Activity activity, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (activity != null && Shadows.shadowOf(activity).peekNextStartedActivity() != null) {
                return Shadows.shadowOf(activity).getNextStartedActivity();
            }
        }
        return null;
    }

    /**
     * Taps the drawer entry with this title in MainActivity's drawer and drives the drawer's
     * frames (no display draws them here) until it has closed and the entry's screen is shown.
     */
    public static void openDrawerEntry(Activity main, String title) throws InterruptedException {
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        ListView menu = (ListView) ((ViewGroup) main.findViewById(R.id.left_menu_frame)).getChildAt(0);
        drawer.openDrawer(Gravity.START);
        frames(drawer);
        for (int i = 0; i < menu.getCount(); i++) {
            if (title.equals(String.valueOf(menu.getItemAtPosition(i)))) {
                menu.performItemClick(null, i, i);
                frames(drawer);
                settle(1500);
                return;
            }
        }
        throw new AssertionError("no drawer entry " + title);
    }

    /** Runs the drawer's animation frames until it has settled. */
    private static void frames(DrawerLayout drawer) {
        for (int i = 0; i < 200; i++) {
            drawer.computeScroll();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The texts of the screen's visible TextViews, in order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
