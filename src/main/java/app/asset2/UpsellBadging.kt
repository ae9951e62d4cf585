/*
 * Data class wrapping one private nullable enabled flag, so UpsellBadging(null) and
 * UpsellBadging(false) are unequal.
 */
package app.asset2

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
data class UpsellBadging constructor(
    private val enabled: Boolean?
)
