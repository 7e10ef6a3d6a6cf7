// QuickSDK stand-in: login gives a guest user; keeps the last role reported
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final User INSTANCE = new User();

    public GameRoleInfo roleInfo;
    public boolean isCreate;

    public static User getInstance() { return INSTANCE; }

    /**
     * Succeeds at once with a random guest user, whereas QuickSDK shows the channel's login.
     */
    public void login(Activity activity) {
        String id = UUID.randomUUID().toString();
        QuickSDK.getInstance().getLoginNotifier().onSuccess(new UserInfo("guest-" + id.substring(0, 8), id));
    }

    public void logout(Activity activity) {
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
        this.roleInfo = roleInfo;
        this.isCreate = isCreate;
    }
}
