package com.pay.pro.SignupFlow.Model;

/**
 * Answer of sendOtp: code 100 when the one-time code was sent, 101 refused with a message.
 */
public class SendOtpModel {
    public int code;
    public String message;
}
