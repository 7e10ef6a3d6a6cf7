// QuickSDK stand-in
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String sdkUserID);

    void onCancel(String cpOrderID);

    void onFailed(String sdkOrderID, String cpOrderID, String message);
}
