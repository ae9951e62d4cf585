/*
 * Exposes the given pairs as a Map; for duplicate keys the later pair wins.
 */
package com.dortano.backend.endpointconfiguration

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class ReadOnlyParameterMap(
    vararg parameters: Pair<String, Any>
) : Map<String, Any> by parameters.toMap()
