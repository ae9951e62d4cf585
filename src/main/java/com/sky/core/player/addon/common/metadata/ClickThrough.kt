/*
 * Mutable value holder for a nullable id and url, compared by both.
 */
package com.sky.core.player.addon.common.metadata

data class ClickThrough(
    var id: String? = null,
    var url: String? = null
)
