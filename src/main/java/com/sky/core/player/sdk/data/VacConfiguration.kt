/*
 * Immutable settings value whose double-box flag defaults to enabled when omitted.
 */
package com.sky.core.player.sdk.data

data class VacConfiguration(
    val baseUrl: String,
    val playerName: String,
    val isDoubleBoxEnabled: Boolean = true
)
