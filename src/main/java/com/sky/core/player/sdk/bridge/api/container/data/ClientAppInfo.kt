/*
 * Identifies the client app by its name, version string and code, package name, proposition, and
 * whether it is a debug build.
 */
package com.sky.core.player.sdk.bridge.api.container.data

data class ClientAppInfo(val appName: String,
                         val appVersion: String,
                         val proposition: Proposition,
                         val appVersionCode: Int,
                         val appPackageName: String,
                         val isDebug: Boolean)
