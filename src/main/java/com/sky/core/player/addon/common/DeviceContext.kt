package com.sky.core.player.addon.common

/**
 * What addons learn about the device, the app and the player SDK that hosts them; the SDK makes
 * one per session (see DeviceContextImpl) and hands it to each addon.
 */
interface DeviceContext {
    val userAgent: String
    val platformName: String
    val sdkName: String
    val sdkVersion: String
    val playerName: String
    val playerVersion: String
    val applicationName: String
    val applicationVersion: String
    val applicationBundleId: String
    val applicationBuildId: String
    val deviceLanguage: String
    val isUsingInternalVpi: Boolean

    /** Current screen width in pixels; it can change after rotation. */
    val screenWidth: Int

    /** Current screen orientation. */
    val orientation: Orientation

    /** How the screen is held, as analytics addons report it. */
    enum class Orientation {
        PORTRAIT,
        LANDSCAPE
    }
}
