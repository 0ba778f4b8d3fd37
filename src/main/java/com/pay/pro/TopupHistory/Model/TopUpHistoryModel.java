/*
 * code and message report the outcome; data carries credit as text and the list of past top-ups.
 */
package com.pay.pro.TopupHistory.Model;

import java.util.ArrayList;

/**
 * Answer of onTopUpHistory.
 */
public class TopUpHistoryModel {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String credit;
        public ArrayList<TopupVendorHistory> history;
    }
}
