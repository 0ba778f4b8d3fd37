package com.pay.pro.TransactionHistory.Model;

import java.util.ArrayList;

/**
 * Answer of onTransactionHistory: the balance, the profit period settings and the summary rows.
 */
public class TransactionHistoryModel {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String allow_change;
        public String credit;
        public String next_pay_date;
        public String receive_profit;
        public ArrayList<TransactionServiceModel> service;
    }
}
