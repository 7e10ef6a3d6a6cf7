/*
 * Connects the game to the QuickSDK platform through the WeltaNiaChannel contract, forwarding
 * login, role, payment, logout, exit and floating-button requests to the SDK singletons. onInit
 * registers the SDK result notifiers and then initialises the SDK with the product code and key
 * from the channel params. Those notifiers report results back through the base class's success
 * and failure hooks. A login only counts after checkUserLogin confirms the token over HTTP.
 * Because the constructor registers this object as its own lifecycle listener, Activity events are
 * passed on to Sdk as they happen.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.brplug2.okhttp3.Call;
import com.brplug2.okhttp3.Callback;
import com.brplug2.okhttp3.Request;
import com.brplug2.okhttp3.Response;
import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.utils.BRJson;
import com.weltania.android.utils.BRLogger;
import com.weltania.android.utils.BRUtils;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.IOException;
import java.util.Arrays;

/**
 * QK月腾渠道
 * 额外参数:
 * QKProductCode=QuickGameProductCode
 * QKProductKey=QuickGameProductKey
 * QKPayNotify=QuickGame支付回调地址
 */
public class QKYueTengChannel extends WeltaNiaChannel implements BRLifecycleListener {

    /**
     * Labels log output and is the title of every message shown to the player.
     */
    final static String TAG = "QK月腾";
    /**
     * Reported as the SDK version and attached to every order as its extras parameter.
     */
    final static String FLAG = "bryt";

    /**
     * Registering itself here delivers the Activity lifecycle, permission and result callbacks
     * below to this object.
     */
    public QKYueTengChannel() {
        super();
        addOnLifecycleListener(this);

        BRLogger.d("WELTANIA.CHANNEL: %s", TAG);
    }

    /**
     * Ignores both arguments and always reports FLAG with a fixed code.
     */
    @Override
    protected void setSdkCode(String sdkVersion, String sdkCode) {
        super.setSdkCode(FLAG, "bryt_sdk");
    }

    /**
     * This channel has no agreement screen, so the protocol step ends at once with acceptance.
     */
    @Override
    public void onProtocol() {
        super.onProtocolEnd(true);
    }

    /**
     * Builds a GET query from the channel type reported by Extend, the QKProductCode param (empty
     * when unset), and the token and UID the SDK returned.
     */
    private void checkUserLogin(final UserInfo userInfo) {
        String channelCode = Extend.getInstance().getChannelType();
        String url = "http://checkuser.quickapi.net/v2/checkUserInfo?" +
                "channel_code=" + channelCode +
                "&product_code=" + getParams("QKProductCode", "") +
                "&token=" + userInfo.getToken() +
                "&uid=" + userInfo.getUID();
        Request request = new Request.Builder().url(url).get().build();
        // enqueue runs the request on an OkHttp background thread, so the login hooks below are
        // called off the main thread.
        getOkHttp().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                BRLogger.w(ex);
                onLoginFailure("");
            }

            // The whole body is read once and compared exactly. An empty body, an error page or
            // "1" with trailing whitespace all fail.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Login succeeds only when the check confirms the user
                if (TextUtils.equals("1", response.body().string())) {
                    // The SDK UID becomes the user id the base class receives.
                    onLoginSuccess(userInfo.getUID());
                } else {
                    onLoginFailure("");
                }
            }
        });
    }

    @Override
    public void onInit(WeltaNiaState state) {
        BRLogger.d("onInit...start...");

        // Every notifier is set before the Sdk init call at the end of this method.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                BRLogger.d("");
                onInitSuccess();
            }

            @Override
            public void onFailed(String code, String message) {
                // The SDK code goes to the base class, and the SDK's message is shown to the
                // player.
                BRLogger.d("%s %s", code, message);
                onInitFailure(code);
                showMessage(TAG, message);
            }
        });
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                BRLogger.d("");
                onExitSuccess();
            }

            // A failed exit is treated as a cancel, so the game keeps running.
            @Override
            public void onFailed(String code, String message) {
                BRLogger.d("%s %s", code, message);
                onExitCancel();
            }
        });
        // Success is not reported here. The user is first checked by checkUserLogin.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                BRLogger.d("%s", userInfo);
                checkUserLogin(userInfo);
            }

            // Cancelling is reported as a failure with an empty code.
            @Override
            public void onCancel() {
                BRLogger.d("");
                onLoginFailure("");
            }

            @Override
            public void onFailed(String code, String message) {
                BRLogger.d("%s %s", code, message);
                onLoginFailure(code);
                showMessage(TAG, message);
            }
        });
        // Only success or failure reaches the base class. The order ids are only logged.
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String sdkUserID) {
                BRLogger.d("%s %s %s", sdkOrderID, cpOrderID, sdkUserID);
                onPaymentSuccess();
            }

            // Cancel and failure both report an empty code, so the base class cannot tell them
            // apart.
            @Override
            public void onCancel(String cpOrderID) {
                BRLogger.d("%s", cpOrderID);
                onPaymentFailure("");
            }

            @Override
            public void onFailed(String sdkOrderID, String cpOrderID, String message) {
                BRLogger.d("%s %s %s", sdkOrderID, cpOrderID, message);
                onPaymentFailure("");
            }
        });
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                BRLogger.d("");
                onLogoutSuccess();
            }

            @Override
            public void onFailed(String code, String message) {
                BRLogger.d("%s %s", code, message);
                onLogoutFailure();
            }
        });
        // A successful account switch is reported as a logout, not as a new login, and the new
        // user info is only logged. Cancel and failure are only logged.
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onCancel() {
                BRLogger.d("");
            }

            @Override
            public void onFailed(String code, String message) {
                BRLogger.d("%s %s", code, message);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                BRLogger.d("%s", userInfo);
                onLogoutSuccess();
            }
        });

        // Missing QKProductCode or QKProductKey params are passed as empty strings. The result
        // arrives through the init notifier above.
        Sdk.getInstance().init(getActivity(), getParams("QKProductCode", ""), getParams("QKProductKey", ""));

        BRLogger.d("onInit....end....");
    }

    /**
     * The exchange flag is only logged. Every call opens the SDK login, and its outcome arrives
     * through the login notifier.
     */
    @Override
    public void onLogin(boolean exchange) {
        BRLogger.d("onLogin...start...%s", exchange);

        User.getInstance().login(getActivity());

        BRLogger.d("onLogin....end....");
    }

    @Override
    public void onUpRole(WeltaNiaState state, WeltaNiaRole role) {
        BRLogger.d("onUpRole...start...%s", BRJson.toJson(role));

        // Gender, profession, friend list and party role name are fixed placeholder text, the
        // profession id is always "1", and the party role id reuses the role id.
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(fmtNull(role.getServerId()));
        roleInfo.setServerName(fmtNull(role.getServerName()));
        roleInfo.setGameRoleName(fmtNull(role.getRoleName()));
        roleInfo.setGameRoleID(fmtNull(role.getRoleId()));
        roleInfo.setGameBalance(fmtNull(role.getBalance()));
        roleInfo.setVipLevel(fmtNull(role.getVipLevel()));
        roleInfo.setGameUserLevel(fmtNull(role.getRoleLevel()));
        roleInfo.setPartyName(fmtNull(role.getPartyName()));
        roleInfo.setRoleCreateTime(fmtNull(role.getCreateTime()));
        roleInfo.setPartyId(fmtNull(role.getPartyId()));
        roleInfo.setGameRoleGender(fmtNull("未知"));
        roleInfo.setGameRolePower(fmtNull(role.getRolePower()));
        roleInfo.setPartyRoleId(fmtNull(role.getRoleId()));
        roleInfo.setPartyRoleName(fmtNull("成员"));
        roleInfo.setProfessionId(fmtNull("1"));
        roleInfo.setProfession(fmtNull("未知"));
        roleInfo.setFriendlist(fmtNull("无"));

        // Only the create event is flagged as a new role. Every other event is sent as an update
        // to an existing role.
        boolean isCreate = role.getRoleEvent() == WeltaNiaRole.Event.create;

        User.getInstance().setGameRoleInfo(getActivity(), roleInfo, isCreate);
        // Success is reported as soon as the info is handed to the SDK, without any confirmation
        // from it.
        onUpRoleSuccess();

        BRLogger.d("onUpRole....end....");
    }

    @Override
    public void onPayment(WeltaNiaState state, WeltaNiaPay pay) {
        BRLogger.d("onPayment...start...%s", BRJson.toJson(pay));

        // The role fields are taken from the pay object itself, not from an earlier onUpRole call.
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(fmtNull(pay.getServerId()));
        roleInfo.setServerName(fmtNull(pay.getServerName()));
        roleInfo.setGameRoleName(fmtNull(pay.getRoleName()));
        roleInfo.setGameRoleID(fmtNull(pay.getRoleId()));
        roleInfo.setGameUserLevel(fmtNull(pay.getRoleLevel()));
        roleInfo.setVipLevel(fmtNull(pay.getVipLevel()));
        roleInfo.setGameBalance(fmtNull(pay.getBalance()));
        roleInfo.setPartyName(fmtNull(pay.getPartyName()));
        roleInfo.setRoleCreateTime(pay.getCreateTime());
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(pay.getOrderNum());
        orderInfo.setGoodsName(fmtNull(pay.getProductName()));
        orderInfo.setCount(BRUtils.fmtInt(pay.getProductCount()));
        // The price is in the smallest unit and is divided by 100.0 to get yuan, so 648 becomes
        // 6.48. The floating-point divisor keeps the fraction.
        orderInfo.setAmount(BRUtils.fmtInt(pay.getProductPrice()) / 100.0); // 单位元
        orderInfo.setGoodsID(fmtNull(pay.getProductId()));
        orderInfo.setGoodsDesc(fmtNull(pay.getProductDesc()));
        // Marks the order with the channel flag.
        orderInfo.setExtrasParams(FLAG);
        // The notify address comes from the QKPayNotify param and is empty when unset.
        orderInfo.setCallbackUrl(getParams("QKPayNotify", ""));

        // The payment result arrives later through the pay notifier registered in onInit.
        Payment.getInstance().pay(getActivity(), orderInfo, roleInfo);

        BRLogger.d("onPayment....end....");
    }

    @Override
    public void onLogout(WeltaNiaState state) {
        BRLogger.d("onLogout...start...");
        // The outcome is reported through the logout notifier, not here.
        User.getInstance().logout(getActivity());
        BRLogger.d("onLogout....end....");
    }

    @Override
    public void onExit() {
        BRLogger.d("onExit...start...");

        // When the SDK shows its own exit dialog, the exit is handed to it and the result comes
        // through the exit notifier. Otherwise the base class handles the exit.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(getActivity());
            return;
        }
        super.onExit();

        BRLogger.d("onExit....end....");
    }

    @Override
    public void onFloating(boolean show) {
        BRLogger.d("onFloating...start...%s", show);

        // Showing and hiding use two different Extend function ids on the current activity.
        if (show) {
            Extend.getInstance().callFunction(getActivity(), 103);
        } else {
            Extend.getInstance().callFunction(getActivity(), 104);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        BRLogger.d("onActivityCreated...start...%s...%s", activity, savedInstanceState);
        // Each lifecycle event is forwarded to Sdk with the activity that raised it.
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        BRLogger.d("onActivityStarted...start...%s", activity);
        // Every start forwards both onRestart and onStart, in that order.
        Sdk.getInstance().onRestart(activity);
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        BRLogger.d("onActivityResumed...start...%s", activity);
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        BRLogger.d("onActivityPaused...start...%s", activity);
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        BRLogger.d("onActivityStopped...start...%s", activity);
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Saving state is only logged and nothing is passed to the SDK.
        BRLogger.d("onActivitySaveInstanceState...start...%s...%s", activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        BRLogger.d("onActivityDestroyed...start...%s", activity);
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are only logged and not forwarded.
        BRLogger.d("onRequestPermissionsResult...start...%d...%s...%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BRLogger.d("onActivityResult...start...%d...%d...%s", requestCode, resultCode, data);
        // This callback carries no activity, so the channel's current activity is passed instead.
        Sdk.getInstance().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onConfiguration(Configuration newConfig) {
        // Configuration changes are only logged.
        BRLogger.d("onConfiguration...start...%s", newConfig);
    }
}
