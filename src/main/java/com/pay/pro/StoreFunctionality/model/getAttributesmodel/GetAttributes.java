package com.pay.pro.StoreFunctionality.model.getAttributesmodel;

import java.util.ArrayList;

/**
 * Answer of getAttributes: code is read as an int, and data holds the product attributes.
 */
public class GetAttributes {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public ArrayList<Attributes> attributes;
    }
}
