/*
 * Holds one season as an immutable value that both kotlinx.serialization and Java serialization
 * accept, and every property has a default, so decoded input may omit any field.
 */
package pdp.series

import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.Serializable
import kotlinx.serialization.SerialName

/**
 * Serialized form identifies this class by the given serial name, and the type property uses the
 * key contentType.
 */
@Instrumented
@kotlinx.serialization.Serializable
@SerialName("com.selnelix.domain.pdp.entity.Season")
data class Season(
        val contentSegment: ArrayList<String>? = null,
        val episodeCount: Int = 0,
        val episodes: ArrayList<Episode>? = null,
        val identifier: String? = null,
    val image: String? = null,
    val number: Int = 0,
    val providerSeasonId: String? = null,
    val providerSeriesId: String = "",
    val seasonUuid: String = "",
    val showPremiumBadge: Boolean = false,
    val title:String = "",
    @SerialName("contentType") val type: String? = null,
) : Serializable
