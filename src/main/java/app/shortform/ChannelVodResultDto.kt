/*
 * Channel result variant, decoded when the type discriminator matches its serial name; it adds
 * nothing beyond the two base properties.
 */
package app.shortform

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("BFF_REFDATA/vod_playlist_channel")
@Instrumented
data class ChannelVodResultDto(
    override val meta: Meta?,
    override val serviceKey: String,
) : ChannelResultDto
