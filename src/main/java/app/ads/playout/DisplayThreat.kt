/*
 * Enum of three display threat kinds, each known only by its constant name.
 */
package app.ads.playout

enum class DisplayThreat {
    ExternalDisplayDetected,
    ScreenRecordingDetected,
    WatermarkTerminationRequested
}
