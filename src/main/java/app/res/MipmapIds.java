/*
 * Holds eleven integer IDs as non-final public static fields in ascending order; each name's hex
 * suffix matches the value, e.g. 0x7f080000 is 2131230720, plus 0xf5 (245) gives 2131230965.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class MipmapIds {
    public static int mipmap7f0800f5 = 2131230965;
    public static int mipmap7f080161 = 2131231073;
    public static int mipmap7f08032b = 2131231531;
    public static int mipmap7f08035e = 2131231582;
    public static int mipmap7f080360 = 2131231584;
    public static int mipmap7f080387 = 2131231623;
    public static int mipmap7f080388 = 2131231624;
    public static int mipmap7f080389 = 2131231625;
    public static int mipmap7f080392 = 2131231634;
    public static int mipmap7f080395 = 2131231637;
    public static int mipmap7f0803ab = 2131231659;

}
