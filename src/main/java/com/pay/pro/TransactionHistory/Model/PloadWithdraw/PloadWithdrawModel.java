package com.pay.pro.TransactionHistory.Model.PloadWithdraw;

import java.util.ArrayList;

/**
 * Answer of onPloadHistoryApi (deposits) and onWithdrawHistoryApi (expenses), with their total.
 */
public class PloadWithdrawModel {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String total;
        public ArrayList<PloadWithdrawDeposit> deposits;
        public ArrayList<PloadWithdrawDeposit> expenses;
    }
}
