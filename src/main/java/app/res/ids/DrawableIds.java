/*
 * Collects drawable resource IDs as plain int fields that callers pass where an Android drawable
 * resource is expected. Each name repeats its value in hexadecimal, so drawable7f08006c holds
 * 0x7f08006c: 0x7f080000 is 2131230720, and adding 0x6c, or 108, gives 2131230828. Every field
 * shares the upper half 0x7f08 and differs only in the low entry index, which climbs from 0x6c to
 * 0xb9 in source order.
 */
package app.res.ids;

/**
 * Fields are static and not final, so a write from anywhere changes the ID that every later reader
 * sees; each starts with its listed value when the class is initialized.
 */
public final class DrawableIds {
    public static int drawable7f08006c = 2131230828;
    public static int drawable7f08006e = 2131230830;
    public static int drawable7f08006f = 2131230831;
    public static int drawable7f080070 = 2131230832;
    public static int drawable7f080073 = 2131230835;
    public static int drawable7f080074 = 2131230836;
    public static int drawable7f080075 = 2131230837;
    public static int drawable7f080076 = 2131230838;
    public static int drawable7f08007b = 2131230843;
    public static int drawable7f08007c = 2131230844;
    public static int drawable7f08007d = 2131230845;
    public static int drawable7f08007f = 2131230847;
    public static int drawable7f080080 = 2131230848;
    public static int drawable7f080081 = 2131230849;
    public static int drawable7f080084 = 2131230852;
    public static int drawable7f080086 = 2131230854;
    public static int drawable7f080087 = 2131230855;
    public static int drawable7f080089 = 2131230857;
    public static int drawable7f08008a = 2131230858;
    public static int drawable7f08008b = 2131230859;
    public static int drawable7f080091 = 2131230865;
    public static int drawable7f08009c = 2131230876;
    public static int drawable7f08009d = 2131230877;
    public static int drawable7f08009e = 2131230878;
    public static int drawable7f08009f = 2131230879;
    public static int drawable7f0800a0 = 2131230880;
    public static int drawable7f0800a6 = 2131230886;
    public static int drawable7f0800a7 = 2131230887;
    public static int drawable7f0800a8 = 2131230888;
    public static int drawable7f0800a9 = 2131230889;
    public static int drawable7f0800aa = 2131230890;
    public static int drawable7f0800ab = 2131230891;
    public static int drawable7f0800ac = 2131230892;
    public static int drawable7f0800ad = 2131230893;
    public static int drawable7f0800ae = 2131230894;
    public static int drawable7f0800af = 2131230895;
    /**
     * No field exists for entry 0xb0, so the run steps from 2131230895 straight to 2131230897.
     */
    public static int drawable7f0800b1 = 2131230897;
    public static int drawable7f0800b2 = 2131230898;
    public static int drawable7f0800b3 = 2131230899;
    public static int drawable7f0800b4 = 2131230900;
    public static int drawable7f0800b5 = 2131230901;
    public static int drawable7f0800b6 = 2131230902;
    public static int drawable7f0800b7 = 2131230903;
    public static int drawable7f0800b8 = 2131230904;
    public static int drawable7f0800b9 = 2131230905;
}
