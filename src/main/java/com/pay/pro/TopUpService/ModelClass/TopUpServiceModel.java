package com.pay.pro.TopUpService.ModelClass;

/**
 * One service the wallet can be topped up from.
 */
public class TopUpServiceModel {
    public String id;
    public String name;
    public String v_image;
    public String is_topup;
    public String type;
    public String v_bank_acc_name;
    public String v_bank_number;
    public String t_info;
    public String t_pop_desc;
    public String e_status;
}
