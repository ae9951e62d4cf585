/*
 * Extends BaseService and adds no members of its own; it carries only the deprecation and
 * instrumentation annotations.
 */
package app.compat;

import app.service.BaseService;

import com.newrelic.agent.android.instrumentation.Instrumented;

@Deprecated
@Instrumented
public class LegacyBaseService extends BaseService {
}
