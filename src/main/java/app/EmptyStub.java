/*
 * Empty final class with no members, marked only for instrumentation.
 */
package app;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public final class EmptyStub {
}
