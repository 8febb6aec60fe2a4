/*
 * Integer codes for the three states of a location lookup: in progress, succeeded and failed.
 */
package com.mibelor.rujingyou.app.ui.city.model;

/**
 * 定位需要的常量
 */
public class LocateState {

    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;
}
