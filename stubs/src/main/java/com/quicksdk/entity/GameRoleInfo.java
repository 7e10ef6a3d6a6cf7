// QuickSDK stand-in
package com.quicksdk.entity;

import lombok.Data;

@Data
public class GameRoleInfo {
    private String serverID, serverName, gameRoleName, gameRoleID, gameBalance, vipLevel, gameUserLevel, partyName,
            roleCreateTime, partyId, gameRoleGender, gameRolePower, partyRoleId, partyRoleName, professionId,
            profession, friendlist;
}
