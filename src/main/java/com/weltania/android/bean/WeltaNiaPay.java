/*
 * Holds the order's fields as strings and inherits the paying role's fields, so one object carries
 * both.
 */
package com.weltania.android.bean;

import lombok.Getter;
import lombok.Setter;

/**
 * 订单和下单角色, 价格单位分
 */
@Getter
@Setter
public class WeltaNiaPay extends WeltaNiaRole {
    private String orderNum, productName, productCount, productPrice, productId, productDesc;
}
