package com.pay.pro.HowToLoadMoney.Models;

/**
 * One contact tile: a name, and the contact text the dialog shows.
 */
public class Contact {
    public String name;
    public String contact;
}
