/*
 * Immutable name and value pair, both nullable and defaulting to null.
 */
package com.sky.core.player.addon.common.metadata

data class CreativeParameter(
    val name: String? = null,
    val value: String? = null
)
