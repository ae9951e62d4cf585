package com.sky.core.player.sdk.common

/**
 * The Maximum Resolution of video you want to render.
 */
enum class MaxVideoFormat(private val value: String) {
    /**
     * SD_FORMAT Max Video decoding facility
     */
    SD_FORMAT("SD"),
    /**
     * HD_FORMAT Max Video decoding facility
     */
    HD_FORMAT("HD"),
    /**
     * UHD_FORMAT Max Video decoding facility
     */
    UHD_FORMAT("UHD");

    /**
     * Returns the short label, e.g. "UHD" for UHD_FORMAT, not the constant name.
     */
    fun getValue(): String {
        return this.value
    }
}
