/*
 * Filled by WeltaNiaChannel: uid is set on login success and cleared on logout success.
 */
package com.weltania.android.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 平台状态, 游戏可读
 */
@Getter
@Setter
public class WeltaNiaState {
    private String sdkVersion, sdkCode, uid;
}
