// QuickSDK stand-in: keeps the last function called
package com.quicksdk;

import android.app.Activity;

public class Extend {
    private static final Extend INSTANCE = new Extend();

    public int lastFunction;

    public static Extend getInstance() { return INSTANCE; }

    public String getChannelType() {
        return "1";
    }

    /**
     * Only stores funcType, whereas QuickSDK runs that function.
     */
    public void callFunction(Activity activity, int funcType) {
        lastFunction = funcType;
    }
}
