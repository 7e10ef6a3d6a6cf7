/*
 * Base for a login and payment channel. The game calls start from its Activity, then one public
 * method per feature, and each hands off to an abstract on* hook that the subclass implements with
 * its SDK. The subclass reports back through the protected on*Success and on*Failure methods,
 * which all deliver an event name, flag and data to the game's listener on the UI thread. The
 * state object is shared: uid is set on login and cleared on logout. start must run before any
 * other call, since it stores the Activity and listener that everything else uses.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.Toast;

import com.brplug2.okhttp3.OkHttpClient;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.event.WeltaNiaListener;
import com.weltania.android.utils.BRLogger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 渠道基类: 游戏从 Activity 调 start, 每个功能一个调用, 结果回到 WeltaNiaListener
 */
public abstract class WeltaNiaChannel {

    /**
     * Loaded once, in the constructor, and stays empty if the resource is missing or unreadable.
     * It is package-private, and the test in this package overrides entries directly.
     */
    final Properties params = new Properties();
    /**
     * Subclasses fill this through addOnLifecycleListener. start registers only the listeners
     * already present, so they must be added before start.
     */
    private final List<BRLifecycleListener> lifecycleListeners = new ArrayList<>();
    private final WeltaNiaState state = new WeltaNiaState();
    private Activity activity;
    private WeltaNiaListener listener;
    private final OkHttpClient okHttp = new OkHttpClient();

    public WeltaNiaChannel() {
        // A missing resource gives null, and Properties.load(null) throws NullPointerException,
        // which is caught and logged here. getParams then returns its defaults.
        try (InputStream in = WeltaNiaChannel.class.getResourceAsStream("/weltania.properties")) {
            params.load(in);
        } catch (Exception ex) {
            BRLogger.w(ex);
        }
    }

    public void start(Activity activity, WeltaNiaListener listener) {
        this.activity = activity;
        this.listener = listener;
        // This runs before onInit, so a subclass can overwrite both values there; the test expects
        // bryt_sdk after start.
        setSdkCode("1.0.0", "weltania"); // 平台自己的版本和代码
        // The Activity is normally created already when start runs, so onActivityCreated is
        // replayed with a null bundle right after registering; Android delivers the later
        // callbacks. Calling start again registers every listener a second time.
        for (BRLifecycleListener l : lifecycleListeners) {
            activity.registerActivityLifecycleCallbacks(l);
            l.onActivityCreated(activity, null);
        }
        onInit(state);
    }

    public WeltaNiaState getState() {
        return state;
    }

    public void login(boolean exchange) { onLogin(exchange); }
    public void upRole(WeltaNiaRole role) { onUpRole(state, role); }
    public void payment(WeltaNiaPay pay) { onPayment(state, pay); }
    public void logout() { onLogout(state); }
    public void exit() { onExit(); }
    public void floating(boolean show) { onFloating(show); }
    public void protocol() { onProtocol(); }

    /**
     * Activity results, permission results and configuration changes are not part of
     * ActivityLifecycleCallbacks, so the game's Activity must forward each of them to these
     * methods.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (BRLifecycleListener l : lifecycleListeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BRLifecycleListener l : lifecycleListeners) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        for (BRLifecycleListener l : lifecycleListeners) {
            l.onConfiguration(newConfig);
        }
    }

    protected void addOnLifecycleListener(BRLifecycleListener l) {
        lifecycleListeners.add(l);
    }

    protected void setSdkCode(String sdkVersion, String sdkCode) {
        state.setSdkVersion(sdkVersion);
        state.setSdkCode(sdkCode);
    }

    protected String getParams(String key, String def) {
        return params.getProperty(key, def);
    }

    protected OkHttpClient getOkHttp() {
        return okHttp;
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * Shows a short Toast as "title: message". It needs start to have run, since activity is null
     * before then.
     */
    protected void showMessage(final String title, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, title + ": " + message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns null into an empty string for SDK fields; any other text passes through unchanged.
     */
    protected String fmtNull(String text) {
        return text == null ? "" : text;
    }

    protected abstract void onInit(WeltaNiaState state);
    protected abstract void onLogin(boolean exchange);
    protected abstract void onUpRole(WeltaNiaState state, WeltaNiaRole role);
    protected abstract void onPayment(WeltaNiaState state, WeltaNiaPay pay);
    protected abstract void onLogout(WeltaNiaState state);
    protected abstract void onFloating(boolean show);
    protected abstract void onProtocol();

    /**
     * Default for channels without their own exit dialog: it reports exit success at once. A
     * channel with a dialog overrides this and calls onExitSuccess or onExitCancel.
     */
    protected void onExit() { // 渠道没有退出框时
        onExitSuccess();
    }

    protected void onInitSuccess() { result("init", true, ""); }
    protected void onInitFailure(String code) { result("init", false, code); }

    /**
     * uid is stored before the result is sent, so getState().getUid() already holds it when the
     * listener runs.
     */
    protected void onLoginSuccess(String uid) {
        state.setUid(uid);
        result("login", true, uid);
    }

    protected void onLoginFailure(String msg) { result("login", false, msg); }
    protected void onUpRoleSuccess() { result("role", true, ""); }
    protected void onPaymentSuccess() { result("pay", true, ""); }
    protected void onPaymentFailure(String msg) { result("pay", false, msg); }

    /**
     * uid is cleared before the result is sent, so the listener sees no logged-in user.
     */
    protected void onLogoutSuccess() {
        state.setUid(null);
        result("logout", true, "");
    }

    protected void onLogoutFailure() { result("logout", false, ""); }
    protected void onExitSuccess() { result("exit", true, ""); }
    protected void onExitCancel() { result("exit", false, ""); }
    protected void onProtocolEnd(boolean accepted) { result("protocol", accepted, ""); }

    /**
     * Activity.runOnUiThread runs the callback at once when called on the UI thread and posts it
     * otherwise. This way, SDK callbacks from worker threads such as OkHttp's still reach the game
     * on the UI thread.
     */
    private void result(final String event, final boolean success, final String data) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onResult(event, success, data);
            }
        });
    }
}
