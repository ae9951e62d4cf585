/*
 * Data-class PrefetchedItem whose equality, hash and printed form all come from contentUrl alone.
 */
package com.sky.core.player.sdk.prefetch

data class PrefetchedItemImpl(
    override val contentUrl: String
) : PrefetchedItem {
    override fun toString(): String = "PrefetchedItemImpl(contentUrl=$contentUrl)"
}
