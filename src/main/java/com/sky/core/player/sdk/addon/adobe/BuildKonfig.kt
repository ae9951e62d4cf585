/*
 * Holds a build flag; isDebug is fixed at false here.
 */
package com.sky.core.player.sdk.addon.adobe

object BuildKonfig {
    @Suppress("MayBeConstant")
    val isDebug = false
}
