/*
 * Parsed payment-data answer, in which Data pairs one PaymentData entry with its voucher types.
 */
package com.pay.pro.DashBoard.Model.PayementData;

import java.util.ArrayList;

/**
 * Answer of paymentData: the service or bank entry to pay, with its fee shares and voucher types.
 */
public class PaymentMainModel {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public PaymentData payment_data;
        /**
         * Starts empty rather than null until it is assigned.
         */
        public ArrayList<VoucherType> voucher_types = new ArrayList<>();
    }

    public static class PaymentData {
        public int id;
        public String name = "";
        public String e_service_type = "";
        public String e_is_meter = "";
        public String e_calculation_type = "";
        /**
         * The shares and the exchange rate are strings with zero defaults, so they must be parsed
         * before any arithmetic.
         */
        public String f_vendor_transaction_share = "0";
        public String f_paypro_transaction_share = "0";
        public String f_transaction_share = "0";
        public String f_exchange_rate = "0.00";
        public String v_vps_product_type_id = "";
        public String v_image = "";
        public String card_number = "";
    }

    public static class VoucherType {
        public String v_voucher_type;
    }
}
