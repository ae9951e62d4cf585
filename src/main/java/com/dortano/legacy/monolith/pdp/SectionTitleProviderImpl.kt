/*
 * Builds tab titles: extras use the section's own title, while episodes and more-like-this use
 * localized labels and ignore the data.
 */
package com.dortano.legacy.monolith.pdp

import pdp.series.CollectionsTabType
import app.collection.model.CollectionsData
import com.dortano.ui.labels.Labels
import com.dortano.ui.labels.LabelStringIds

class SectionTitleProviderImpl(private val labels: Labels) : SectionTitleProvider {
    override fun getSectionTitle(type: CollectionsTabType, data: CollectionsData.CollectionSection?): String {
        // There is no else branch, so adding a CollectionsTabType value fails compilation until a
        // branch is added here.
        return when (type) {
            // Gives an empty title when the data is null or is not an ExtrasSection.
            CollectionsTabType.EXTRAS -> {
                (data as? CollectionsData.CollectionSection.ExtrasSection)?.title ?: ""
            }
            CollectionsTabType.EPISODES -> labels.getFormattedString(LabelStringIds.episodesTitle)
            CollectionsTabType.MORE_LIKE_THIS -> labels.getFormattedString(LabelStringIds.moreLikeThisTitle)
        }
    }
}
