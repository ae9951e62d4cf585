package app.playback.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Dto that represents information about a channel.
 *
 * @property logos the list of logos for this channel.
 * @property logoStyle this will tell what logo to select.
 * @property name the name of the channel.
 */
@Instrumented
@Serializable
@SerialName("com.galratec.backend.playback.dto.common.ChannelDto")
internal data class ChannelDto(
    val logos: List<ImageTemplateDto>,
    val logoStyle: LogoStyle? = null,
    val name: String? = null
) {
    /**
     * Tells you what style logo should be used.
     */
    @Instrumented
    @Serializable
    @SerialName("com.galratec.backend.playback.dto.common.ChannelDto.LogoStyle")
    enum class LogoStyle {
        /**
         * Wire values are the upper-snake SerialName strings, so the Kotlin constants can be
         * renamed freely; editing a SerialName changes which wire text matches, and by default any
         * unlisted text fails decoding.
         */
        @SerialName("DARK")
        Dark,

        @SerialName("DEFAULT")
        Default,

        @SerialName("HD_DARK")
        HdDark,

        @SerialName("HD_DEFAULT")
        HdDefault,

        @SerialName("HD_LIGHT")
        HdLight,

        @SerialName("LIGHT")
        Light,

        @SerialName("SD_DARK")
        SdDark,

        @SerialName("SD_DEFAULT")
        SdDefault,

        @SerialName("SD_LIGHT")
        SdLight
    }
}
