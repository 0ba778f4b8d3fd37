package com.pay.pro.DashBoard.Interface;

import com.pay.pro.DashBoard.Model.PayementData.PayModel;

/**
 * Switches the dashboard's screen by a case-insensitive key (see DashBoardActivity).
 */
public interface ScreenChanger {
    void onScreenChangeListner(String strScreen, String type, String id, PayModel payModel);
}
