/*
 * The single callback for every channel result; data carries a uid, an error code or a message,
 * else empty text.
 */
package com.weltania.android.event;

/**
 * 游戏在 UI 线程收到结果, event: init, login, role, pay, logout, exit, protocol
 */
public interface WeltaNiaListener {
    void onResult(String event, boolean success, String data);
}
