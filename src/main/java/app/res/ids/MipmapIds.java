/*
 * Lists mipmap resource IDs as int fields whose names give their own values in hexadecimal under
 * the shared prefix 0x7f0e. The first, mipmap7f0e0000, is exactly 0x7f0e0000, or 2131623936, and
 * each later field adds its entry index to that. Being non-final, any field can be reassigned at
 * runtime.
 */
package app.res.ids;

public final class MipmapIds {
    public static int mipmap7f0e0000 = 2131623936;
    public static int mipmap7f0e0002 = 2131623938;
    public static int mipmap7f0e0003 = 2131623939;
    public static int mipmap7f0e0005 = 2131623941;
    public static int mipmap7f0e000b = 2131623947;
    public static int mipmap7f0e000c = 2131623948;
    public static int mipmap7f0e000d = 2131623949;
    public static int mipmap7f0e000e = 2131623950;
    public static int mipmap7f0e000f = 2131623951;
    public static int mipmap7f0e0010 = 2131623952;
    public static int mipmap7f0e0011 = 2131623953;
    public static int mipmap7f0e0012 = 2131623954;
    public static int mipmap7f0e0013 = 2131623955;
    public static int mipmap7f0e0015 = 2131623957;
    public static int mipmap7f0e0016 = 2131623958;
    public static int mipmap7f0e0017 = 2131623959;
    public static int mipmap7f0e0018 = 2131623960;
    public static int mipmap7f0e0019 = 2131623961;
    public static int mipmap7f0e001b = 2131623963;
    public static int mipmap7f0e019a = 2131624346;
}
