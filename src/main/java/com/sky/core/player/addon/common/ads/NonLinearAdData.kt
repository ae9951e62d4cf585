/*
 * A non-linear ad: its list of variants and a mutable status.
 */
package com.sky.core.player.addon.common.ads

data class NonLinearAdData(
    val name: String?,
    val identifier: String?,
    val variants: List<NonLinearAdVariant>,
    var status: AdStatus
)
