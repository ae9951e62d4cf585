/*
 * Pairs a creative parameter name with its value; either may be null.
 */
package com.sky.core.player.common.metadata

data class CreativeParameter(
    val name: String?,
    val value: String?,
)
