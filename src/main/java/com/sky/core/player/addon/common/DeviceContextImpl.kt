/*
 * Exposes the app, SDK and device details an addon needs. Fixed values come from the constructor,
 * while display width, orientation and platform are read from the Android Context on each access.
 * The platform name comes from the device type through a companion helper. That helper gives TV
 * devices their own names and gives phones and tablets one shared name.
 */
package com.sky.core.player.addon.common

import android.content.Context
import android.content.res.Configuration
import com.sky.core.player.sdk.common.DeviceType
import com.sky.core.player.sdk.common.getDeviceType
import okhttp3.OkHttpClient

/**
 * Use of this class requires opting in to PrivateAddonManagerApi, whose level is ERROR, so callers
 * that do not opt in fail to compile.
 */
@PrivateAddonManagerApi
class DeviceContextImpl(
    val context: Context,
    private val userAgentString: String,
    override val sdkVersion: String,
    override val playerName: String,
    override val playerVersion: String,
    private val appName: String,
    private val appVersion: String,
    private val appBundleId: String,
    private val appBuildId: String,
    override val deviceLanguage: String,
    override val isUsingInternalVpi: Boolean,
    val okHttpClient: OkHttpClient? = null
) : DeviceContext {

    override val userAgent: String
        get() = userAgentString

    /**
     * Recomputed on every read from the device type, not cached.
     */
    override val platformName: String
        get() {
            return resolvePlatformName(context)
        }

    override val sdkName: String
        get() = "core-video-sdk-android"

    override val applicationName: String
        get() = appName

    override val applicationVersion: String
        get() = appVersion

    override val applicationBundleId: String
        get() = appBundleId

    override val applicationBuildId: String
        get() = appBuildId

    /**
     * Read from the current display metrics, so the value can change after rotation.
     */
    override val screenWidth: Int
        get() = context.resources.displayMetrics.widthPixels

    /**
     * Anything other than landscape, including undefined or square, is reported as PORTRAIT.
     */
    override val orientation: DeviceContext.Orientation
        get() = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DeviceContext.Orientation.LANDSCAPE
        } else {
            DeviceContext.Orientation.PORTRAIT
        }

    companion object {
        const val PLATFORM_FIRE_TV = "FireTV"
        const val PLATFORM_ANDROID_TV = "AndroidTV"
        const val PLATFORM_ANDROID = "Android"

        /**
         * The when is used as a return value, so it must cover every DeviceType, and a new type
         * stops compilation here until it is mapped; Mobile and Tablet both give PLATFORM_ANDROID.
         */
        private fun resolvePlatformName(context: Context): String {
            return when (context.getDeviceType()) {
                DeviceType.FireTV -> PLATFORM_FIRE_TV
                DeviceType.AndroidTV -> PLATFORM_ANDROID_TV
                DeviceType.Mobile,
                DeviceType.Tablet -> PLATFORM_ANDROID
            }
        }
    }
}
