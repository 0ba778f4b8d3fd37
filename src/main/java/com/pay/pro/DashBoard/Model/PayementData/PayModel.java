package com.pay.pro.DashBoard.Model.PayementData;

import java.io.Serializable;

/**
 * Answer of the pay calls, paypro_withdraw and notificationdetail. Serializable, because the
 * withdrawal details travel to WithdrawActivity as an Intent extra.
 */
public class PayModel implements Serializable {
    public int code;
    public String message;
    public PayData data;

    public static class PayData implements Serializable {
        public TransactionSummary transaction_summary;
        public String vend_number;
        public String name;
        public String surname;
        public String amount;
        public String fee;
    }

    /**
     * The receipt of one transaction.
     */
    public static class TransactionSummary implements Serializable {
        public String notification_id;
        public String service_name;
        public String transaction_id;
        public String amount;
        public String fee;
        public String total;
        public String date;
        public String reference;
        public String voucher_number;
    }
}
