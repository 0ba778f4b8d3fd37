package com.pay.pro.DashBoard.Model.DashBoard;

import com.pay.pro.TopUpService.ModelClass.TopUpServiceModel;

import java.util.ArrayList;

/**
 * The data of listServiceBank: the four service pages, the top-up services, the balance, the
 * unread notification count and whether the user is an employee.
 */
public class DataServices {
    public ArrayList<ServicesModel> frequently_used;
    public ArrayList<ServicesModel> prepaid_services;
    public ArrayList<ServicesModel> african_banks;
    public ArrayList<ServicesModel> bostwana_banks;
    public ArrayList<TopUpServiceModel> topup_services;
    public String credit;
    public String bell_count;
    public boolean is_employee;
}
