package app.util.format

/**
 * Converts the number to a [String] with the leading zero if it has only one digit.
 */
public fun Number.padStart(length: Int = 2): String = this.toString().padStart(length, '0')

/**
 * Converts current number to media timecode in the `HH:mm:paywall2.SSS` format.
 */
public fun Long.formatTimecode(): String {
    // Example: 3723004 ms gives 01:02:03.004; hours wrap at 24, so a full day formats as
    // 00:00:00.000.
    val msPerSecond = 1000
    val msPerMinute = 1000 * 60
    val msPerHour = msPerMinute * 60

    val milliseconds = this % msPerSecond
    val seconds = (this / msPerSecond) % 60
    val minutes = (this / msPerMinute) % 60
    val hours = (this / msPerHour) % 24

    return "${hours.padStart()}:${minutes.padStart()}:${seconds.padStart()}.${milliseconds.padStart(3)}"
}
