package com.pay.pro.HowToLoadMoney.Models;

/**
 * One bank tile: its name, and the account details BankInfoActivity shows.
 */
public class BankDeposits {
    public String name;
    public BankDetail bank_detail;
}
