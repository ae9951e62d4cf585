/*
 * Predicate that is true only for NielsenDtvrMetadata instances; null gives false.
 */
package com.sky.core.player.sdk.playerEngine.playerBase

import timedmetadata.NielsenDtvrMetadata

internal object ProcessNielsenDtvrTagsFilter : (Any?) -> Boolean {
    override fun invoke(it: Any?) = it is NielsenDtvrMetadata
}
