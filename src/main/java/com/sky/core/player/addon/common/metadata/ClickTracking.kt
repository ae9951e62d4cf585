/*
 * Same shape as ClickThrough: a mutable, nullable id and url, with data-class equality.
 */
package com.sky.core.player.addon.common.metadata

data class ClickTracking(
    var id: String? = null,
    var url: String? = null
)
