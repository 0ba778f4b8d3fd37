package com.pay.pro.StoreFunctionality.model;

import java.util.ArrayList;

/**
 * One store of the store lists, with its vendor's name and its products.
 */
public class Other_All_stores {
    public String i_store_id;
    public String v_store_name;
    public String i_store_type_id;
    public String v_vendor_name;
    public ArrayList<Products> products;

    public static class Products {
        public String v_product_name;
        public String f_price;
    }
}
