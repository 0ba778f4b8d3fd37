/*
 * Unlike the other answers here, code is read as a String rather than an int.
 */
package com.pay.pro.TopUpService.ModelClass;

/**
 * Answer of onTopUpService.
 */
public class TopUpRequestModel {
    public String code;
    public String message;
}
