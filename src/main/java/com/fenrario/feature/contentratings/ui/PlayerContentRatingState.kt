/*
 * Immutable state for a player's content rating display. It combines a visibility mode, the
 * content of a top container and a list of term descriptions for a bottom container. The top
 * container holds nothing, an age rating with its logo details, or a list of badge items, and
 * defaults to Empty.
 */
package com.fenrario.feature.contentratings.ui

import ratings.ContentRatingItem

data class PlayerContentRatingState(
    val visibility: Visibility,
    val topContainerData: ContentRatingContent = ContentRatingContent.Empty,
    val bottomContainerData: BottomContainerData = BottomContainerData(emptyList()),
) {

    /**
     * The list is nullable, and an empty list is the default.
     */
    data class BottomContainerData(val termsDescription: List<String>?)

    sealed interface ContentRatingContent {
        data object Empty : ContentRatingContent
        data class AgeRatingData(
            val ageRating: String,
            val ratingLogo: RatingLogo,
        ) :
            ContentRatingContent {
            /**
             * shouldShowRatingLogo is held apart from the logo string, so a logo can be present
             * yet flagged not to show.
             */
            data class RatingLogo(
                val ratingSystemLogo: String?,
                val contentDescription: String?,
                val shouldShowRatingLogo: Boolean,
            )
        }

        data class BadgeData(val badgeList: List<ContentRatingItem> = emptyList()) : ContentRatingContent
    }

    sealed interface Visibility {
        data object Visible : Visibility
        data object Hidden : Visibility
        data object HiddenSkipAnimation : Visibility
    }
}
