/*
 * Holds an optional disk cache directory and maximum cache size, both null by default.
 */
package com.sky.core.player.sdk.di

import java.io.File

internal data class OkHttpClientArgs(
    // optional DiskCache props
    val cacheDir: File? = null,
    val maxCacheSize: Long? = null,
)
