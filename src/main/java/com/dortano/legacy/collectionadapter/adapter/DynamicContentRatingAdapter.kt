/*
 * Builds DynamicContentRating entries from advisories, reading only the first term of each one and
 * attaching the age rating's pictogram to every entry.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.Advisory2
import app.catalog2.AgeRating
import com.dortano.feature.contentratings.model.DynamicContentRating

class DynamicContentRatingAdapter {

    fun toDynamicContentRatings(advisory: List<Advisory2>, ageRating: AgeRating?): ArrayList<DynamicContentRating> {
        val dynamicContentRatings = mutableListOf<DynamicContentRating>()
        advisory.forEach {
            val terms = it.terms?.firstOrNull()
            // Advisories with no terms, or with a null or blank first-term description, are
            // skipped, so the output can be shorter than the input. Three advisories where one has
            // an empty terms list give two entries.
            terms?.description?.let { descriptionText ->
                if (descriptionText.isNotBlank()) {
                    val abbreviation = terms.abbreviation ?: ""
                    val ageCategoryIcon = ageRating?.pictogram ?: ""
                    // contentPictogram is always empty, and a missing abbreviation or age rating
                    // becomes an empty string.
                    dynamicContentRatings.add(
                        DynamicContentRating(
                            description = descriptionText,
                            abbreviation = abbreviation,
                            targetAudiencePictogram = ageCategoryIcon,
                            contentPictogram = "",
                        ),
                    )
                }
            }
        }
        return dynamicContentRatings.toCollection(ArrayList())
    }
}
