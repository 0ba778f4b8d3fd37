package com.pay.pro.DashBoard.Model.ChoosePackage;

/**
 * One package of an RSA account; isSelected marks the tile picked in the chooser.
 */
public class ChoosePackageModel {
    public String id;
    public String name;
    public String f_price;
    public boolean isSelected;
}
