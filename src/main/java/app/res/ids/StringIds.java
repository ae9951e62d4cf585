/*
 * Keeps string resource IDs as mutable int fields, each name the hexadecimal of its value, so
 * string7f130021 holds 0x7f130000 plus 33, which is 2131951616 plus 33, or 2131951649.
 */
package app.res.ids;

public final class StringIds {
    public static int string7f13000d = 2131951629;
    public static int string7f130012 = 2131951634;
    public static int string7f130013 = 2131951635;
    public static int string7f130014 = 2131951636;
    public static int string7f130015 = 2131951637;
    public static int string7f130016 = 2131951638;
    public static int string7f130017 = 2131951639;
    public static int string7f130018 = 2131951640;
    public static int string7f130019 = 2131951641;
    public static int string7f13001a = 2131951642;
    public static int string7f13001b = 2131951643;
    public static int string7f13001c = 2131951644;
    public static int string7f13001d = 2131951645;
    public static int string7f130021 = 2131951649;
}
