/*
 * Draws the step where the user picks a persona type, showing a title, a subtitle, the option list
 * and an optional avatar, plus a Next button that appears once a choice exists.
 * AgeSelectorDestination reads state from the view model and turns each pick into a view model
 * event. AgeSelectorScreen chooses the compact layout for a Compact window width and the wide
 * layout for every other width. Both layouts read the teen feature flag to choose their labels,
 * whether the teen option shows and how many items the entry animation counts. The avatar gets
 * shared bounds keyed by its id and reports its centre through onAvatarPositionChange.
 */
@file:OptIn(androidx.compose.animation.ExperimentalSharedTransitionApi::class)

package app.profiles.age

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.galratec.feature.profiles.ui.components.ProfileAvatar
import com.galratec.feature.profiles.ui.components.PersonaType
import com.galratec.feature.profiles.ui.create.screens.avatar.avatarSize
import com.dortano.ui.arch.subscribeNavigation
import com.dortano.ui.core.compose.featureflags.isEnabled
import melvovex.requireAnimatedScope
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.animation2.fadeScaleIn
import app.animation2.fadeScaleOut
import app.animation2.onCenterPositioned
import app.animation2.slideAndFadeEnterExit
import app.animation2.slideAndFadeInSequence
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue
import avatar.AvatarUiModel
import melvovex.SharedElementTransitionScope
import navigation.components.SubNav
import navigation.components.SubNavBackButton

/**
 * Wide layout: the text and options sit in a weighted column on the left, and the avatar, if
 * present, sits at the right end of the same row.
 */
@Composable
private fun AgeSelectorLayout(
    avatar: AvatarUiModel?,
    selectedPersonaType: PersonaType?,
    onPersonaTypeSelect: (PersonaType) -> Unit,
    onAvatarPositionChange: (Offset) -> Unit,
) {
    // The flag is read on each composition, so one value drives the title, the subtitle, the teen
    // option and the animation count together.
    val isTeenTypeEnabled = FeatureFlags.isEnabled(FeatureFlag.TeenProfileTypeSelector).value
    // Worked values: with the flag on this gives 3 + 2 = 5, and with it off 2 + 2 = 4; the title
    // uses index 0 and the subtitle index 1 of this count.
    val itemCount = (if (isTeenTypeEnabled) 3 else 2) + 2
    // The receiver of this block supplies requireAnimatedScope and sharedBounds, which the title,
    // the subtitle and the avatar below all rely on.
    SharedElementTransitionScope {
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1f gives the column all the width the avatar does not take, and all of it
            // when the avatar is null.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                // The title label depends on the flag, so the wording matches whether the teen
                // option is shown.
                val text = if (isTeenTypeEnabled) LabelStringIds.ageSelectorTitleWithTeen.formattedLabelComposable() else LabelStringIds.ageSelectorTitle.formattedLabelComposable()
                Text(
                    text = text,
                    modifier = Modifier.slideAndFadeInSequence(
                        index = 0,
                        count = itemCount,
                        animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope
                    ),
                    color = Theme.colorScheme.content.onSurface,
                    style = Theme.typography.bodyLarge,
                )
                Spacer(modifier = Modifier.height(16.dp))
                val subtitle = if (isTeenTypeEnabled) LabelStringIds.ageSelectorSubtitleWithTeen.formattedLabelComposable() else LabelStringIds.ageSelectorSubtitle.formattedLabelComposable()
                // The subtitle is capped at 520dp wide, which the compact layout does not do.
                Text(
                    text = subtitle,
                    modifier = Modifier
                        .widthIn(max = 520.dp)
                        .slideAndFadeInSequence(
                            index = 1,
                            count = itemCount,
                            animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope
                        ),
                    color = Theme.colorScheme.text.secondary,
                    style = Theme.typography.bodyMedium,
                )
                // The wide layout leaves 64dp above the options, against 32dp in the compact
                // layout.
                Spacer(modifier = Modifier.height(64.dp))
                // The callback is wrapped in remember keyed on onPersonaTypeSelect, so the lambda
                // passed down keeps its identity until the parent passes a different callback; the
                // compact layout passes its callback directly instead.
                AgeSelectorOptions(
                    personaType = selectedPersonaType,
                    showTeenOption = isTeenTypeEnabled,
                    onPersonaTypeSelect = remember(onPersonaTypeSelect) { { type -> onPersonaTypeSelect(type) } },
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("age-selector-options"),
                )
            }
            // With a null avatar nothing is drawn here and no position is reported.
            avatar?.let { avatar ->
                ProfileAvatar(
                    avatar = avatar,
                    aspectScale = avatarSize,
                    onAvatarClick = { /* No action needed */ },
                    interactionSource = remember { MutableInteractionSource() },
                    modifier = (this@SharedElementTransitionScope?.run {
                        // Content that shares the key avatar.id in the same transition scope
                        // animates its bounds into this avatar; when the scope receiver is null, a
                        // plain Modifier is used, but onCenterPositioned is still applied.
                        Modifier.sharedBounds(
                            sharedContentState = rememberSharedContentState(avatar.id),
                            animatedVisibilityScope = requireAnimatedVisibilityScope(),
                        )
                        } ?: Modifier).onCenterPositioned(onAvatarPositionChange),
                )
            }
        }
    }
}
/**
 * Stateless screen that holds no state of its own and passes every action out through the
 * callbacks it is given.
 */
@Composable
fun AgeSelectorScreen(
    state: AgeSelectorUiState,
    avatar: AvatarUiModel?,
    onPersonaTypeSelect: (PersonaType) -> Unit,
    onAvatarPositionChange: (Offset) -> Unit,
    onBack: () -> Unit,
    onNext: (PersonaType) -> Unit,
) {
    // The container is transparent and the content is inset by the system bars, so paddingValues
    // covers both the bars and the top bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            SubNav(
                modifier = Modifier.statusBarsPadding(),
                startAction = {
                    SubNavBackButton(onBack)
                },
                endAction = {
                    AnimatedVisibility(
                        visible = state.hasSelection,
                        enter = fadeScaleIn(),
                        exit = fadeScaleOut(),
                    ) {
                        // The Next button is shown based on state.hasSelection, but its click
                        // reads state.selectedPersonaType, so if the first is true while the
                        // second is null, a tap does nothing.
                        SharedElementTransitionScope {
                            Button(
                                onClick = {
                                    state.selectedPersonaType?.let { onNext(it) }
                                },
                                modifier = Modifier
                                    .padding(end = 16.dp)
                                    .slideAndFadeEnterExit(this::requireAnimatedScope)
                                    .testTag("next-button"),
                            ) {
                                Text(text = LabelStringIds.nextButton.formattedLabelComposable())
                            }
                        }
                    }
                },
            )
        },
        containerColor = Color.Transparent,
        contentWindowInsets = WindowInsets.systemBars,
        content = { paddingValues ->
            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = responsiveValue(16.dp, 64.dp))
                    .padding(top = responsiveValue(24.dp, 70.dp, 0.dp))
                    .testTag("create-profile-age-selector-screen"),
                horizontalAlignment = Alignment.Start,
            ) {
                // Only Compact width gets the stacked layout; Medium, Expanded and any other class
                // fall through to the wide layout.
                if (getWindowWidthSizeClass() == WindowWidthSizeClass.Compact) {
                    // The arguments are positional and in the same order as the parameters:
                    // avatar, selection, select callback, position callback.
                    AgeSelectorCompactLayout(
                        avatar,
                        state.selectedPersonaType,
                        onPersonaTypeSelect,
                        onAvatarPositionChange
                    )
                } else {
                    AgeSelectorLayout(
                        avatar = avatar,
                        selectedPersonaType = state.selectedPersonaType,
                        onPersonaTypeSelect = onPersonaTypeSelect,
                        onAvatarPositionChange = onAvatarPositionChange,
                    )
                }
            }
        }
    )
}
/**
 * Compact layout: the title and avatar share the top row, the subtitle and options stack below,
 * and it uses smaller type (titleMedium, bodySmall) and tighter spacing than the wide layout.
 */
@Composable
private fun AgeSelectorCompactLayout(
    avatar: AvatarUiModel?,
    selectedPersonaType: PersonaType?,
    onPersonaTypeSelect: (PersonaType) -> Unit,
    onAvatarPositionChange: (Offset) -> Unit,
) {
    SharedElementTransitionScope {
        Column {
            // The flag and item count are read inside the Column here, but give the same values as
            // in the wide layout: 5 with the teen option, 4 without.
            val isTeenTypeEnabled = FeatureFlags.isEnabled(FeatureFlag.TeenProfileTypeSelector).value
            val itemCount = (if (isTeenTypeEnabled) 3 else 2) + 2
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The title takes weight 1f in the row, so it fills the width left by the avatar,
                // or the whole row when there is no avatar.
                val text = if (isTeenTypeEnabled) LabelStringIds.ageSelectorTitleWithTeen.formattedLabelComposable() else LabelStringIds.ageSelectorTitle.formattedLabelComposable()
                Text(
                    text = text,
                    modifier = Modifier
                        .weight(1f)
                        .slideAndFadeInSequence(
                            index = 0,
                            count = itemCount,
                            animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope
                        ),
                    color = Theme.colorScheme.content.onSurface,
                    style = Theme.typography.titleMedium,
                )
                // The avatar is wired as in the wide layout, with the same shared-bounds key
                // avatar.id, so the transition can match it whichever layout is showing.
                avatar?.let { avatar ->
                    ProfileAvatar(
                        avatar = avatar,
                        aspectScale = avatarSize,
                        onAvatarClick = { /* No action needed */ },
                        interactionSource = remember { MutableInteractionSource() },
                        modifier = (this@SharedElementTransitionScope?.run {
                            Modifier.sharedBounds(
                                sharedContentState = rememberSharedContentState(avatar.id),
                                animatedVisibilityScope = requireAnimatedVisibilityScope(),
                            )
                            } ?: Modifier).onCenterPositioned(onAvatarPositionChange),
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))
            // The subtitle has no width cap here, since the compact column is narrow already.
            Text(
                text = if (isTeenTypeEnabled) LabelStringIds.ageSelectorSubtitleWithTeen.formattedLabelComposable() else LabelStringIds.ageSelectorSubtitle.formattedLabelComposable(),
                modifier = Modifier.slideAndFadeInSequence(
                    index = 1,
                    count = itemCount,
                    animatedVisibilityScope = this@SharedElementTransitionScope::requireAnimatedScope
                ),
                color = Theme.colorScheme.text.secondary,
                style = Theme.typography.bodySmall,
            )
            Spacer(modifier = Modifier.height(32.dp))
            // The callback is passed as is, unlike the wide layout, which wraps it in remember.
            AgeSelectorOptions(
                personaType = selectedPersonaType,
                showTeenOption = isTeenTypeEnabled,
                onPersonaTypeSelect = onPersonaTypeSelect,
                modifier = Modifier
                    .fillMaxWidth()
                    .testTag("age-selector-options"),
            )
        }
    }
}
/**
 * Entry point that links the stateless screen to AgeSelectorViewModel; by default Hilt supplies
 * the view model, and a test can pass its own.
 */
@Composable
fun AgeSelectorDestination(
    avatar: AvatarUiModel?,
    onAvatarPositionChange: (Offset) -> Unit,
    onBack: () -> Unit,
    onNext: (PersonaType) -> Unit,
    viewModel: AgeSelectorViewModel = hiltViewModel(),
) {
    // State comes from the view model through a delegate; the screen gets only the current value
    // and never writes back to it directly.
    val state by viewModel.subscribeNavigation()
    // Only selection goes to the view model, as PersonaSelectorEvent.OnPersonaTypeSelected; back
    // and Next pass straight to the caller, so leaving the step is the caller's job.
    AgeSelectorScreen(
        state = state,
        avatar = avatar,
        onPersonaTypeSelect = { personaType ->
            viewModel.emitEvent(PersonaSelectorEvent.OnPersonaTypeSelected(personaType))
        },
        onAvatarPositionChange = onAvatarPositionChange,
        onBack = onBack,
        onNext = onNext,
    )
}
