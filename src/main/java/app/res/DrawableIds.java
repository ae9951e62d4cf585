/*
 * Holds four consecutive integer IDs, 0x7f020025 to 0x7f020028 (2130837541 to 2130837544), as
 * non-final public static fields.
 */
package app.res;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class DrawableIds {
    public static int drawable7f020025 = 2130837541;
    public static int drawable7f020026 = 2130837542;
    public static int drawable7f020027 = 2130837543;
    public static int drawable7f020028 = 2130837544;

}
