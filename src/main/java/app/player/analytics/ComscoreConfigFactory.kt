/*
 * Chooses which Comscore configuration to build from the broadcaster name in ComscoreInfo, handing
 * off to auditelConfiguration or defaultConfiguration.
 */
package app.player.analytics

import addon.ads.AddonFactory2 as AddonFactory
import com.newrelic.agent.android.instrumentation.Instrumented
import comscore.ComscoreInfo

@Instrumented
internal class ComscoreConfigFactory(
    private val comscoreInfo: ComscoreInfo,
) {
    fun createConfiguration(): AddonFactory {
        // The name is lowercased, so "Auditel" and "AUDITEL" also pick the Auditel path. Any other
        // value, including an empty one, falls to the default.
        val broadcaster = comscoreInfo.broadcaster.lowercase()
        return when {
            broadcaster == "auditel" -> auditelConfiguration(comscoreInfo)
            else -> defaultConfiguration(comscoreInfo)
        }
    }
}
