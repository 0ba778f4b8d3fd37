/*
 * One product attribute: its label and the list of its values.
 */
package com.pay.pro.StoreFunctionality.model.getAttributesmodel;

import java.util.ArrayList;

public class Attributes {
    public String v_label;
    public ArrayList<Product_attribute_meta> product_attribute_meta;
}
