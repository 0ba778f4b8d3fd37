package com.pay.pro.NotificationHistory.Model;

/**
 * One notification row; every field is a String.
 */
public class NotificationData {
    public String notification_id;
    public String type;
    public String amount;
    public String date_count;
    public String read_status;
    public String name;
    public String transaction_id;
}
