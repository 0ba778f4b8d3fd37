package com.pay.pro.HowToLoadMoney.Models;

import java.io.Serializable;

/**
 * The account to deposit at; passed to BankInfoActivity as a Serializable extra.
 */
public class BankDetail implements Serializable {
    public String bank;
    public String account_Name;
    public String account_number;
    public String branch;
    public String branch_code;
}
