/*
 * Ranks audio channel layouts by an integer priority, from Mono at 1 up to Atmos_7_1 at 8.
 */
package app.audio

/** Represents the audio channel type. */
enum class AudioChannelType(val priority: Int) {
    Mono(priority = 1),
    Stereo(priority = 2),
    Surround(priority = 3),
    Surround_5_1(priority = 4),
    Surround_7_1(priority = 5),
    Atmos(priority = 6),
    Atmos_5_1(priority = 7),
    Atmos_7_1(priority = 8),
    /**
     * Unknown sits below every real layout with priority 0.
     */
    Unknown(priority = 0)
}
