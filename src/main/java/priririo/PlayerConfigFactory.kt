package priririo

import fenbeto.CoreVideoFenbeToConfiguration
import provider.Supplier

/**
 * Supplies the display addon configuration. On a mobile device with an external display, the
 * bitrate is lowered to 3.1 Mbps, and the display recording check is off.
 */
class PlayerConfigFactory : Supplier {
    override fun invoke(): CoreVideoFenbeToConfiguration {
        return CoreVideoFenbeToConfiguration(
            externalDisplayConfiguration = CoreVideoFenbeToConfiguration.ExternalDisplayConfiguration(
                enabled = true,
                action = CoreVideoFenbeToConfiguration.ExternalDisplayConfiguration.DisplayAction.LowerBitrate(
                    maximumBitrateUponDetectionBps = 3_100_000L
                )
            ),
            displayRecordCheck = false
        )
    }
}
