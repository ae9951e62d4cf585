package videocapabilities

import com.sky.core.player.sdk.util.Capabilities

/**
 * The device's playback capabilities as the player's SDK reports them; null when they cannot be read.
 */
interface DeviceCapabilitiesProvider {
    suspend operator fun invoke(): Capabilities?
}
