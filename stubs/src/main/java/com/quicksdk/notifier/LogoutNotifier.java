// QuickSDK stand-in
package com.quicksdk.notifier;

public interface LogoutNotifier extends InitNotifier {
}
