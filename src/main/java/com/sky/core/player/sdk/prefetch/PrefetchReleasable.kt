/*
 * Single-method contract for prefetch objects whose held resources are freed by release.
 */
package com.sky.core.player.sdk.prefetch

interface PrefetchReleasable {
    fun release()
}
