package com.pay.pro.HowToLoadMoney.Models;

import java.util.ArrayList;

/**
 * Answer of howToLoadMoney: the banks to deposit at and the contacts.
 */
public class LoadMoneyMainModel {
    public String code;
    public String message;
    public Data data;

    public static class Data {
        public ArrayList<BankDeposits> bank_deposits;
        public ArrayList<Contact> contact;
    }
}
