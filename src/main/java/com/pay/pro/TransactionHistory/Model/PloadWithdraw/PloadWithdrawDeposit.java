package com.pay.pro.TransactionHistory.Model.PloadWithdraw;

/**
 * One row of the reload or withdraw history: the amount and its date.
 */
public class PloadWithdrawDeposit {
    public String f_credit_amount;
    public String d_credit_date;
}
