package com.pay.pro.StoreFunctionality.bean;

/**
 * Only named as the element type of MystoreListActivity's unused collocationList.
 */
public class CollocationPackageBean {
}
