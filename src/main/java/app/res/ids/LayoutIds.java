/*
 * Stores layout resource IDs as int fields, each named by the value it holds written in
 * hexadecimal. For layout7f0b0051 the value is 0x7f0b0000, which is 2131427328, plus 0x51, or 81,
 * giving 2131427409. All values carry the 0x7f0b prefix, and the entries climb from 0x51 to 0x6aa
 * down the class with gaps between them.
 */
package app.res.ids;

/**
 * The fields are public, static and mutable, so reassigning one redirects every later reader to a
 * different layout ID.
 */
public final class LayoutIds {
    public static int layout7f0b0051 = 2131427409;
    public static int layout7f0b0052 = 2131427410;
    public static int layout7f0b0053 = 2131427411;
    public static int layout7f0b0056 = 2131427414;
    public static int layout7f0b0057 = 2131427415;
    public static int layout7f0b0059 = 2131427417;
    public static int layout7f0b005d = 2131427421;
    public static int layout7f0b005f = 2131427423;
    public static int layout7f0b0060 = 2131427424;
    public static int layout7f0b0071 = 2131427441;
    public static int layout7f0b013f = 2131427647;
    public static int layout7f0b0223 = 2131427875;
    public static int layout7f0b0224 = 2131427876;
    public static int layout7f0b0239 = 2131427897;
    public static int layout7f0b023b = 2131427899;
    public static int layout7f0b0246 = 2131427910;
    public static int layout7f0b029b = 2131427995;
    /**
     * Entry 0x32a is 810, so this ID is 2131427328 plus 810, or 2131428138.
     */
    public static int layout7f0b032a = 2131428138;
    public static int layout7f0b042f = 2131428399;
    public static int layout7f0b0526 = 2131428646;
    public static int layout7f0b05c9 = 2131428809;
    public static int layout7f0b05ca = 2131428810;
    public static int layout7f0b05cb = 2131428811;
    public static int layout7f0b05ef = 2131428847;
    public static int layout7f0b05f0 = 2131428848;
    public static int layout7f0b05f1 = 2131428849;
    public static int layout7f0b05f2 = 2131428850;
    public static int layout7f0b05f3 = 2131428851;
    public static int layout7f0b05f4 = 2131428852;
    public static int layout7f0b05f6 = 2131428854;
    public static int layout7f0b05f8 = 2131428856;
    public static int layout7f0b060a = 2131428874;
    public static int layout7f0b0627 = 2131428903;
    public static int layout7f0b062f = 2131428911;
    public static int layout7f0b0649 = 2131428937;
    public static int layout7f0b064a = 2131428938;
    public static int layout7f0b0677 = 2131428983;
    public static int layout7f0b0678 = 2131428984;
    public static int layout7f0b06a1 = 2131429025;
    public static int layout7f0b06a2 = 2131429026;
    public static int layout7f0b06a4 = 2131429028;
    public static int layout7f0b06aa = 2131429034;
}
