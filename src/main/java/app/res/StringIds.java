/*
 * Holds 30 integer IDs as non-final public static int fields with no methods; callers read them at
 * run time, and they cannot be switch case labels.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class StringIds {
    /**
     * The name's hex suffix gives the value: 0x7f130000 is 2131951616, plus 0x933 (2355) makes
     * 2131953971.
     */
    public static int string7f130933 = 2131953971;
    public static int string7f130934 = 2131953972;
    public static int string7f130b9a = 2131954586;
    public static int string7f1310be = 2131955902;
    /**
     * Values drop here and rise through the rest of the class to 0x7f130932, one below the first
     * field, so the first four fields are the four largest values placed ahead of the rest.
     */
    public static int string7f130293 = 2131952275;
    public static int string7f130311 = 2131952401;
    public static int string7f130312 = 2131952402;
    public static int string7f130313 = 2131952403;
    public static int string7f130341 = 2131952449;
    public static int string7f13058d = 2131953037;
    public static int string7f1305ec = 2131953132;
    public static int string7f1307c3 = 2131953603;
    public static int string7f130840 = 2131953728;
    public static int string7f1308fd = 2131953917;
    public static int string7f130908 = 2131953928;
    public static int string7f130909 = 2131953929;
    public static int string7f13090a = 2131953930;
    public static int string7f13090b = 2131953931;
    public static int string7f13090c = 2131953932;
    public static int string7f13090d = 2131953933;
    public static int string7f130918 = 2131953944;
    public static int string7f130919 = 2131953945;
    public static int string7f13091e = 2131953950;
    public static int string7f13091f = 2131953951;
    public static int string7f130927 = 2131953959;
    public static int string7f13092e = 2131953966;
    public static int string7f13092f = 2131953967;
    public static int string7f130930 = 2131953968;
    public static int string7f130931 = 2131953969;
    public static int string7f130932 = 2131953970;

}
