package com.pay.pro.DashBoard.Model.DashBoard;

import java.util.ArrayList;

/**
 * The dashboard pager's pages, one list of services per page.
 */
public class DataServicesArray {
    public ArrayList<ArrayList<ServicesModel>> dataServices = new ArrayList<>();
}
