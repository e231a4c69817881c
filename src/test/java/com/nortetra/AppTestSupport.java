package com.nortetra;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortetra.stubserver.DataServer;
import com.nortetra.utils.manager.DataManager;
import com.nortetra.utils.manager.IABManager;
import com.nortetra.utils.manager.SettingsManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as the launcher does, against the replacement server started in-process.
 */
public class AppTestSupport {

    public static DataServer server;

    /**
     * Fresh app singletons (Robolectric keeps static state between tests) and the server setting
     * pointing at the in-process server, started once per JVM.
     */
    public static void setUp() {
        if (server == null) {
            server = DataServer.start(0);
        }
        for (Class<?> type : new Class<?>[]{DataManager.class, SettingsManager.class, IABManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    try {
                        field.setAccessible(true);
                        field.set(null, null);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        setServerUrl(server.getUrl());
    }

    public static void setServerUrl(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putString("server_url", url).commit();
    }

    /**
     * Runs LaunchActivity with the given deep link (or none) and returns the MainActivity it
     * opens, settled.
     */
    public static MainActivity launch(String uri) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        if (uri != null && !uri.isEmpty()) {
            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        }
        Activity launch = Robolectric.buildActivity(LaunchActivity.class, launchIntent).setup().get();
        final org.robolectric.shadows.ShadowActivity shadow = shadowOf(launch);
        final Intent[] next = new Intent[1];
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                next[0] = shadow.getNextStartedActivity();
                return next[0] != null;
            }
        });
        return startMain(next[0]);
    }

    public static MainActivity startMain(Intent intent) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle();
        return main;
    }

    /**
     * Lets posted work and HTTP answers arrive: about two seconds of app time.
     */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            step();
        }
    }

    /**
     * Steps the app until the condition holds (at most ten seconds).
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The texts of all shown TextViews under the view, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
