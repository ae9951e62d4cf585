/*
 * Holds composable lambdas as object-level values, so each is built once and reused: one emits
 * nothing, the other shows a fixed setup journey step with a ready avatar, title and subtitle.
 */
package com.galratec.feature.profiles.ui.setup.components

import androidx.compose.runtime.Composable
import app.config2.DrawableResIds
import avatar.AvatarUiModel
import com.dortano.ui.labels.LabelStringIds

internal object ComposableSingletons {

    /**
     * Empty content
     */
    val emptyContentLambda: @Composable () -> Unit = @Composable {
    }


    /**
     * Journey step showing the ready avatar with the setup wizard avatar title and subtitle.
     */
    val journeyStepContentLambda: @Composable () -> Unit = @Composable {
        // Starts from mrPeacockModel and swaps only its image for the profiles_avatar_ready
        // drawable resource, so the step uses that model's other values.
        SetupJourneyStepLayout(
            avatarUiModel = AvatarUiModel.mrPeacockModel.copy(
                image = AvatarUiModel.ImageSource.ResourceImage(
                    drawableResId = DrawableResIds.profiles_avatar_ready,
                ),
            ),
            labelId = LabelStringIds.setup_wizard_avatar_title,
            subLabelId = LabelStringIds.setup_wizard_avatar_subTitle,
        )
    }
}
