/*
 * Enumerates the call-to-action kinds a tile can trigger, reported through TileEvent.CtaClick.
 */
package tile.events

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed interface TileAction {
    @Instrumented
    data class MyStuff(val isInWatchlist: Boolean) : TileAction

    @Instrumented
    data class Play(
        private val providerVariantId: String?,
        val isResume: Boolean
    ) : TileAction

    @Instrumented
    data object MoreInfo : TileAction
}
