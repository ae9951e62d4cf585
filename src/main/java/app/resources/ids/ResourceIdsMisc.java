/*
 * Holds one public, non-final static int, miscA, which any class can reassign.
 */
package app.resources.ids;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class ResourceIdsMisc {
    public static int miscA = 2132148231;
}
