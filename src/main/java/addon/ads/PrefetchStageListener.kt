package addon.ads

import com.sky.core.player.addon.common.session.PrefetchStage

/**
 * Listener for [PrefetchStage] transitions.
 */
interface PrefetchStageListener {
    /**
     * Receives a new prefetch stage.
     * @param prefetchStage the new [PrefetchStage]
     */
    fun updatePrefetchStage(prefetchStage: PrefetchStage)
}
