/*
 * Declares an empty instrumented class with no members or parameters.
 */
package app.cast.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class CastEntityDefaults
