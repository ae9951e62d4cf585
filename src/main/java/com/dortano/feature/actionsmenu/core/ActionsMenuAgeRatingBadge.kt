package com.dortano.feature.actionsmenu.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.AgeRatingBadge

/**
 * The age rating badge at the end of the actions menu metadata row: the rating's pictogram
 * ([ageRating], an image url) when there is one, otherwise the certificate text ([ageRatingText]).
 */
@Composable
internal fun ActionsMenuAgeRatingBadge(
    ageRating: String?,
    ageRatingText: String?,
    modifier: Modifier = Modifier,
) {
    AgeRatingBadge(
        style = Theme.typography.label,
        modifier = modifier,
        imageUrl = ageRating,
        certificate = ageRatingText,
        useAsyncImage = FeatureFlags.isEnabled(FeatureFlag.Coil).value,
    )
}
