/*
 * Holds a single public, non-final static resource id, resId.
 */
package res.ids;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ResourceIds {

    public static int resId = 2131231532;

}
