/*
 * Lays out one profile setup step as a title, an optional subtitle, an optional avatar and caller
 * content, choosing a stacked or side-by-side arrangement from the current window width class.
 * Both arrangements run inside SharedElementTransitionScope, so the title and subtitle can play a
 * slide-and-fade entry sequence and the avatar's bounds can be shared with other screens under the
 * key avatar.id. The wide arrangement stacks its text through SubtitleTitleLayoutPolicy, while the
 * compact one uses a plain Column. In both, caller content is emitted after the text in the same
 * column.
 */
@file:OptIn(androidx.compose.animation.ExperimentalSharedTransitionApi::class)

package com.galratec.feature.profiles.ui.setup.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.components.ProfileAvatar
import com.galratec.feature.profiles.ui.create.screens.avatar.avatarSize
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.formattedLabelComposable
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.ui.geometry.Offset
import app.animation2.onCenterPositioned
import app.animation2.slideAndFadeInSequence
import windowsize.currentWindowSize
import melvovex.requireAnimatedScope
import responsive.responsiveValue
import melvovex.SharedElementTransitionScope

/**
 * Reusable layout for profile setup journey steps. Shows [title] and the optional [subtitle]
 * next to the [avatar], whose bounds are shared between screens. Compact window widths use a
 * stacked arrangement, wider ones place the avatar beside the text column.
 *
 * When [avatar] is null, no avatar is displayed.
 */
@Composable
fun SetupJourneyStepLayout(
    avatar: AvatarUiModel?,
    title: Int,
    subtitle: Int? = null,
    onAvatarPositioned: (Offset) -> Unit = {},
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
    // Only the Compact width class gets the stacked arrangement; every other value returned by
    // currentWindowSize falls through to the Medium variant.
    val windowAdaptiveInfo = currentWindowSize()
    if (windowAdaptiveInfo == WindowWidthSizeClass.Compact) {
        SetupJourneyStepLayoutCompact(
            avatar = avatar,
            title = title,
            subtitle = subtitle,
            onAvatarPositioned = onAvatarPositioned,
            modifier = modifier,
            content = content,
        )
    } else {
        SetupJourneyStepLayoutMedium(
            avatar = avatar,
            title = title,
            subtitle = subtitle,
            onAvatarPositioned = onAvatarPositioned,
            modifier = modifier,
            content = content,
        )
    }
}

/**
 * The title and avatar share one row, with the subtitle and content below it at full column width.
 * The title is weighted 1f, so it takes whatever width is left after the avatar and the 32dp gap.
 */
@Composable
private fun SetupJourneyStepLayoutCompact(
    avatar: AvatarUiModel?,
    title: Int,
    subtitle: Int? = null,
    onAvatarPositioned: (Offset) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit),
) {
    SharedElementTransitionScope {
        // The count must equal the number of animated text items actually emitted. With a subtitle
        // the title is item 0 of 2 and the subtitle item 1 of 2; without one the title is item 0
        // of 1.
        val sequenceSize = if (subtitle != null) 2 else 1

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(32.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Title(
                    text = title,
                    modifier = Modifier
                        .weight(1f)
                        .slideAndFadeInSequence(
                            index = 0,
                            count = sequenceSize,
                            animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope,
                        ),
                )

                // When avatar is null the row holds only the title, which then fills the whole
                // width through its weight.
                if (avatar != null) {
                    // onCenterPositioned reports the avatar's centre offset to onAvatarPositioned.
                    // The sharedBounds key is avatar.id, so the avatar on another screen must use
                    // the same id for the bounds to be matched. If the scope receiver is null, the
                    // ?: Modifier fallback leaves the avatar without shared bounds.
                    ProfileAvatar(
                        avatar = avatar,
                        aspectScale = avatarSize,
                        onAvatarClick = {},
                        interactionSource = null,
                        modifier = Modifier
                            .onCenterPositioned(onAvatarPositioned)
                            .then(this@SharedElementTransitionScope?.run { Modifier.sharedBounds(
                                rememberSharedContentState(avatar.id),
                                requireAnimatedScope(),
                            ) } ?: Modifier),
                    )
                }
            }

            // The subtitle is padded 8dp below the whole row rather than below the title alone.
            // Unlike the wide arrangement, its width is not capped to the title's width.
            if (subtitle != null) {
                Subtitle(
                    text = subtitle,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .slideAndFadeInSequence(
                            index = 1,
                            count = sequenceSize,
                            animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope,
                        ),
                )
            }

            // Caller content always comes last in the column, below any subtitle.
            content()
        }
    }
}

/**
 * The text column is weighted 1f and the avatar sits at the row's end, vertically centred.
 * responsiveValue chooses the gap between them from 32dp, 32dp or 92dp.
 */
@Composable
private fun SetupJourneyStepLayoutMedium(
    avatar: AvatarUiModel?,
    title: Int,
    subtitle: Int? = null,
    onAvatarPositioned: (Offset) -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit),
) {
    SharedElementTransitionScope {
        // The count follows the same rule as the compact arrangement: 2 with a subtitle, otherwise
        // 1.
        val sequenceSize = if (subtitle != null) 2 else 1

        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(responsiveValue(32.dp, 32.dp, 92.dp)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // SubtitleTitleLayoutPolicy treats the first child as the title and the optional
                // second as the subtitle, so this emission order must be kept. The policy caps the
                // subtitle's width to the title's measured width and supplies the 8dp gap itself,
                // which is why neither child has padding here.
                Layout(
                    content = {
                        Title(
                            text = title,
                            modifier = Modifier.slideAndFadeInSequence(
                                index = 0,
                                count = sequenceSize,
                                animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope,
                            ),
                        )
                        if (subtitle != null) {
                            Subtitle(
                                text = subtitle,
                                modifier = Modifier.slideAndFadeInSequence(
                                    index = 1,
                                    count = sequenceSize,
                                    animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope,
                                ),
                            )
                        }
                    },
                    measurePolicy = SubtitleTitleLayoutPolicy,
                )

                // Content is placed below the title and subtitle block, inside the weighted
                // column, so it never extends under the avatar.
                content()
            }

            // A null avatar leaves the weighted text column as the only child, so it spans the
            // full row.
            if (avatar != null) {
                ProfileAvatar(
                    avatar = avatar,
                    aspectScale = avatarSize,
                    onAvatarClick = {},
                    interactionSource = null,
                    modifier = Modifier
                        .onCenterPositioned(onAvatarPositioned)
                        .then(this@SharedElementTransitionScope?.run { Modifier.sharedBounds(
                            rememberSharedContentState(avatar.id),
                            requireAnimatedScope(),
                        ) } ?: Modifier),
                )
            }
        }
    }
}

@Composable
private fun Subtitle(text: Int, modifier: Modifier = Modifier) {
    // formattedLabelComposable turns the Int label into the displayed text. responsiveValue
    // chooses between bodyLarge and a medium-weight bodyMedium.
    Text(
        modifier = modifier,
        text = formattedLabelComposable(text),
        style = responsiveValue(
            Theme.typography.bodyLarge,
            Theme.typography.bodyMedium.copy(fontWeight = FontWeight.Medium),
        ),
        color = Theme.colorScheme.text.secondary,
    )
}

@Composable
private fun Title(text: Int, modifier: Modifier = Modifier) {
    // The style and the autoSize maxFontSize each call responsiveValue with the same two headline
    // styles, and these must stay in step. If they differed, the text could start at a size other
    // than the style's own. With maxLines = 2, step-based sizing reduces the size until the title
    // fits in two lines.
    Text(
        modifier = modifier,
        text = formattedLabelComposable(text),
        style = responsiveValue(Theme.typography.headlineMedium, Theme.typography.headlineLarge),
        // Shrinks the text in 1sp steps, never above the style's own font size.
        autoSize = TextAutoSize.StepBased(
            maxFontSize = responsiveValue(Theme.typography.headlineMedium, Theme.typography.headlineLarge).fontSize,
            stepSize = 1.sp,
        ),
        color = Theme.colorScheme.content.onSurface,
        maxLines = 2,
    )
}
