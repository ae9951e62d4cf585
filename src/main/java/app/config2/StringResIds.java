/*
 * Collects 146 lettered int values as public, non-final static fields with no methods, so each is
 * read at run time and any class can reassign it. By name the fields fall into six runs:
 * stringUpperA–Z, stringA–Z, stringA0–Z0, stringUpperA0–Z0, stringA1–Z1 and stringUpperA1–P1. The
 * values rise within each run, and each run picks up above the one before it, except stringA–Z,
 * whose values all sit below the first run's. Sorting every field by value would therefore put
 * stringA–Z first, followed by the runs in their declared order.
 */
package app.config2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StringResIds {
    /**
     * The first run spans 2131427626 to 2131427871; stringUpperH to stringUpperK and stringUpperO
     * to stringUpperT hold consecutive values.
     */
    public static int stringUpperA = 2131427626;
    public static int stringUpperB = 2131427627;
    public static int stringUpperC = 2131427628;
    public static int stringUpperD = 2131427641;
    public static int stringUpperE = 2131427646;
    public static int stringUpperF = 2131427668;
    public static int stringUpperG = 2131427692;
    public static int stringUpperH = 2131427847;
    public static int stringUpperI = 2131427848;
    public static int stringUpperJ = 2131427849;
    public static int stringUpperK = 2131427850;
    public static int stringUpperL = 2131427852;
    public static int stringUpperM = 2131427854;
    public static int stringUpperN = 2131427855;
    public static int stringUpperO = 2131427858;
    public static int stringUpperP = 2131427859;
    public static int stringUpperQ = 2131427860;
    public static int stringUpperR = 2131427861;
    public static int stringUpperS = 2131427862;
    public static int stringUpperT = 2131427863;
    public static int stringUpperU = 2131427865;
    public static int stringUpperV = 2131427866;
    public static int stringUpperW = 2131427867;
    public static int stringUpperX = 2131427869;
    public static int stringUpperY = 2131427870;
    public static int stringUpperZ = 2131427871;
    /**
     * stringA through stringZ span 2131427404 to 2131427625, so each value here is lower than
     * stringUpperA, which is exactly one above stringZ.
     */
    public static int stringA = 2131427404;
    public static int stringB = 2131427535;
    public static int stringC = 2131427538;
    public static int stringD = 2131427571;
    public static int stringE = 2131427582;
    public static int stringF = 2131427583;
    public static int stringG = 2131427584;
    public static int stringH = 2131427585;
    public static int stringI = 2131427586;
    public static int stringJ = 2131427592;
    public static int stringK = 2131427593;
    public static int stringL = 2131427594;
    public static int stringM = 2131427596;
    public static int stringN = 2131427597;
    public static int stringO = 2131427600;
    public static int stringP = 2131427602;
    public static int stringQ = 2131427603;
    public static int stringR = 2131427605;
    public static int stringS = 2131427606;
    public static int stringT = 2131427609;
    public static int stringU = 2131427610;
    public static int stringV = 2131427619;
    public static int stringW = 2131427622;
    public static int stringX = 2131427623;
    public static int stringY = 2131427624;
    public static int stringZ = 2131427625;
    /**
     * stringA0 resumes one above stringUpperZ at 2131427872, and this run climbs to 2131428239 at
     * stringZ0.
     */
    public static int stringA0 = 2131427872;
    public static int stringB0 = 2131427873;
    public static int stringC0 = 2131427997;
    public static int stringD0 = 2131427998;
    public static int stringE0 = 2131427999;
    public static int stringF0 = 2131428000;
    public static int stringG0 = 2131428078;
    public static int stringH0 = 2131428112;
    public static int stringI0 = 2131428141;
    public static int stringJ0 = 2131428144;
    public static int stringK0 = 2131428162;
    public static int stringL0 = 2131428163;
    public static int stringM0 = 2131428164;
    public static int stringN0 = 2131428167;
    public static int stringO0 = 2131428168;
    public static int stringP0 = 2131428171;
    public static int stringQ0 = 2131428177;
    public static int stringR0 = 2131428180;
    public static int stringS0 = 2131428181;
    public static int stringT0 = 2131428184;
    public static int stringU0 = 2131428221;
    public static int stringV0 = 2131428222;
    public static int stringW0 = 2131428235;
    public static int stringX0 = 2131428236;
    public static int stringY0 = 2131428238;
    public static int stringZ0 = 2131428239;
    /**
     * stringUpperA0 through stringUpperZ0 run from 2131428251 to 2131428301; from stringUpperE0
     * onward each value is exactly one above the previous.
     */
    public static int stringUpperA0 = 2131428251;
    public static int stringUpperB0 = 2131428254;
    public static int stringUpperC0 = 2131428274;
    public static int stringUpperD0 = 2131428278;
    public static int stringUpperE0 = 2131428280;
    public static int stringUpperF0 = 2131428281;
    public static int stringUpperG0 = 2131428282;
    public static int stringUpperH0 = 2131428283;
    public static int stringUpperI0 = 2131428284;
    public static int stringUpperJ0 = 2131428285;
    public static int stringUpperK0 = 2131428286;
    public static int stringUpperL0 = 2131428287;
    public static int stringUpperM0 = 2131428288;
    public static int stringUpperN0 = 2131428289;
    public static int stringUpperO0 = 2131428290;
    public static int stringUpperP0 = 2131428291;
    public static int stringUpperQ0 = 2131428292;
    public static int stringUpperR0 = 2131428293;
    public static int stringUpperS0 = 2131428294;
    public static int stringUpperT0 = 2131428295;
    public static int stringUpperU0 = 2131428296;
    public static int stringUpperV0 = 2131428297;
    public static int stringUpperW0 = 2131428298;
    public static int stringUpperX0 = 2131428299;
    public static int stringUpperY0 = 2131428300;
    public static int stringUpperZ0 = 2131428301;
    /**
     * stringA1 continues one above stringUpperZ0 at 2131428302; the run ends at stringZ1 with
     * 2131428903, the same value that ResourceIdsMain.mainJ holds.
     */
    public static int stringA1 = 2131428302;
    public static int stringB1 = 2131428303;
    public static int stringC1 = 2131428304;
    public static int stringD1 = 2131428306;
    public static int stringE1 = 2131428307;
    public static int stringF1 = 2131428308;
    public static int stringG1 = 2131428353;
    public static int stringH1 = 2131428356;
    /**
     * The step from stringH1 at 2131428356 to stringI1 at 2131428729 is the widest inside this
     * run.
     */
    public static int stringI1 = 2131428729;
    public static int stringJ1 = 2131428743;
    public static int stringK1 = 2131428745;
    public static int stringL1 = 2131428746;
    public static int stringM1 = 2131428747;
    public static int stringN1 = 2131428748;
    public static int stringO1 = 2131428749;
    public static int stringP1 = 2131428750;
    public static int stringQ1 = 2131428765;
    public static int stringR1 = 2131428786;
    public static int stringS1 = 2131428789;
    public static int stringT1 = 2131428791;
    public static int stringU1 = 2131428792;
    public static int stringV1 = 2131428793;
    public static int stringW1 = 2131428794;
    public static int stringX1 = 2131428812;
    public static int stringY1 = 2131428813;
    public static int stringZ1 = 2131428903;
    /**
     * This last run has 16 fields instead of 26 and ends at stringUpperP1, whose 2131429251 is the
     * largest value in the class.
     */
    public static int stringUpperA1 = 2131428942;
    public static int stringUpperB1 = 2131428943;
    public static int stringUpperC1 = 2131428947;
    public static int stringUpperD1 = 2131428948;
    public static int stringUpperE1 = 2131428949;
    public static int stringUpperF1 = 2131428950;
    public static int stringUpperG1 = 2131429025;
    public static int stringUpperH1 = 2131429036;
    public static int stringUpperI1 = 2131429147;
    public static int stringUpperJ1 = 2131429212;
    public static int stringUpperK1 = 2131429213;
    public static int stringUpperL1 = 2131429215;
    public static int stringUpperM1 = 2131429231;
    public static int stringUpperN1 = 2131429232;
    public static int stringUpperO1 = 2131429233;
    public static int stringUpperP1 = 2131429251;
}
