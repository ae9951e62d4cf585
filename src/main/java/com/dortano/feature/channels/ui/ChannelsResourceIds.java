/*
 * Lists Android resource identifiers as static ints named by letter. They are raw numeric ids, so
 * each must equal the id in the generated resource table of the build that reads it.
 */
package com.dortano.feature.channels.ui;

/**
 * The fields are not final, so they are not compile-time constants. Readers see the current value,
 * and any reassignment is visible to every caller.
 */
public final class ChannelsResourceIds {
    public static int resourceIdA = 2131427575;
    public static int resourceIdB = 2131427595;
    public static int resourceIdC = 2131427608;
    public static int resourceIdD = 2131427637;
    public static int resourceIdE = 2131427685;
    public static int resourceIdF = 2131427868;
    public static int resourceIdG = 2131427880;
    public static int resourceIdH = 2131428018;
    public static int resourceIdI = 2131428019;
    public static int resourceIdJ = 2131428133;
    public static int resourceIdK = 2131428134;
    public static int resourceIdL = 2131428166;
    public static int resourceIdM = 2131428168;
    public static int resourceIdN = 2131428173;
    public static int resourceIdO = 2131428174;
    public static int resourceIdP = 2131428183;
    public static int resourceIdQ = 2131428184;
    public static int resourceIdR = 2131428196;
    public static int resourceIdS = 2131428233;
    public static int resourceIdT = 2131428234;
    public static int resourceIdU = 2131428351;
    public static int resourceIdV = 2131428802;
    public static int resourceIdW = 2131429142;
}
