/*
 * Memberless marker interface, so implementing it adds no properties or methods.
 */
package app.catalog2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface Content
