/*
 * Holds one metadata value in a state flow that starts as null; initMetadata must set it before
 * metadata, updateMetadata or the bridge getter are read, or they throw IllegalStateException.
 * Updates go through the flow's atomic update, while the bridge setter writes the value directly.
 * The advertising and prefetch callbacks do nothing here.
 */
package com.sky.core.player.sdk.addon.metadata

import com.sky.core.player.addon.common.AbstractAddon
import com.sky.core.player.addon.common.AdvertisingConfigAddon
import com.sky.core.player.addon.common.InternalCoreAddonApi
import com.sky.core.player.addon.common.PrefetchConfigAddon
import com.sky.core.player.addon.common.PrivateAddonManagerApi
import com.sky.core.player.addon.common.ads.AdListener
import com.sky.core.player.addon.common.ads.AdvertisingStrategy
import com.sky.core.player.addon.common.ads.SSAIConfiguration
import com.sky.core.player.addon.common.session.PrefetchStage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

/**
 * An addon that holds metadata of type [M].
 *
 * @param adapter The metadata adapter used by this addon.
 */
abstract class AddonWithMetadata<M : Any, A : AddonMetadataAdapter<out M>>(
    val adapter: A
) : AbstractAddon(), AdListener, AdvertisingConfigAddon, PrefetchConfigAddon {

    private val metadataFlow: MutableStateFlow<M?> = MutableStateFlow(null)

    /**
     * Metadata exposed by the addon.
     *
     * @throws IllegalStateException If accessed before the metadata was initialized
     */
    val metadata: M
        get() = metadataFlow.value ?: error("Cannot read metadata - was not initialized yet")

    internal fun initMetadata(initialMetadata: M) {
        // compareAndSet against null makes setup one-shot: once any value is stored, a second call
        // fails the check and throws.
        check(metadataFlow.compareAndSet(expect = null, update = initialMetadata)) {
            "Metadata was already initialized"
        }
    }

    fun updateMetadata(block: M?.() -> M?) {
        metadataFlow.update {
            // The block always gets a non-null value; if it returns null, the flow goes back to
            // uninitialized and later reads of metadata throw. update reruns the block if another
            // writer changed the value in between.
            checkNotNull(it) { "Cannot update metadata - was not initialized yet" }
            block(it)
        }
    }

    override fun updateAdvertisingConfiguration(
        strategy: AdvertisingStrategy,
        ssaiConfiguration: SSAIConfiguration?
    ) {
    }

    override fun updatePrefetchStage(prefetchStage: PrefetchStage) {
    }

    @InternalCoreAddonApi
    @PrivateAddonManagerApi
    var metadataBridge: M
        get() = metadata
        set(value) {
            // Skips the initialized check, so this can set the first value or replace one without
            // compareAndSet.
            metadataFlow.value = value
        }

    internal fun updateMetadataBridge(block: M?.() -> M?) {
        updateMetadata(block)
    }
}
