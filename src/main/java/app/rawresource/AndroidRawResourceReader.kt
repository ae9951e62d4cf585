@file:OptIn(com.sky.core.player.addon.common.PrivateAddonManagerApi::class)
package app.rawresource

import android.content.Context
import android.content.res.Resources
import com.sky.core.player.addon.common.DeviceContextImpl as AndroidDeviceContext
import com.sky.core.player.addon.common.DeviceContext
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

class AndroidRawResourceReader(deviceContext: DeviceContext) : RawResourceReader {
    /**
     * The cast throws ClassCastException for any DeviceContext that is not an
     * AndroidDeviceContext, so only that type may be passed.
     */
    private val context: Context = (deviceContext as AndroidDeviceContext).context

    override fun readRawText(name: String, extension: String): String? = try {
        // getIdentifier returns 0 for an unknown name, and openRawResource then throws
        // Resources.NotFoundException, which is caught here so that null is returned. The
        // extension argument is not used in the lookup.
        val id = context.resources.getIdentifier(name, "raw", context.packageName)
        val inputStream = context.resources.openRawResource(id)
        val inputStreamReader = InputStreamReader(inputStream)
        val bufferedReader = BufferedReader(inputStreamReader)
        var line: String? = bufferedReader.readLine()
        var text = ""
        // Lines are joined with their line breaks removed.
        while (line != null) {
            text += line
            line = bufferedReader.readLine()
        }
        // The reader is closed only on success; if reading throws, the stream is left open.
        bufferedReader.close()
        text
    } catch (e: IOException) {
        null
    } catch (e: Resources.NotFoundException) {
        null
    }
}
