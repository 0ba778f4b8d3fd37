package com.pay.pro.TransactionHistory.Model;

/**
 * One summary row. Vendors get actual, save and total_amount (each may be missing); employees get
 * the count, total, profit and the payout dates.
 */
public class TransactionServiceModel {
    public String name;
    public String actual;
    public String save;
    public String total_amount;
    public String actual_count;
    public String actual_total;
    public String actual_profit;
    public String last_paid;
    public String next_payout;
}
