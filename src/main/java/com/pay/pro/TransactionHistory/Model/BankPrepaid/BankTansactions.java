package com.pay.pro.TransactionHistory.Model.BankPrepaid;

/**
 * One bank or prepaid payment of the history. print is the receipt text sent to the printer.
 */
public class BankTansactions {
    public String v_bank_name;
    public String v_service_name;
    public String v_transaction_id;
    public String f_amount;
    public String amount;
    public String d_pay_date_time;
    public String e_credit_status;
    public String v_reference;
    public String v_smartcard_number;
    public String v_voucher_number;
    public String print;
}
