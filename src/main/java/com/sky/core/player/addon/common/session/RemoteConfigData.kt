package com.sky.core.player.addon.common.session

/**
 * Details of the remote configuration in use.
 */
data class RemoteConfigData(
    val path: String? = null,
    val commitHash: String? = null,
    val publishDate: String? = null,
    val failoverReason: String? = null,
    val disabled: Boolean = false
)
