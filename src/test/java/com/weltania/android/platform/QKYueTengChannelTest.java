/*
 * Robolectric tests that drive QKYueTengChannel through the public WeltaNiaChannel calls against
 * the com.quicksdk classes. Each result is appended as event:success:data plus a space, so
 * assertResults compares one string per step and then clears it. The com.quicksdk singletons keep
 * the last order, role, function and calls, and the tests read these back after each call.
 */
package com.weltania.android.platform;

import static org.junit.Assert.*;

import android.app.Activity;

import com.weltania.android.bean.*;
import com.weltania.android.event.WeltaNiaListener;
import com.quicksdk.*;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class QKYueTengChannelTest {

    /**
     * Results in the order the listener gets them, for example "init:true: login:true:u1 ", with
     * data empty when there is none.
     */
    private String results = "";
    /**
     * Built and already created before start runs, so onCreate reaches the SDK only because the
     * channel replays onActivityCreated.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
    /**
     * JUnit makes a new instance per test, so params load afresh each time. The com.quicksdk
     * singletons, however, carry over between tests.
     */
    private final QKYueTengChannel channel = new QKYueTengChannel();

    private void start() {
        start("init:true: ");
    }

    private void start(String init) {
        // Sdk's call log is shared by all tests, so it is cleared before start records onCreate.
        Sdk.getInstance().calls.clear();
        channel.start(controller.get(), new WeltaNiaListener() {
            @Override
            public void onResult(String event, boolean success, String data) {
                results += event + ":" + success + ":" + data + " ";
            }
        });
        assertResults(init);
        // start first sets weltania, so this shows that the subclass replaced the code during
        // init.
        assertEquals("bryt_sdk", channel.getState().getSdkCode());
    }

    private void assertResults(String expected) {
        // Waits at most 100 rounds of 50 ms, about 5 s, until the text is long enough. Idling the
        // main looper runs results posted from other threads. Because only the length is compared,
        // results that arrive later are not waited for.
        for (int i = 0; i < 100 && results.length() < expected.length(); i++) {
            LockSupport.parkNanos(50_000_000); // 等 OkHttp 线程
            ShadowLooper.idleMainLooper();
        }
        assertEquals(expected, results);
        results = "";
    }

    @Test
    public void initFailsOnEmptyProductCodeAndShowsMessage() {
        // An empty code makes Sdk.init report failure code -1, which arrives as the init data.
        channel.params.setProperty("QKProductCode", "");
        start("init:false:-1 ");
        assertEquals("QK月腾: empty product code or key", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginNeedsServerCheckAnswering1() throws Exception {
        MockWebServer server = new MockWebServer();
        // One answer for each check: 1 lets the first login pass, and 0 answers the second login.
        server.enqueue(new MockResponse().setBody("1"));
        server.enqueue(new MockResponse().setBody("0"));
        // With the server set as proxy, it receives every plain HTTP call, so the request line
        // carries the full URL with its query.
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", "" + server.getPort());
        start();
        channel.login(false);
        String request = server.takeRequest().getRequestLine();
        assertTrue(request.contains("checkUserInfo?channel_code=1&product_code=P1&token="));
        // The request line ends in " HTTP/1.1", so the uid is the text between &uid= and that
        // space.
        assertResults("login:true:" + request.substring(request.indexOf("&uid=") + 5, request.indexOf(" HTTP")) + " ");
        channel.login(true);
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        QuickSDK.getInstance().getLoginNotifier().onFailed("5", "network down");
        // Expected order: cancel gives empty data, the failure gives its code 5, and the answer 0
        // to the second login's check arrives last from the OkHttp thread, also with empty data.
        assertResults("login:false: login:false:5 login:false: ");
        assertEquals("QK月腾: network down", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void roleReportMapsRoleAndCreateFlag() {
        start();
        WeltaNiaRole role = new WeltaNiaRole();
        role.setRoleId("r1");
        // create maps to isCreate true; the following role, with no event set, gives false.
        role.setRoleEvent(WeltaNiaRole.Event.create);
        channel.upRole(role);
        assertTrue(User.getInstance().isCreate);
        assertEquals("r1", User.getInstance().roleInfo.getGameRoleID());
        channel.upRole(new WeltaNiaRole());
        assertFalse(User.getInstance().isCreate);
        assertResults("role:true: role:true: ");
    }

    @Test
    public void paymentMapsOrderAndAnswersUnpaid() {
        start();
        WeltaNiaPay pay = new WeltaNiaPay();
        // The price is in fen, so 650 becomes amount 6.5. The count of 2 is passed as an int and
        // does not multiply the amount.
        pay.setProductPrice("650");
        pay.setProductCount("2");
        channel.payment(pay);
        // Null text fields become empty strings, except cpOrderID, which stays null. extrasParams
        // and callbackUrl are not set on pay.
        assertEquals("OrderInfo(cpOrderID=null, goodsName=, goodsID=, goodsDesc=, extrasParams=bryt, "
                + "callbackUrl=http://game.test/notify, count=2, amount=6.5)", Payment.getInstance().orderInfo.toString());
        // Payment.pay already answered unpaid, giving pay:false: with empty data; this later
        // success gives pay:true:.
        QuickSDK.getInstance().getPayNotifier().onSuccess("s1", "o1", "u1");
        assertResults("pay:false: pay:true: ");
    }

    @Test
    public void logoutAndSwitchAccountReachGameAsLogout() {
        start();
        channel.logout();
        // A switch-account success, even with a null user, reaches the game as logout.
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(null);
        assertResults("logout:true: logout:true: ");
    }

    @Test
    public void exitUsesSdkDialogElseDefault() {
        start();
        // With the dialog enabled, exit goes through Sdk.exit, which reports success; the onFailed
        // that follows is taken as a cancel.
        QuickSDK.getInstance().setShowExitDialog(true);
        channel.exit();
        QuickSDK.getInstance().getExitNotifier().onFailed("1", "cancel");
        // With the dialog disabled, the default exit reports success without calling Sdk, so calls
        // holds only one exit.
        QuickSDK.getInstance().setShowExitDialog(false);
        channel.exit();
        assertResults("exit:true: exit:false: exit:true: ");
        assertEquals("[onCreate, exit]", Sdk.getInstance().calls.toString());
    }

    @Test
    public void floatingCallsSdkFunction() {
        start();
        channel.floating(true);
        // 103 for show and 104 for hide are the codes the channel passes to Extend.callFunction.
        assertEquals(103, Extend.getInstance().lastFunction);
        channel.floating(false);
        assertEquals(104, Extend.getInstance().lastFunction);
    }

    @Test
    public void activityLifecycleReachesSdk() {
        start();
        // Each controller step fires a lifecycle callback. onRestart is expected ahead of onStart,
        // and the activity result arrives through dispatchActivityResult.
        controller.start().resume().pause().stop().destroy();
        channel.dispatchActivityResult(7, 0, null);
        assertEquals("[onCreate, onRestart, onStart, onResume, onPause, onStop, onDestroy, onActivityResult 7]",
                Sdk.getInstance().calls.toString());
    }

    @Test
    public void protocolIsAcceptedAtOnce() {
        // No SDK step is involved; the protocol result comes back as accepted straight away.
        start();
        channel.protocol();
        assertResults("protocol:true: ");
    }
}
