/*
 * Schedule model for a channel entry, either a linear channel or a VOD one. The sealed
 * ContentItem's abstract members hold what both share: identity, logo, schedule items, service
 * key, advisories and privacy restrictions. Linear adds an EPG number and content segments that
 * Vod lacks, and both carry an optional rank, section navigation and classification. Because the
 * class is sealed, a when expression over ContentItem can cover both cases without an else branch.
 */
package app.schedule.model

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
sealed class ContentItem {
    abstract val type: ChannelType
    abstract val id: String
    abstract val name: String?
    abstract val logo: ChannelLogo?
    abstract val logoStyle: String

    abstract val scheduleItems: List<ChannelScheduleItem>
    abstract val serviceKey: String
    abstract val advisory: List<ChannelsRatingsAdvisory>
    abstract val privacyRestrictions: List<String>

    @Instrumented
    data class Linear(
        override val type: ChannelType,
        override val id: String,
        override val name: String?,
        override val logo: ChannelLogo?,
        override val logoStyle: String,

        val rank: Int?,
        val sectionNavigation: String?,
        override val scheduleItems: List<ChannelScheduleItem>,
        override val serviceKey: String,
        override val advisory: List<ChannelsRatingsAdvisory>,
        override val privacyRestrictions: List<String>,

        val classification: String?,
        val epgNumber: Int?,
        val contentSegments: List<String>,
    ) : ContentItem()

    @Instrumented
    data class Vod(
        override val type: ChannelType,
        override val id: String,
        override val name: String?,
        override val logo: ChannelLogo?,
        override val logoStyle: String,

        val rank: Int?,
        val sectionNavigation: String?,
        override val scheduleItems: List<ChannelScheduleItem>,
        override val serviceKey: String,
        override val advisory: List<ChannelsRatingsAdvisory>,
        override val privacyRestrictions: List<String>,

        val classification: String?,
    ) : ContentItem() {
        // Replaces the generated toString so the output starts with VOD and lists every
        // constructor property; the generated equals and hashCode still apply.
        override fun toString(): String {
            return "VOD(type=$type, id=$id, name=$name, logo=$logo, logoStyle=$logoStyle, rank=$rank, sectionNavigation=$sectionNavigation, scheduleItems=$scheduleItems, serviceKey=$serviceKey, advisory=$advisory, privacyRestrictions=$privacyRestrictions, classification=$classification)"
        }
    }
}
