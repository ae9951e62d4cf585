/*
 * Holds one fetch option: a day count since the last modification.
 */
package com.sky.core.player.sdk.common.ovp

data class FetchDownloadOptions(
    val numberOfDaysSinceLastModified: Int
)
