/*
 * Role fields the game reports, all as strings; roleEvent tells whether the report is for a newly
 * created role or any other change.
 */
package com.weltania.android.bean;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class WeltaNiaRole {

    public enum Event {
        create, other
    }

    private String serverId, serverName, roleName, roleId, balance, vipLevel, roleLevel, partyName, createTime,
            partyId, rolePower;
    private Event roleEvent;
}
