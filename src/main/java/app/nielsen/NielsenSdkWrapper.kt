/*
 * Implements NielsenWrapper by forwarding each call to a single Nielsen AppSdk, turning each
 * string map into a JSONObject before passing it on. The SDK is created once, at construction,
 * from the app configuration and the application context of the device context.
 */
@file:OptIn(com.sky.core.player.addon.common.PrivateAddonManagerApi::class)

package app.nielsen

import android.content.Context
import com.nielsen.app.sdk.AppSdk
import com.sky.core.player.addon.common.DeviceContextImpl as AndroidDeviceContext
import com.sky.core.player.addon.common.DeviceContext
import org.json.JSONObject

class NielsenSdkWrapper(
    appConfiguration: Map<String, String>,
    deviceContext: DeviceContext,
) : NielsenWrapper {
    /**
     * The cast throws ClassCastException at construction when given any DeviceContext other than
     * the Android implementation.
     */
    private var context: Context = (deviceContext as AndroidDeviceContext).context.applicationContext
    private var sdk = AppSdk(context, JSONObject(appConfiguration), null)

    override fun setPlayheadPosition(playheadPosition: Long) = sdk.setPlayheadPosition(playheadPosition)
    override fun sendID3(tag: String) = sdk.sendID3(tag)
    override fun play(contentInfo: Map<String, String>) = sdk.play(JSONObject(contentInfo))
    override fun loadMetadata(metadata: Map<String, String>) = sdk.loadMetadata(JSONObject(metadata))
    override fun end() {
        sdk.end()
        sdk.close()
    }

    override fun stop() = sdk.stop()
}
