/*
 * Forwards each NielsenWrapper call to one Nielsen AppSdk, turning string maps into JSONObject
 * payloads. Building an instance creates the SDK from the app configuration and registers
 * lifecycle callbacks that report foreground and background to Nielsen. end both ends and closes
 * the SDK, so it belongs last in a session's calls.
 */
@file:OptIn(com.sky.core.player.addon.common.PrivateAddonManagerApi::class)

package com.sky.core.player.sdk.addon.nielsen

import android.app.Application
import android.content.Context
import com.nielsen.app.sdk.AppSdk
import com.sky.core.player.addon.common.DeviceContext
import com.sky.core.player.addon.common.DeviceContextImpl
import org.json.JSONObject

/**
 * Wraps the Nielsen [AppSdk] and forwards calls to it.
 */
public class NielsenWrapperImpl(
    appConfiguration: Map<String, String>,
    deviceContext: DeviceContext,
) : NielsenWrapper {
    /**
     * The cast requires a DeviceContextImpl; any other DeviceContext makes construction throw
     * ClassCastException.
     */
    private val context: Context = (deviceContext as DeviceContextImpl).context.applicationContext
    private val nielsenAppSdk: AppSdk = AppSdk(context, JSONObject(appConfiguration), null)
    private val bgFgDetectionUtil =
        NielsenSdkBgFgDetectionUtil(context as Application).apply {
            handleSdkLifecycleEvents()
        }

    override fun play(contentInfo: Map<String, String>) {
        nielsenAppSdk.play(JSONObject(contentInfo))
    }

    override fun setPlayheadPosition(playheadPosition: Long) {
        nielsenAppSdk.setPlayheadPosition(playheadPosition)
    }

    override fun sendID3(tag: String) {
        nielsenAppSdk.sendID3(tag)
    }

    override fun loadMetadata(metadata: Map<String, String>) {
        nielsenAppSdk.loadMetadata(JSONObject(metadata))
    }

    override fun updateOTT(ottInfo: Map<String, String>) {
        nielsenAppSdk.updateOTT(JSONObject(ottInfo))
    }

    override fun end() {
        // The end is sent before close so it reaches the SDK before shutdown.
        nielsenAppSdk.end()
        nielsenAppSdk.close()
    }

    override fun stop() {
        nielsenAppSdk.stop()
    }
}
