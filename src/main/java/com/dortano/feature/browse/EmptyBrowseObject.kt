/*
 * Declares a module-internal singleton with no members or state.
 */
package com.dortano.feature.browse

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal object EmptyBrowseObject
