/*
 * Holds the parsed balance answer: code and message, and in Data the account's current package,
 * status, payment dates, amount rules and the packages it may switch to.
 */
package com.pay.pro.CheckBalance.Model;

import com.pay.pro.DashBoard.Model.ChoosePackage.ChoosePackageModel;

import java.util.ArrayList;

/**
 * Answer of onCheckBalanceData: the RSA account found by its reference.
 */
public class CheckBalance {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public String i_package_id = "";
        public String current_package = "";
        public String status = "";
        public String user_payment_date = "";
        /**
         * These values hold until the field is assigned. The numeric-looking fields start at "0"
         * and package_prices starts empty rather than null.
         */
        public String pvr_cost = "0";
        public String package_price_raw = "0";
        public String next_payment_date = "";
        public ArrayList<ChoosePackageModel> package_prices = new ArrayList<>();
        public String is_amount_editable = "";
        public String allowed_upgrades_only = "";
        public String amount_editable_false_msg = "";
        public String last_payment_date = "";
        public String amount_to_pay = "";
    }
}
