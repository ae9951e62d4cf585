/*
 * Ten optional Long markers for a tile's playback, serialized under snake_case keys; nothing here
 * enforces units, ordering or non-null values.
 */
package browse.db.entity

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.dortano.feature.browse.db.entity.TileFormatMarkersEntity")
@Instrumented
data class TileFormatMarkersEntity(
    @SerialName("end_of_intro")
    val endOfIntro: Long?,

    @SerialName("end_of_recap")
    val endOfRecap: Long?,

    @SerialName("hide_skip_intro")
    val hideSkipIntro: Long?,

    @SerialName("hide_skip_recap")
    val hideSkipRecap: Long?,

    @SerialName("start_of_credits")
    val startOfCredits: Long?,

    @SerialName("start_of_intro")
    val startOfIntro: Long?,

    @SerialName("start_of_recap")
    val startOfRecap: Long?,

    @SerialName("skip_point_intro")
    val skipPointIntro: Long?,

    @SerialName("skip_point_recap")
    val skipPointRecap: Long?,

    @SerialName("voice_over_end_credits")
    val voiceOverEndCredits: Long?,
)
