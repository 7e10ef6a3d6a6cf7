// QuickSDK stand-in: billing, always unpaid (onFailed); keeps the last order
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
    private static final Payment INSTANCE = new Payment();

    public OrderInfo orderInfo;

    public static Payment getInstance() { return INSTANCE; }

    /**
     * Always fails at once with "unpaid", whereas QuickSDK opens the channel's payment.
     */
    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        this.orderInfo = orderInfo;
        QuickSDK.getInstance().getPayNotifier().onFailed("", orderInfo.getCpOrderID(), "unpaid");
    }
}
