package com.sky.core.player.sdk.util

import android.app.ActivityManager
import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaCodecInfo
import android.media.MediaCodecInfo.CodecProfileLevel.AACObjectHE
import android.media.MediaCodecInfo.CodecProfileLevel.AACObjectLC
import android.media.MediaCodecList
import android.media.MediaFormat
import android.media.MediaFormat.MIMETYPE_AUDIO_AAC
import android.media.MediaFormat.MIMETYPE_AUDIO_AC3
import android.media.MediaFormat.MIMETYPE_AUDIO_AC4
import android.media.MediaFormat.MIMETYPE_AUDIO_EAC3
import android.media.MediaFormat.MIMETYPE_AUDIO_EAC3_JOC
import android.media.MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION
import android.media.MediaFormat.MIMETYPE_VIDEO_HEVC
import android.os.Build
import androidx.core.hardware.display.DisplayManagerCompat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.exoplayer.audio.AudioCapabilities
import com.sky.core.player.sdk.common.HdrFormat
import com.sky.core.player.sdk.common.findRevokedDevice
import com.sky.core.player.sdk.common.isFireTV
import app.player3.DrmType

/**
 * Determines the available audio codecs that the device hardware supports for decoding and playback.
 *
 * This class inspects installed codecs, display capabilities, and platform-specific system properties
 * to return a set of supported audio codecs such as AC3, EAC3, EAC3-JOC (aka Dolby Atmos), and AC4.
 *
 * @param context Android application context, required for display and system service access.
 * @param codecs Android [MediaCodecList] to query installed codecs.
 * @param buildPropProvider Provides access to device build props.
 */
internal class HardwareAudioCapabilities(
    private val context: Context,
    private val codecs: MediaCodecList,
    private val buildPropProvider: BuildPropProvider,
    displayManager: DisplayManagerCompat,
    private val display4kChecker: Display4kChecker,
    private val audioManager: AudioManager,
    systemPropertiesProvider: SystemPropertiesProvider,
    private val mediaDrmCapabilities: MediaDrmCapabilities,
    private val sdkChecker: SdkChecker,
    private val testOverrides: TestOverrides,
    private val getMediaFormat: () -> MediaFormat = ::MediaFormat,
    private val getAudioCapabilities: (AudioAttributes) -> AudioCapabilities = { attributes ->
        AudioCapabilities.getCapabilities(context, attributes, null)
    },
) : BaseHardwareCapabilities(
    context,
    displayManager,
    systemPropertiesProvider,
    sdkChecker,
) {

    // These constants are shared by all instances; only the entries of knownCodecs and ac4Format
    // are walked by getSupportedAudioFormats.
    companion object {
        private const val HDMI_ENCODINGS = "hdmi_encodings"

        private val knownCodecs = setOf(
            AudioFormatSpec("ec-3-joc", MIMETYPE_AUDIO_EAC3_JOC), // Dolby Atmos
            AudioFormatSpec("ec-3", MIMETYPE_AUDIO_EAC3),
            AudioFormatSpec("mp4a.40.2", MIMETYPE_AUDIO_AAC, AACObjectLC),
            AudioFormatSpec("mp4a.40.5", MIMETYPE_AUDIO_AAC, AACObjectHE)
        )

        // Separate constant for AC4
        private val ac4Format =
            AudioFormatSpec("ac-4", MIMETYPE_AUDIO_AC4)
    }

    private val defaultAttributes = AudioAttributes.Builder()
        .setUsage(C.USAGE_MEDIA)
        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
        .build()

    // region Lazy Properties
    /**
     * Lazily created audio capabilities for [defaultAttributes].
     */
    private val capabilities2: AudioCapabilities by
    lazy {
        // Computed once on first use and then reused for the life of this instance, so later audio
        // route changes are not reflected.
        getAudioCapabilities(defaultAttributes)
    }

    /**
     * Lazy property that reads HDMI encoding parameters from [AudioManager].
     * Used for Fire TV's AC3/EAC3 detection.
     */
    private val hdmiEncodings by lazy {
        // Read once and cached, so an HDMI sink plugged in or changed after the first read is not
        // seen by this instance.
        audioManager.getParameters(HDMI_ENCODINGS)
    }
    /**
     * Checks if an audio encoding is supported, using platform-specific logic.
     *
     * On Fire TV, HDMI encoding parameters are parsed as a fallback.
     *
     * @param encodingString Human-readable encoding name (used for Fire TV matching).
     * @param encodingCode Audio encoding constant.
     * @return True if the encoding is supported; false otherwise.
     */
    private fun isEncodingSupported(encodingString: String, encodingCode: Int): Boolean {
        val isEncodingSupported = capabilities2.supportsEncoding(encodingCode)
        // Off Fire TV the result rests only on the audio capabilities; the HDMI parameter string
        // is never read.
        return if (context.isFireTV) {
            // Additional checks for Fire TV using the HDMI encodings parameter
            when {
                isEncodingSupported -> true
                // Each pattern requires a delimiter on both sides, so "eac3" does not match inside
                // "eac3-joc". The four forms cover a name that follows '=' or a separator and is
                // followed by '|' or ';'.
                hdmiEncodings.contains("|$encodingString|") -> true
                hdmiEncodings.contains("=$encodingString|") -> true
                hdmiEncodings.contains(";$encodingString;") -> true
                hdmiEncodings.contains("=$encodingString;") -> true
                else -> false
            }
        } else {
            isEncodingSupported
        }
    }
    // endregion

    /**
     * Generic codec support check.
     *
     * @param mimeType The codec MIME type to check.
     * @param isSecure If true, checks for secure playback support.
     * @return True if supported; false otherwise.
     */
    private fun isCodecSupported(mimeType: String, isSecure: Boolean = false): Boolean {
        // Encoders are skipped; a later decoder can still succeed after an earlier one that lists
        // the type fails.
        for (info in codecs.getCodecInfos()) {
            if (!info.isEncoder) {
                for (type in info.getSupportedTypes()) {
                    if (type.equals(mimeType, ignoreCase = true)) {
                        val capabilities = info.getCapabilitiesForType(mimeType)
                        // With isSecure false only format support counts; with true the decoder
                        // must also offer secure playback.
                        if (capabilities.isFormatSupported(createMediaFormat(mimeType))
                            && (
                                !isSecure ||
                                    capabilities.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback)
                                )
                        ) {
                            return true
                        }
                        // Stops scanning this decoder's remaining types once the MIME type has
                        // matched, whatever the outcome.
                        break
                    }
                }
            }
        }
        // Also reached when no codecs are installed or none lists the MIME type.
        return false
    }

    /**
     * Create a MediaFormat for codec capability checks.
     *
     * @param mimeType The codec MIME type.
     * @param profile  Optional codec profile (e.g., for AAC).
     * @return MediaFormat instance for use with [MediaCodecInfo.CodecCapabilities.isFormatSupported].
     */
    private fun createMediaFormat(mimeType: String, profile: Int? = null): MediaFormat =
        getMediaFormat().apply {
            // The profile key is set only when one is given, so non-AAC checks test the MIME type
            // alone.
            setString(MediaFormat.KEY_MIME, mimeType)
            profile?.let {
                setInteger(MediaFormat.KEY_PROFILE, it)
            }
        }

    /**
     * Checks whether the display supports any color space other than SDR.
     *
     * @return true if a non-SDR color space is supported; false otherwise.
     */
    private fun isHdrColorSpaceSupported(): Boolean {
        // SDR is always present in the list, so this is true only when at least one other format
        // was reported.
        return getHardwareSupportedColorSpaces().any {
            it != HdrFormat.SDR
        }
    }

    /**
     * Returns the DRM security level, preferring a test override when one is set.
     */
    override fun getHardwareDrmSecurityLevel(): String =
        testOverrides.drmSecurityLevel?.hwValue ?: mediaDrmCapabilities.getHardwareDrmSecurityLevel()

    override fun getHardwareHDCPLevel(): HdcpLevel = mediaDrmCapabilities.getHardwareHDCPLevel()

    /**
     * Returns the maximum HDCP level, preferring a test override when one is set.
     */
    override fun getHardwareMaxHDCPLevel(): HdcpLevel =
        testOverrides.maxHdcpLevel ?: mediaDrmCapabilities.getHardwareMaxHDCPLevel()

    /**
     * Determines if the device supports the AC3 (Dolby Digital) audio codec.
     *
     * Uses the `audio/ac3` MIME type.
     *
     * @return true if AC3 is supported, false otherwise.
     */
    override fun isHardwareAc3Capable(): Boolean =
        isCodecSupported(MIMETYPE_AUDIO_AC3) ||
            isEncodingSupported("ac3", AudioFormat.ENCODING_AC3)

    /**
     * Determines if the device supports the EAC3 (Dolby Digital Plus) audio codec.
     *
     * On Fire TV, may require HDMI encoding check as a fallback.
     *
     * @return true if EAC3 is supported, false otherwise.
     */
    override fun isHardwareEac3Capable(): Boolean =
        isCodecSupported(MIMETYPE_AUDIO_EAC3) ||
            isEncodingSupported("eac3", AudioFormat.ENCODING_E_AC3)

    /**
     * Determines if the device supports EAC3-JOC (Dolby Atmos) audio.
     *
     * Uses the codec check or the encoding check.
     *
     * @return true if EAC3-JOC is supported, false otherwise.
     */
    override fun isHardwareEac3JocCapable(): Boolean =
        isCodecSupported(MIMETYPE_AUDIO_EAC3_JOC) ||
            isEncodingSupported("eac3-joc", AudioFormat.ENCODING_E_AC3_JOC)

    /**
     * Determines if the device supports Dolby Atmos audio.
     * This is a generic check that looks for any Atmos-capable format.
     *
     *  @return true if any Dolby Atmos format is supported, false otherwise.
     */
    override fun isHardwareDolbyAtmosCapable(): Boolean =
        isHardwareEac3JocCapable() ||
            isHardwareAc4Capable() ||
            isEncodingSupported(
                "atmos",
                AudioFormat.ENCODING_E_AC3_JOC,
            ) ||
            isEncodingSupported(
                "atmos",
                AudioFormat.ENCODING_AC4,
            )

    /**
     * Determines if the device supports AC4 audio codec.
     *
     * This method tries two different ways to check AC4 support:
     * 1. Through MediaCodecList
     * 2. Through the audio capabilities, with HDMI encodings on Fire TV.
     *
     * @return true if AC4 is supported, false otherwise.
     */
    override fun isHardwareAc4Capable(): Boolean =
        isCodecSupported(MIMETYPE_AUDIO_AC4) ||
            isEncodingSupported("ac4", AudioFormat.ENCODING_AC4)

    /**
     * Checks if Dolby Vision is supported by the hardware codecs and the display.
     *
     * @return true if DolbyVision is supported, false otherwise.
     */
    override fun isHardwareDolbyVisionCapable(): Boolean =
        isCodecSupported(MIMETYPE_VIDEO_DOLBY_VISION) && isHardwareHdrCapable()

    /**
     * Check if H265 is supported by hardware codecs and DRM.
     */
    override fun isHardwareH265Capable(): Boolean {
        // Secure playback is demanded only at L1; at any other level plain HEVC decoding is
        // enough.
        return isCodecSupported(MIMETYPE_VIDEO_HEVC, getHardwareDrmSecurityLevel() == "L1")
    }

    /**
     * Check if device supports HDR.
     */
    override fun isHardwareHdrCapable(): Boolean = isHdrColorSpaceSupported()

    /**
     * Returns if the device is revoked for the given DRM type.
     *
     * @return true, if a revoked device entry was found, otherwise, false.
     */
    override fun isHardwareDrmRevoked(drmType: DrmType): Boolean =
        findRevokedDevice(
            context,
            buildPropProvider,
            drmType,
        ) != null

    /**
     * Returns if this is a high end powerful device or not.
     *
     * @return true if the device is considered high end, otherwise false.
     */
    override fun isHardwareHighEnd(): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Every condition must hold, so API level, cores and memory are all taken into account.
        return sdkChecker.isAboveOrEquals(Build.VERSION_CODES.M) &&
            Runtime.getRuntime().availableProcessors() >= 4 &&
            !activityManager.isLowRamDevice &&
            activityManager.memoryClass >= 128
    }

    override fun isHardware4kCapable(): Boolean {
        return display4kChecker.isDisplay4kCapable()
    }

    // For the Dolby entries a positive capability check adds the codec and skips the decoder scan;
    // a negative one falls through to the scan below. The AAC entries always go to the scan.
    override fun getSupportedAudioFormats(): Set<String> = buildSet {
        // Include Dolby Atmos, AC4, and other formats if supported
        (knownCodecs + ac4Format).forEach { audioFormatSpec ->
            when (audioFormatSpec.codec) {
                "ec-3-joc" -> {
                    // EAC3-JOC codec, or an "atmos" HDMI entry for EAC3-JOC.
                    if (isHardwareEac3JocCapable() ||
                        isEncodingSupported("atmos", AudioFormat.ENCODING_E_AC3_JOC)
                    ) {
                        add(audioFormatSpec.codec)
                        return@forEach
                    }
                }
                "ac-4" -> {
                    // AC4 codec.
                    if (isHardwareAc4Capable()) {
                        add(audioFormatSpec.codec)
                        return@forEach
                    }
                }
                "ec-3" -> {
                    // EAC3 codec.
                    if (isHardwareEac3Capable()) {
                        add(audioFormatSpec.codec)
                        return@forEach
                    }
                }
            }
            // Otherwise look for an installed decoder that supports the format.
            val mediaFormat = createMediaFormat(audioFormatSpec.mimeType, audioFormatSpec.profile)
            // The first non-encoder whose type matches and whose capabilities accept the format is
            // enough; for AAC the format carries the LC or HE profile.
            val codecInfo =
                codecs.codecInfos.firstOrNull { codecInfo ->
                    !codecInfo.isEncoder &&
                        codecInfo.supportedTypes.any { it.equals(audioFormatSpec.mimeType, ignoreCase = true) } &&
                        codecInfo.getCapabilitiesForType(audioFormatSpec.mimeType)
                            .isFormatSupported(mediaFormat)
                }

            if (codecInfo != null) {
                add(audioFormatSpec.codec)
            }
        }
    }
}
