// QuickSDK stand-in
package com.quicksdk.entity;

import lombok.Data;

@Data
public class OrderInfo {
    private String cpOrderID, goodsName, goodsID, goodsDesc, extrasParams, callbackUrl;
    private int count;
    private double amount;
}
