// QuickSDK stand-in
package com.quicksdk.entity;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class UserInfo {
    private final String UID, token;
}
