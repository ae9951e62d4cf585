package com.sky.core.player.sdk.addon.metadata

/**
 * Metadata adapter that carries the metadata of [compositedAdapter] inside its own metadata.
 */
abstract class CompositingMetadataAdapter<T : Any, D : Any>(val compositedAdapter: AddonMetadataAdapter<D>) : AddonMetadataAdapter<T> {

    /**
     * Extracts the composited metadata from [metadata].
     */
    abstract fun getCompositedMetadata(metadata: T): D

    /**
     * Composite the [metadata] with the given [state].
     */
    abstract fun compositeMetadata(metadata: T, state: D): T
}
