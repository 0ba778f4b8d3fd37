/*
 * Both calls share this shape; each list holds BankTansactions rows, so the same row model serves
 * both histories.
 */
package com.pay.pro.TransactionHistory.Model.BankPrepaid;

import java.util.ArrayList;

/**
 * Answer of onPrepaidHistory (service_tansactions) and onBankHistory (bank_tansactions).
 */
public class BankPrepaidMainModel {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public ArrayList<BankTansactions> service_tansactions;
        public ArrayList<BankTansactions> bank_tansactions;
    }
}
