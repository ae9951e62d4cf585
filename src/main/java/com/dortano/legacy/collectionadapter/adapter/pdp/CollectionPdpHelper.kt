/*
 * Turns a catalog section type into a display label and a matching content section, and builds
 * episode titles and season/episode labels from templates held by the data holder. The two section
 * mappers agree case by case: Collections and Exclusives get their own values, and any other type,
 * null included, falls to extras.
 */
package com.dortano.legacy.collectionadapter.adapter.pdp

import app.catalog2.SectionType
import com.dortano.legacy.collectionadapter.adapter.dataholder.PdpAdapterUtilsDataHolder
import pdp.series.ContentSection

class CollectionPdpHelper(
    private val dataHolder: PdpAdapterUtilsDataHolder
) {
    fun getCollectionTitle(collectionPdp: SectionType?): String = when (collectionPdp) {
        SectionType.Collections -> dataHolder.getCollectionsLabel()
        SectionType.Exclusives -> dataHolder.getExclusivesLabel()
        else -> dataHolder.getExtrasLabel()
    }

    fun getCollectionType(collectionPdp: SectionType?): ContentSection = when (collectionPdp) {
        SectionType.Collections -> ContentSection.COLLECTIONS
        SectionType.Exclusives -> ContentSection.EXCLUSIVES
        else -> ContentSection.EXTRAS
    }

    /**
     * Returns an empty string unless both parts are known; for example, name "Pilot" with number 3
     * gives "3. Pilot".
     */
    fun formatEpisodeTitle(episodeName: String?, episodeNumber: Int?) = if (episodeName != null && episodeNumber != null) {
        "$episodeNumber. $episodeName"
    } else {
        ""
    }

    // Fills the known numbers into the matching template; null when neither number is known.
    fun formatSeasonEpisodeTemplate(seasonNumber: Int?, episodeNumber: Int?) = when {
        // With season 2 and episode 5, every {SEASON} and {EPISODE} token in the template becomes
        // "2" and "5".
        seasonNumber != null && episodeNumber != null ->
            dataHolder.getSeasonEpisodeLabel()
                .replace("{SEASON}", seasonNumber.toString())
                .replace("{EPISODE}", episodeNumber.toString())

        seasonNumber != null -> dataHolder.getSeasonLabel().replace("{SEASON}", seasonNumber.toString())

        episodeNumber != null -> dataHolder.getEpisodeLabel().replace("{EPISODE}", episodeNumber.toString())

        else -> null
    }
}
