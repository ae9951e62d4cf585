/*
 * Implements PdpLoader for one PdpContent, with a shared PdpStateDelegation whose state flow it
 * edits. Loading picks a ThresholdCallback by the content's pdpType: only Sle gets a
 * ThresholdCounter built from the consumer, configs and clock, and the other types get a no-op.
 * Reset only re-enables the watch-now button in the state. Instances come from the assisted
 * Factory, which supplies the content and state while injection provides configs and clock.
 */
package app.pdp3

import app.pdp2.PdpStateDelegation
import app.provider.Provider
import com.selnelix.domain.pdp.PdpType
import com.dortano.legacy.monolith.pdp.Dismissible
import com.dortano.legacy.monolith.pdp.NoOpThresholdCallback
import com.dortano.legacy.monolith.pdp.PdpContent
import com.dortano.legacy.monolith.pdp.ThresholdCallback
import com.dortano.legacy.monolith.pdp.ThresholdCounter
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.update
import java.time.Clock

internal class PdpLoaderImpl @AssistedInject constructor(
    private val configs: Provider,
    private val clock: Clock,
    @Assisted private val pdpArgs: PdpContent,
    @Assisted private val state: PdpStateDelegation,
) : PdpLoader {
    /**
     * Set on the first load and never cleared, so it fixes the loader for the life of this
     * instance.
     */
    private var currentLoader: ThresholdCallback? = null

    private fun createLoader(consumer: Dismissible): ThresholdCallback = when (pdpArgs.pdpType) {
        PdpType.Sle -> ThresholdCounter(consumer, configs, clock)
        PdpType.Epg -> NoOpThresholdCallback()
        PdpType.Series -> NoOpThresholdCallback()
        PdpType.Programme -> NoOpThresholdCallback()
    }.also { currentLoader = it }

    override fun reset() {
        // The update is atomic on the flow. If watchNow is null it stays null, and all other
        // fields are copied unchanged.
        state.pdpState.update {
            it.copy(
                ctaButtonsData = it.ctaButtonsData.copy(
                    watchNow = it.ctaButtonsData.watchNow?.copy(isEnabled = true),
                ),
            )
        }
    }

    override fun load(consumer: Dismissible) {
        // Only the first call's consumer is bound. Later calls reuse the cached loader and ignore
        // the consumer they pass.
        val loader = currentLoader ?: createLoader(consumer)
        loader.onThresholdReached()
    }

    @AssistedFactory
    interface Factory {
        fun create(
            pdpArgs: PdpContent,
            state: PdpStateDelegation,
        ): PdpLoaderImpl
    }
}
