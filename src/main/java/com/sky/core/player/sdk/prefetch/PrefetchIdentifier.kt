/*
 * Exposes a string identifier for prefetch-related objects through one read-only property.
 */
package com.sky.core.player.sdk.prefetch

interface PrefetchIdentifier {
    val identifier: String
}
