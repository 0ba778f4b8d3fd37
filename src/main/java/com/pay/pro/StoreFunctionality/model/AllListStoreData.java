package com.pay.pro.StoreFunctionality.model;

import java.util.ArrayList;

/**
 * Answer of alllistStore: code is read as an int, and data holds the stores.
 */
public class AllListStoreData {
    public int code;
    public String message;
    public Data data;

    public static class Data {
        public ArrayList<Other_All_stores> stores;
    }
}
