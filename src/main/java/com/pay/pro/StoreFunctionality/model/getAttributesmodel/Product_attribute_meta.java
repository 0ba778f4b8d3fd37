/*
 * One value of an attribute, with its text in t_value.
 */
package com.pay.pro.StoreFunctionality.model.getAttributesmodel;

public class Product_attribute_meta {
    public String t_value;
}
