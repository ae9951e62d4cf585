/*
 * Fixed log text for a feature flags refresh requested on session creation.
 */
package app

import kotlin.jvm.functions.Function0

object FeatureFlagsRefreshLog : Function0<String> {
    override fun invoke() = "Requesting Feature Flags refresh on session created event due to configuration."
}
