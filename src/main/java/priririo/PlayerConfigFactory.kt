package priririo

import fenbeto.CoreVideoFenbeToConfiguration
import provider.Supplier

/**
 * Supplies the display addon configuration. On a mobile device with an external display, the
 * bitrate is lowered to 3.1 Mbps, and ABR is turned off.
 */
class PlayerConfigFactory : Supplier<CoreVideoFenbeToConfiguration> {
    override fun invoke(): CoreVideoFenbeToConfiguration {
        return CoreVideoFenbeToConfiguration(
            externalDisplay = CoreVideoFenbeToConfiguration.ExternalDisplayConfiguration(
                inMobileDevice = true,
                action = CoreVideoFenbeToConfiguration.ExternalDisplayConfiguration.DisplayAction.LowerBitrateAction(
                    targetBitrate = 3_100_000L
                )
            ),
            enableAbr = false
        )
    }
}
