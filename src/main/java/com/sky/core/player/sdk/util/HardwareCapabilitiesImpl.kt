/*
 * Answers hardware capability questions for playback: HDR and Dolby Vision video, HEVC, AC3,
 * E-AC3, AC4 and Atmos audio, DRM security and HDCP levels, 4K display, device revocation and a
 * high-end heuristic. Every property and private helper forwards a fixed selector and its
 * arguments to one dispatcher, which reduces the selector and runs the matching branch. Remainders
 * the dispatcher does not handle go to the superclass. Several branches read other properties or
 * helpers, so one query can re-enter the dispatcher several times. Results come from the injected
 * codec list, audio, DRM and display sources and are recomputed on every read, with no caching.
 */
package com.sky.core.player.sdk.util

import android.app.ActivityManager
import android.content.Context
import android.media.AudioFormat
import android.media.AudioManager
import android.media.MediaCodecList
import android.media.MediaFormat
import android.os.Build
import androidx.core.hardware.display.DisplayManagerCompat
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.sky.core.player.sdk.common.SupportedColorSpace
import com.sky.core.player.sdk.common.findRevokedDevice
import com.sky.core.player.sdk.data.DrmType
import dispatch.CharDecoder
import dispatch.CodePointReader
import dispatch.KeyProvider
import dispatch.KeySourceA
import dispatch.KeySourceB
import dispatch.KeySourceC
import dispatch.KeySourceD
import dispatch.KeyTable
import dispatch.TextDecoderB
import dispatch.TextDecoderC
import dispatch.TextDecoderE
import java.lang.reflect.InvocationTargetException

internal class HardwareCapabilitiesImpl constructor(
    private val context: Context,
    private val codecs: MediaCodecList,
    private val buildPropProvider: BuildPropProvider,
    private val displayManager: DisplayManagerCompat,
    private val display4kChecker: Display4kChecker,
    private val audioManager: AudioManager,
    private val systemPropertiesProvider: SystemPropertiesProvider,
    private val mediaDrmCapabilities: MediaDrmCapabilities,
    private val sdkChecker: SdkChecker,
) : AbstractHardwareCapabilities(
    context = context,
    displayManager = displayManager,
    systemPropertiesProvider = systemPropertiesProvider,
    sdkChecker = sdkChecker,
) {
    public companion object {
        const val HDMI_ENCODINGS_PROPERTY: String = "hdmi_encodings"
    }

    /**
     * Each getter casts the dispatcher's result, so the cast holds only if the selector's branch
     * returns that type.
     */
    override val isHardwareHdrCapable: Boolean
        get() = dispatchCapability(534602) as Boolean

    override val isHardwareHighEnd: Boolean
        get() = dispatchCapability(589593) as Boolean

    override val isHardware4kCapable: Boolean
        get() = dispatchCapability(161883) as Boolean

    override val isHardwareDolbyVisionCapable: Boolean
        get() = dispatchCapability(94677) as Boolean

    override val isHardwareH265Capable: Boolean
        get() = dispatchCapability(467391) as Boolean

    override val isHardwareAc3Capable: Boolean
        get() = dispatchCapability(595694) as Boolean

    override val isHardwareEac3Capable: Boolean
        get() = dispatchCapability(265759) as Boolean

    override val isHardwareAc4Capable: Boolean
        get() = dispatchCapability(485715) as Boolean

    override val isHardwareEac3JocCapable: Boolean
        get() = dispatchCapability(308530) as Boolean

    override val hardwareDrmSecurityLevel: String
        get() = dispatchCapability(484624) as String

    override val hardwareHDCPLevel: CvHdcpLevel
        get() = dispatchCapability(93585) as CvHdcpLevel

    override val hardwareMaxHDCPLevel: CvHdcpLevel
        get() = dispatchCapability(301326) as CvHdcpLevel

    override fun isHardwareDrmRevoked(drmType: DrmType): Boolean =
        dispatchCapability(375738, drmType) as Boolean

    override val isHardwareDolbyAtmosCapable: Boolean
        get() = dispatchCapability(161886) as Boolean

    private fun areSupportedColorSpacesHdrCapable(): Boolean =
        dispatchCapability(476587) as Boolean

    private fun getMediaFormat(value: String): MediaFormat =
        dispatchCapability(592678, value) as MediaFormat

    private fun isHdmiInterfaceReportingCapability(
        capability: String,
        encoding: Int,
    ): Boolean = dispatchCapability(219970, capability, encoding) as Boolean

    private fun isDecoderAvailable(mimeType: String): Boolean =
        dispatchCapability(183309, mimeType) as Boolean

    // Routes a selector to the body of the member it stands for; unknown selectors go to the superclass
    private fun dispatchCapability(selector: Int, vararg args: Any?): Any? {
        // The divisor comes from KeyProvider.key(), so that key decides which branch a selector
        // reaches; the branches and the superclass see only the remainder, never the original
        // selector.
        val reducedSelector = selector % (0x4a65877e xor KeyProvider.key())
        when (reducedSelector) {
            7 -> {
                val colorSpaces = getHardwareSupportedColorSpaces()
                // HDR here means at least one reported color space other than SDR; an empty list
                // gives false.
                return colorSpaces.any { it != SupportedColorSpace.SDR }
            }
            8 -> {
                val value = args[0] as String
                // Only the MIME type is set, so the format check in the decoder search tests the
                // type with no size, rate or profile constraints.
                return MediaFormat().apply {
                    setString(MediaFormat.KEY_MIME, value)
                }
            }
            9 -> {
                val mimeType = args[0] as String
                return codecs.codecInfos.any { codec ->
                    if (codec.isEncoder) {
                        return@any false
                    }

                    // The type match ignores case; the first decoder that also passes the format
                    // check ends the search with true, and an empty codec list gives false.
                    if (codec.supportedTypes.any { it.equals(mimeType, ignoreCase = true) }) {
                        return@any codec
                            .getCapabilitiesForType(mimeType)
                            .isFormatSupported(getMediaFormat(mimeType))
                    }
                    return@any false
                }
            }
            10 -> {
                val capability = args[0] as String
                val encoding = args[1] as Int
                // The ExoPlayer audio capabilities result is the final answer unless the Fire TV
                // check below is true; on Fire TV it is only the first of several checks.
                var supportsEncoding = AudioCapabilities.getCapabilities(context).supportsEncoding(encoding)
                com.comcast.helio.hacks.Hacks.TAG

                // Fire TV detection through a reflected PackageManager call
                val packageManager = context.packageManager
                val feature = TextDecoderB.decode("", (KeyProvider.key() xor 0xfffff93c.toInt()).toShort())
                val classKey = (KeySourceC.key() xor 0x41bc).toShort()
                // The buffer is sized to the source's char count, and the length counter tracks
                // the filled prefix; each code point gets the key xored with its index added, so a
                // key of 16 at index 3 adds 19.
                val classNameCodes = IntArray("".length)
                val classNameReader = CodePointReader("")
                var classNameLength = 0
                while (classNameReader.hasNext()) {
                    val codePoint = classNameReader.next()
                    val decoder = CharDecoder.forCodePoint(codePoint)
                    classNameCodes[classNameLength] =
                        decoder.fromValue((classKey.toInt() xor classNameLength) + decoder.toValue(codePoint))
                    classNameLength++
                }
                val targetClass = Class.forName(String(classNameCodes, 0, classNameLength))

                val parameterKey = (KeySourceC.key() xor 0x6cef).toShort()
                val parameterCodes = IntArray("".length)
                val parameterReader = CodePointReader("")
                var parameterLength = 0
                while (parameterReader.hasNext()) {
                    val codePoint = parameterReader.next()
                    val decoder = CharDecoder.forCodePoint(codePoint)
                    parameterCodes[parameterLength] =
                        decoder.fromValue(parameterKey + parameterKey + parameterLength + decoder.toValue(codePoint))
                    parameterLength++
                }
                val parameterTypes = arrayOf<Class<*>>(Class.forName(String(parameterCodes, 0, parameterLength)))

                val methodKey = (KeySourceB.key() xor 0xffff9bd0.toInt()).toShort()
                val methodNameCodes = IntArray("".length)
                val methodNameReader = CodePointReader("")
                var methodNameLength = 0
                while (methodNameReader.hasNext()) {
                    val codePoint = methodNameReader.next()
                    val decoder = CharDecoder.forCodePoint(codePoint)
                    methodNameCodes[methodNameLength] =
                        decoder.fromValue(methodKey + methodNameLength + decoder.toValue(codePoint))
                    methodNameLength++
                }
                val method = targetClass.getMethod(String(methodNameCodes, 0, methodNameLength), *parameterTypes)
                val isFireTv = try {
                    method.isAccessible = true
                    method.invoke(packageManager, feature)
                } catch (e: InvocationTargetException) {
                    // Unwrapping the reflection wrapper rethrows the invoked method's own
                    // exception to whoever asked for the capability.
                    throw e.cause!!
                }

                if (isFireTv as Boolean) {
                    // The parameter string is read once and then searched as plain text for the
                    // capability name after each of several decoded prefixes.
                    val hdmiEncodings = audioManager.getParameters(
                        TextDecoderC.decode("", (KeySourceB.key() xor 0xfffff2bc.toInt()).toShort())
                    )
                    // A positive ExoPlayer answer is kept without searching the parameters.
                    if (!supportsEncoding) {
                        val firstPrefix = TextDecoderC.decode(
                            "=",
                            (KeySourceD.key() xor 0x2f5).toShort(),
                            (KeySourceD.key() xor 0x51b3).toShort(),
                        )
                        // Entries ending in a pipe are tried first, with two different prefixes; a
                        // hit with either sets the result to true.
                        if (!hdmiEncodings.contains("$firstPrefix$capability|")) {
                            val secondPrefix = TextDecoderE.decode(
                                "",
                                (KeySourceA.key() xor 0xffffc699.toInt()).toShort(),
                                (KeySourceA.key() xor 0xffffb87a.toInt()).toShort(),
                            )
                            if (!hdmiEncodings.contains("$secondPrefix$capability|")) {
                                val thirdFirstKey = (KeySourceA.key() xor 0xffffb4a4.toInt()).toShort()
                                val thirdSecondKey = (KeySourceA.key() xor 0xfffff14c.toInt()).toShort()
                                val thirdCodes = IntArray("".length)
                                val thirdReader = CodePointReader("")
                                var thirdLength = 0
                                while (thirdReader.hasNext()) {
                                    val codePoint = thirdReader.next()
                                    val decoder = CharDecoder.forCodePoint(codePoint)
                                    val value = decoder.toValue(codePoint)
                                    val table = KeyTable.table
                                    thirdCodes[thirdLength] = decoder.fromValue(
                                        (table[thirdLength % table.size].toInt() xor
                                            (thirdFirstKey + thirdFirstKey + thirdLength * thirdSecondKey)) + value
                                    )
                                    thirdLength++
                                }
                                val thirdPrefix = String(thirdCodes, 0, thirdLength)
                                // As a last resort, the capability followed by a semicolon is
                                // searched after the third prefix or the second; if neither
                                // matches, the result is false.
                                supportsEncoding = hdmiEncodings.contains("$thirdPrefix$capability;") ||
                                    hdmiEncodings.contains("$secondPrefix$capability;")
                            } else {
                                supportsEncoding = true
                            }
                        } else {
                            supportsEncoding = true
                        }
                    } else {
                        supportsEncoding = true
                    }
                }
                return supportsEncoding
            }
            3025 -> {
                // Either a local decoder for the format or the HDMI path reporting the encoding is
                // enough, so a device with no decoder can still answer true.
                return isDecoderAvailable(MediaFormat.MIMETYPE_AUDIO_AC4) ||
                    isHdmiInterfaceReportingCapability("", AudioFormat.ENCODING_AC4)
            }
            3026 -> {
                // Atmos counts as supported when E-AC3 JOC or AC4 is already supported, or when
                // the HDMI check finds the atmos capability for either encoding; the first two
                // checks re-enter the dispatcher through their own properties.
                return isHardwareEac3JocCapable ||
                    isHardwareAc4Capable ||
                    isHdmiInterfaceReportingCapability("atmos", AudioFormat.ENCODING_E_AC3_JOC) ||
                    isHdmiInterfaceReportingCapability("atmos", AudioFormat.ENCODING_AC4)
            }
            3027 -> {
                // Both conditions are required: a Dolby Vision decoder without an HDR color space
                // gives false.
                return isDecoderAvailable(MediaFormat.MIMETYPE_VIDEO_DOLBY_VISION) && isHardwareHdrCapable
            }
            3028 -> {
                val drmType = args[0] as DrmType
                // Revocation is judged only by whether a revoked entry is found for this device
                // and DRM type.
                return findRevokedDevice(context, buildPropProvider, drmType) != null
            }
            3029 -> {
                return isDecoderAvailable(MediaFormat.MIMETYPE_AUDIO_EAC3)
                    || isHdmiInterfaceReportingCapability("", AudioFormat.ENCODING_E_AC3)
            }
            3030 -> {
                return isDecoderAvailable("") ||
                    isHdmiInterfaceReportingCapability("", AudioFormat.ENCODING_E_AC3_JOC)
            }
            3031 -> {
                return isDecoderAvailable(MediaFormat.MIMETYPE_VIDEO_HEVC)
            }
            3032 -> {
                // Goes through the private helper, which re-enters the dispatcher for the color
                // space check.
                return areSupportedColorSpacesHdrCapable()
            }
            3033 -> {
                val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Any one condition is enough: API level 23 or later, four or more cores, a device
                // not flagged as low-RAM, or a memory class of at least 128 MB. For example, API
                // 21 with two cores, the low-RAM flag set and a memory class of 64 gives false,
                // while the same device on API 23 gives true.
                return sdkChecker.isAboveOrEquals(Build.VERSION_CODES.M) ||
                    Runtime.getRuntime().availableProcessors() >= 4 ||
                    !activityManager.isLowRamDevice ||
                    activityManager.memoryClass >= 128
            }
            1934 -> {
                // The DRM level and both HDCP values come straight from the injected
                // MediaDrmCapabilities with no extra logic.
                return mediaDrmCapabilities.hardwareDrmSecurityLevel
            }
            1935 -> {
                return mediaDrmCapabilities.hardwareHDCPLevel
            }
            1936 -> {
                return mediaDrmCapabilities.hardwareMaxHDCPLevel
            }
            3023 -> {
                return display4kChecker.isDisplay4kCapable
            }
            3024 -> {
                return isDecoderAvailable(MediaFormat.MIMETYPE_AUDIO_AC3) ||
                    isHdmiInterfaceReportingCapability("", AudioFormat.ENCODING_AC3)
            }
        }
        // Remainders not matched above are passed on already reduced.
        return super.dispatch(reducedSelector, *args)
    }

    /**
     * Outside callers use the same routing as the properties, including the fallback to the
     * superclass.
     */
    override fun dispatch(selector: Int, vararg args: Any?): Any? =
        dispatchCapability(selector, *args)

}
