/*
 * Extends BaseComponent and adds no members of its own; it carries only the deprecation and
 * instrumentation annotations.
 */
package app.compat;

import app.component.BaseComponent;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Deprecated
@Instrumented
public class LegacyBaseComponent extends BaseComponent {
}
