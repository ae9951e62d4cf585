package com.sky.core.player.sdk.di

/**
 * Something that can release the resources it holds.
 */
interface Releasable {
    /**
     * Frees the resources held by the implementing object.
     */
    fun release()
}
