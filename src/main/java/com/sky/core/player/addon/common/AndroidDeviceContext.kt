/*
 * Implements DeviceContext for Android. Most getters return strings fixed at construction, while
 * orientation, screen width and platform name are read from the Context on each call, so they
 * reflect the current configuration and device type.
 */
package com.sky.core.player.addon.common

import android.content.Context
import android.content.res.Configuration

import com.newrelic.agent.android.instrumentation.Instrumented
import com.sky.core.player.sdk.common.DeviceType
import com.sky.core.player.sdk.common.getDeviceType

import okhttp3.OkHttpClient

@Instrumented
class AndroidDeviceContext(
    val context: Context,
    private val userAgentString: String,
    private val sdkVersion: String,
    private val playerName: String,
    private val playerVersion: String,
    private val appName: String,
    private val appVersion: String,
    private val appBundleId: String,
    private val appBuildId: String,
    private val deviceLanguage: String,
    private val isUsingInternalVpi: Boolean,
    val okHttpClient: OkHttpClient?
) : DeviceContext {

    /**
     * This is re-evaluated on every access. Mobile and Tablet both map to "Android", and because
     * the when has no else branch, any new DeviceType value needs a branch here.
     */
    private val platformName: String
        get() = when (getDeviceType(context)) {
            DeviceType.FireTV -> "FireTV"
            DeviceType.AndroidTV -> "AndroidTV"
            DeviceType.Mobile, DeviceType.Tablet -> "Android"
        }

    /**
     * Only ORIENTATION_LANDSCAPE gives LANDSCAPE; portrait, square and undefined orientations all
     * report PORTRAIT.
     */
    override fun getOrientation(): DeviceContext.Orientation = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        DeviceContext.Orientation.LANDSCAPE
    } else {
        DeviceContext.Orientation.PORTRAIT
    }

    /**
     * The SDK name is a constant, unlike the SDK version, which comes from the constructor.
     */
    override fun getSdkName(): String = "core-video-sdk-android"
    override fun getSdkVersion(): String = sdkVersion
    override fun getPlayerVersion(): String = playerVersion
    override fun getApplicationName(): String = appName
    override fun getApplicationVersion(): String = appVersion
    override fun getUserAgent(): String = userAgentString
    override fun getBundleId(): String = appBundleId
    override fun getBuildId(): String = appBuildId
    override fun getPlatformName(): String = platformName
    override fun isUsingInternalVpi(): Boolean = isUsingInternalVpi
    /**
     * This is the pixel width from the current display metrics, read fresh on each call rather
     * than stored.
     */
    override fun getScreenWidth(): Int = context.resources.displayMetrics.widthPixels
}
