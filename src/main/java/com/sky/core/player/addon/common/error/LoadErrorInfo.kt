/*
 * Bundles a load failure's exception with a map of string attributes as one value.
 */
package com.sky.core.player.addon.common.error

data class LoadErrorInfo(
    val exception: Exception,
    val attribitues: Map<String, String>
)
