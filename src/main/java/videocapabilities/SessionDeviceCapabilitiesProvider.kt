package videocapabilities

import app.player.session.SessionLoader
import com.sky.core.player.sdk.util.Capabilities

/**
 * Reads the capabilities of the loaded player session; null when the session fails to load.
 */
class SessionDeviceCapabilitiesProvider(private val sessionLoader: SessionLoader) : DeviceCapabilitiesProvider {
    override suspend fun invoke(): Capabilities? = sessionLoader.loadSession().getOrNull()?.capabilities
}
