// QuickSDK stand-in: keeps the notifiers; tests set showExitDialog
package com.quicksdk;

import com.quicksdk.notifier.*;

import lombok.Data;

@Data
public class QuickSDK {
    private static final QuickSDK INSTANCE = new QuickSDK();

    private InitNotifier initNotifier;
    private ExitNotifier exitNotifier;
    private LoginNotifier loginNotifier;
    private PayNotifier payNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private boolean showExitDialog;

    public static QuickSDK getInstance() { return INSTANCE; }
}
