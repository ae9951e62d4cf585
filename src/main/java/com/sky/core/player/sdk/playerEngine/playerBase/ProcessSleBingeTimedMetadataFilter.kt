/*
 * Predicate that is true only for SleMetadata instances; null gives false.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import timedmetadata.SleMetadata

internal object ProcessSleBingeTimedMetadataFilter : (Any?) -> Boolean {
    override fun invoke(item: Any?) = item is SleMetadata
}
