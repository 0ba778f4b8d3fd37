package com.pay.pro.NotificationHistory.Model;

import java.util.ArrayList;

/**
 * Answer of listNotification. code is read as a String here.
 */
public class NotificationMainModel {
    public String code;
    public String message;
    public ArrayList<NotificationData> data;
}
