// QuickSDK stand-in: init fails without product code or key; keeps exit and lifecycle calls
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class Sdk {
    private static final Sdk INSTANCE = new Sdk();

    public final List<String> calls = new ArrayList<>();

    public static Sdk getInstance() { return INSTANCE; }

    /**
     * Answers at once and fails only on an empty code or key, unlike QuickSDK's channel init.
     */
    public void init(Activity activity, String productCode, String productKey) {
        if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
            QuickSDK.getInstance().getInitNotifier().onFailed("-1", "empty product code or key");
        } else {
            QuickSDK.getInstance().getInitNotifier().onSuccess();
        }
    }

    public void exit(Activity activity) {
        calls.add("exit");
        QuickSDK.getInstance().getExitNotifier().onSuccess();
    }

    /**
     * These lifecycle methods only record the call, whereas QuickSDK forwards it to the channel.
     */
    public void onCreate(Activity activity) { calls.add("onCreate"); }

    public void onRestart(Activity activity) { calls.add("onRestart"); }

    public void onStart(Activity activity) { calls.add("onStart"); }

    public void onResume(Activity activity) { calls.add("onResume"); }

    public void onPause(Activity activity) { calls.add("onPause"); }

    public void onStop(Activity activity) { calls.add("onStop"); }

    public void onDestroy(Activity activity) { calls.add("onDestroy"); }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult " + requestCode);
    }
}
