/*
 * Predicate that accepts only SleMetadata instances; null and other types give false.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import timedmetadata.SleMetadata

internal object ProcessSleEndEventFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is SleMetadata
}
