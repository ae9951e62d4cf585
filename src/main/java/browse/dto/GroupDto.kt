/*
 * Serializable catalogue group implementing AtomDto, where every field except the id and type may
 * be null.
 */
package browse.dto

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("CATALOGUE/GROUP")
@Instrumented
data class GroupDto(
    @SerialName("id") override val atomId: String,
    override val type: String,
    val title: String?,
    val slug: String?,
    val sectionNavigation: String?,
    @SerialName("rails") val railsIds: List<String>?,
    val assetCampaign: AssetSponsorDto?,
    val isKidsContent: Boolean?,
) : AtomDto
