/*
 * Empty marker interface with no members, annotated only for instrumentation.
 */
package app;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public interface EmptyMarker {
}
