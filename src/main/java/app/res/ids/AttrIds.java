/*
 * Holds Android attribute resource IDs as int constants, one per field. Every field name is its
 * own value in hexadecimal behind the type word, so attr7f040005 holds 0x7f040005, which is
 * 2130968576 plus 5, or 2130968581. All values share the high bytes 0x7f04, which in Android's
 * resource-ID layout are the package and type bytes, while the low two bytes pick the entry. The
 * fields are public static but not final, so any code can reassign them.
 */
package app.res.ids;

/**
 * Values rise with the entry part down the list, so the fields are sorted and no ID repeats.
 */
public final class AttrIds {
    public static int attr7f040005 = 2130968581;
    public static int attr7f040006 = 2130968582;
    public static int attr7f040008 = 2130968584;
    public static int attr7f04000a = 2130968586;
    public static int attr7f04000b = 2130968587;
    public static int attr7f04000c = 2130968588;
    public static int attr7f04000d = 2130968589;
    public static int attr7f04000f = 2130968591;
    public static int attr7f04001b = 2130968603;
    public static int attr7f04001f = 2130968607;
    public static int attr7f040022 = 2130968610;
    public static int attr7f040023 = 2130968611;
    public static int attr7f040031 = 2130968625;
    public static int attr7f040032 = 2130968626;
    public static int attr7f040033 = 2130968627;
    public static int attr7f040051 = 2130968657;
    public static int attr7f0400b3 = 2130968755;
    public static int attr7f0400d8 = 2130968792;
    public static int attr7f0400e3 = 2130968803;
    public static int attr7f04011f = 2130968863;
    public static int attr7f040121 = 2130968865;
    public static int attr7f040125 = 2130968869;
    public static int attr7f040126 = 2130968870;
    public static int attr7f040127 = 2130968871;
    public static int attr7f040128 = 2130968872;
    public static int attr7f040142 = 2130968898;
    public static int attr7f040159 = 2130968921;
    public static int attr7f0401cc = 2130969036;
    public static int attr7f0401f2 = 2130969074;
    public static int attr7f0401fa = 2130969082;
    public static int attr7f0402dc = 2130969308;
    public static int attr7f040399 = 2130969497;
    public static int attr7f04039a = 2130969498;
    public static int attr7f040496 = 2130969750;
    public static int attr7f0404e3 = 2130969827;
    public static int attr7f0404e5 = 2130969829;
    public static int attr7f040511 = 2130969873;
    public static int attr7f040518 = 2130969880;
    public static int attr7f040568 = 2130969960;
    public static int attr7f0405b3 = 2130970035;
    public static int attr7f040616 = 2130970134;
    public static int attr7f04062c = 2130970156;
    public static int attr7f040661 = 2130970209;
    public static int attr7f040662 = 2130970210;
}
