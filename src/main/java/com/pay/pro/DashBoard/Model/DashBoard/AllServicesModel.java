/*
 * The service-list answer; its code is kept as a String.
 */
package com.pay.pro.DashBoard.Model.DashBoard;

/**
 * Answer of listServiceBank.
 */
public class AllServicesModel {
    public String code;
    public String message;
    public DataServices data;
}
