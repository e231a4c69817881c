// Stand-in for the Pushy push SDK, which is not available here: it delivers no pushes; register makes a token and keeps it on the device.
package me.pushy.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

import me.pushy.sdk.model.PushyDeviceCredentials;

public class Pushy {

    public static void listen(Context context) {
        Log.d("Pushy", "listen (stand-in: no pushes are delivered)");
    }

    public static boolean isRegistered(Context context) {
        return prefs(context).contains("token");
    }

    public static String register(Context context) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        prefs(context).edit().putString("token", token).apply();
        return token;
    }

    public static PushyDeviceCredentials getDeviceCredentials(Context context) {
        return new PushyDeviceCredentials(prefs(context).getString("token", null));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("pushy", Context.MODE_PRIVATE);
    }
}
