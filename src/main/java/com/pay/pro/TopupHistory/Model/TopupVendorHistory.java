/*
 * The service title comes nested in topup_service, and every other value, including the amount and
 * status_color, arrives as a String.
 */
package com.pay.pro.TopupHistory.Model;

/**
 * One top-up in the history.
 */
public class TopupVendorHistory {
    public TopupService topup_service;
    public String f_credit_amount;
    public String v_passcode;
    public String e_status;
    public String display_date;
    public String status_color;
    public String t_comments;

    public static class TopupService {
        public String v_title;
    }
}
