package app.player.addon

import addon.ads.NoOpAddon
import addon.ads.PrefetchStageListener
import addon.ads.SsaiConfigurer
import ads.model.RalneTixConfig
import ads.model.SsaiMode
import ads.model3.AdListener
import com.sky.core.player.addon.common.session.PrefetchStage
import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * Base class for player addons that require holding their own metadata in memory.
 * It abstracts away holding mutable value in [MutableStateFlow]
 *
 * @param M a class used to holding mutable metadata, for example: Mutable Data Class
 */
@SuppressWarnings("TooManyFunctions")
abstract class AbstractAddonMetadataHolder<M : Any, A : AddonMetadataAdapter<out M>>(
    val adapter: A,
) : NoOpAddon(),
    AdListener,
    SsaiConfigurer,
    PrefetchStageListener {

    /**
     * Null means not yet initialised; metadata, updates and initMetadata all rely on this.
     */
    private val metadataState = MutableStateFlow<M?>(null)

    /**
     * SSAI configuration is accepted and ignored; subclasses override it if they need it.
     */
    override fun applyConfiguration(
        strategy: SsaiMode,
        ssaiConfiguration: RalneTixConfig?,
    ) = Unit

    /**
     * Returns current metadata.
     */
    protected val metadata: M
        get() = checkNotNull(metadataState.value) {
            "Cannot read metadata - was not initialized yet"
        }

    /**
     * Initialize addon with [initialMetadata].
     * Must by called only once.
     */
    fun initMetadata(initialMetadata: M) {
        // compareAndSet from null lets only the first caller succeed, even under concurrent calls;
        // any later call throws.
        check(metadataState.compareAndSet(null, initialMetadata)) {
            "Metadata was already initialized"
        }
    }

    /**
     * Apply atomic update to current metadata. [block] receives the current metadata and returns
     * the updated one. Example:
     * ```kotlin
     * updateMetadata { copy(offerData = newOfferData) }
     * ```
     *
     * @see [initMetadata]
     * @see [updateMetadata]
     */
    protected fun applyMetadataUpdate(block: M.() -> M) {
        // update may retry block on contention, so block should be free of side effects and return
        // a new value.
        metadataState.update {
            // Updating before initMetadata throws instead of creating metadata from nothing.
            checkNotNull(it) { "Cannot update metadata - was not initialized yet" }.block()
        }
    }

    /**
     * Update current metadata atomically. See [applyMetadataUpdate] for more details about [block].
     */
    fun updateMetadata(block: M.() -> M) = applyMetadataUpdate(block)

    override fun updatePrefetchStage(prefetchStage: PrefetchStage) = Unit
}
