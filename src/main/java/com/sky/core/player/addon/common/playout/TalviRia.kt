package com.sky.core.player.addon.common.playout

/**
 * Stream variable with the named values that can be applied to it.
 */
data class TalviRia(
    val variableName: String,
    val values: MutableMap<String, NamedValue>
) {

    data class NamedValue(
        val name: String,
        val value: String,
        val isDefault: Boolean
    )
}
