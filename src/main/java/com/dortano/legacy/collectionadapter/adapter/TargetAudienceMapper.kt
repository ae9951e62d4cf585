/*
 * Builds a TargetAudience, preferring the structured AgeRating over the plain certificate string.
 */
package com.dortano.legacy.collectionadapter.adapter

import app.catalog2.AgeRating
import com.dortano.feature.contentratings.model.TargetAudience

class TargetAudienceMapper {
    /**
     * With an ageRating, ottCertificate is ignored and a null display gives an empty id; without
     * one, only the id is set, empty when the certificate is null.
     */
    fun toTargetAudience(ageRating: AgeRating?, ottCertificate: String?): TargetAudience {
        return if (ageRating != null) {
            TargetAudience(
                id = ageRating.display.orEmpty(),
                pictogram = ageRating.pictogram,
                ratingSystemLogo = ageRating.ratingSystemLogo,
                ratingSystemDescription = ageRating.ratingSystemDescription,
            )
        } else {
            TargetAudience(
                id = ottCertificate.orEmpty(),
                pictogram = null,
                ratingSystemLogo = null,
                ratingSystemDescription = null,
            )
        }
    }
}
