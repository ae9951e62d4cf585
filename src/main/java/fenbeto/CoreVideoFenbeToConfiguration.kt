/*
 * Holds video settings: whether display recording is checked, and whether external displays are
 * handled, with either ending the session or capping bitrate as the action.
 */
package fenbeto

data class CoreVideoFenbeToConfiguration(
    val externalDisplayConfiguration: ExternalDisplayConfiguration,
    val displayRecordCheck: Boolean,
) {

    data class ExternalDisplayConfiguration(
        val enabled: Boolean,
        val action: DisplayAction,
    ) {

        sealed class DisplayAction {
            data object KillSession : DisplayAction()
            /**
             * The cap is given in bits per second.
             */
            data class LowerBitrate(val maximumBitrateUponDetectionBps: Long) : DisplayAction()
        }
    }
}
