/*
 * Holds five public string fields with no logic of its own; callers read and write them directly.
 */
package com.pay.pro.DashBoard.Model.DashBoard;

public class ServicesModel {
    public String id;
    public String name;
    public String type;
    public String v_image;
    public String is_service_available;
}
