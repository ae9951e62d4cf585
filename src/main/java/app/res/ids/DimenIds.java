/*
 * Holds dimension resource IDs as int fields, each named by its own value in hexadecimal, such as
 * dimen7f07000a holding 0x7f07000a, or 2131165194. All share the prefix 0x7f07, and the fields are
 * not final, so they can be reassigned.
 */
package app.res.ids;

public final class DimenIds {
    public static int dimen7f070009 = 2131165193;
    public static int dimen7f07000a = 2131165194;
    public static int dimen7f070016 = 2131165206;
    public static int dimen7f070017 = 2131165207;
    public static int dimen7f070029 = 2131165225;
    public static int dimen7f07002a = 2131165226;
    public static int dimen7f070036 = 2131165238;
    public static int dimen7f070037 = 2131165239;
    public static int dimen7f07003b = 2131165243;
    public static int dimen7f07003c = 2131165244;
    public static int dimen7f07003d = 2131165245;
    public static int dimen7f0707d4 = 2131167188;
    public static int dimen7f0707d5 = 2131167189;
    public static int dimen7f0707d7 = 2131167191;
    public static int dimen7f0707d8 = 2131167192;
}
