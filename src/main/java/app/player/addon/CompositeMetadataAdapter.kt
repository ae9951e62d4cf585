package app.player.addon

import com.sky.core.player.sdk.addon.metadata.AddonMetadataAdapter

/**
 * A composite adapter that composites two adapters.
 *
 * @property compositedAdapter the adapter to be composited
 */
internal abstract class CompositeMetadataAdapter<T : Any, D : Any>(
    val compositedAdapter: AddonMetadataAdapter<D>
) : AddonMetadataAdapter<T> {

    /**
     * Extracts target state from [metadata].
     */
    abstract fun extractState(metadata: T): D

    /**
     * Merges new [state] into [metadata].
     */
    abstract fun applyState(metadata: T, state: D): T
}
