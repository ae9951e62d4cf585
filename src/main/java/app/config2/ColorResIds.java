/*
 * Groups 40 lettered int values as public static fields and declares no methods. The fields are
 * not final, so they are not compile-time constants: readers get the current value at run time,
 * and any class can overwrite one.
 */
package app.config2;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ColorResIds {
    /**
     * The values rise strictly in declaration order, from colorA through colorUpperN, with gaps
     * such as the step from 2131623969 at colorB to 2131624275 at colorC.
     */
    public static int colorA = 2131623968;
    public static int colorB = 2131623969;
    public static int colorC = 2131624275;
    public static int colorD = 2131624299;
    public static int colorE = 2131624300;
    public static int colorF = 2131624301;
    public static int colorG = 2131624302;
    public static int colorH = 2131624304;
    public static int colorI = 2131624305;
    public static int colorJ = 2131624307;
    public static int colorK = 2131624308;
    public static int colorL = 2131624309;
    public static int colorM = 2131624310;
    public static int colorN = 2131624311;
    public static int colorO = 2131624312;
    public static int colorP = 2131624313;
    public static int colorQ = 2131624314;
    public static int colorR = 2131624315;
    public static int colorS = 2131624316;
    public static int colorT = 2131624317;
    public static int colorU = 2131624318;
    public static int colorV = 2131624320;
    public static int colorW = 2131624321;
    public static int colorX = 2131624322;
    public static int colorY = 2131624323;
    public static int colorZ = 2131624324;
    public static int colorUpperA = 2131624325;
    public static int colorUpperB = 2131624326;
    public static int colorUpperC = 2131624327;
    public static int colorUpperD = 2131624328;
    public static int colorUpperE = 2131624329;
    public static int colorUpperF = 2131624330;
    public static int colorUpperG = 2131624331;
    public static int colorUpperH = 2131624332;
    /**
     * Here the sequence jumps by 27, from 2131624332 at colorUpperH to 2131624359; from this field
     * to colorUpperN the values are consecutive again.
     */
    public static int colorUpperI = 2131624359;
    public static int colorUpperJ = 2131624360;
    public static int colorUpperK = 2131624361;
    public static int colorUpperL = 2131624362;
    public static int colorUpperM = 2131624363;
    public static int colorUpperN = 2131624364;
}
