// QuickSDK stand-in
package com.quicksdk.notifier;

public interface ExitNotifier extends InitNotifier {
}
