/*
 * Declares a suspending source that loads a list of AddonFactory2 items.
 */
package app.downloads.source

import addon.ads.AddonFactory2
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface ItemsSource {
    suspend fun loadItems(): List<AddonFactory2>
}
