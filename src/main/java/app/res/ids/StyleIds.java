/*
 * Keeps six style resource IDs as non-final int fields, each named by its value in hexadecimal
 * under the prefix 0x7f14.
 */
package app.res.ids;

public final class StyleIds {
    public static int style7f140005 = 2132017157;
    public static int style7f14039a = 2132018074;
    public static int style7f14043c = 2132018236;
    public static int style7f140448 = 2132018248;
    public static int style7f140449 = 2132018249;
    public static int style7f140535 = 2132018485;
}
