package com.comcast.helio.offline

/**
 * A DRM licence kept for offline playback of one piece of content ([name] is its content id).
 * Times are epoch milliseconds and durations seconds; -1 means "not set".
 */
data class OfflineLicense(
    val name: String,
    val element: ByteArray,
    val validFromMillis: Long,
    val playbackInitializedOnMillis: Long,
    val durationSec: Long,
    val playbackLicenseDurationInSec: Long,
    val licenseUrl: String,
    val forceSoftwareBackedDrmKeyDecoding: Int,
    val keySystem: String,
) {
    /** When the licence stops being valid, or -1 when it has no end. */
    val expiresAtMillis: Long
        get() = if (validFromMillis == -1L || durationSec == -1L) -1L else validFromMillis + durationSec * 1000

    /** True once [expiresAtMillis] has passed; a licence without an end never expires. */
    fun isExpired(nowMillis: Long = System.currentTimeMillis()): Boolean =
        expiresAtMillis != -1L && expiresAtMillis < nowMillis

    override fun equals(other: Any?): Boolean =
        other is OfflineLicense && name == other.name && element.contentEquals(other.element) &&
            validFromMillis == other.validFromMillis && durationSec == other.durationSec &&
            playbackInitializedOnMillis == other.playbackInitializedOnMillis &&
            playbackLicenseDurationInSec == other.playbackLicenseDurationInSec &&
            licenseUrl == other.licenseUrl && keySystem == other.keySystem &&
            forceSoftwareBackedDrmKeyDecoding == other.forceSoftwareBackedDrmKeyDecoding

    override fun hashCode(): Int = 31 * name.hashCode() + element.contentHashCode()
}
