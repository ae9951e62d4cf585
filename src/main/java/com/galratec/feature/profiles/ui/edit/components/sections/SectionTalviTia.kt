/*
 * Renders a profile-edit section that shows the current rating and lets the user pick a new one
 * from a list of radio rows. SectionTalviTia holds the locally chosen option and picks a stacked
 * or wide layout from the window width class. Both layouts show a change button while
 * state.expanded is false, and the option rows with save and cancel buttons while it is true. The
 * choice stays local until save sends it through onEvent; the change and cancel buttons only send
 * events. On Expanded width, the rows measure their title widths so the rating columns line up.
 */
package com.galratec.feature.profiles.ui.edit.components.sections

import adaptive.adaptiveValue
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import responsive.grid.getWindowWidthSizeClass
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.galratec.feature.profiles.ui.edit.TalviTiaSectionUiModel
import com.galratec.feature.profiles.ui.edit.TalviTiaSectionUiModel.TalviTiaUiModel
import com.galratec.feature.profiles.ui.edit.ProfileEditEvent
import com.galratec.feature.profiles.ui.edit.sectionSpacing
import com.dortano.ui.design.Theme
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import app.profiles.edit.AnimatedVisibilityExpand
import app.profiles.edit.ButtonState
import app.profiles.edit.CtasContainer
import app.profiles.edit.ExpandedView
import app.profiles.edit.Subtitle
import app.profiles.edit.Title

/**
 * Works out the subtitle text and the local selection, then hands both to one of the two layouts,
 * along with the event callback and a setter for the selection.
 */
@Composable
fun SectionTalviTia(
    state: TalviTiaSectionUiModel,
    onEvent: (ProfileEditEvent.TalviTiaEvent) -> Unit,
) {
    // Falls back to a default label when there is no current rating. Only the stacked layout
    // receives this value; the wide layout reads state.currentTalviTia directly, so it shows no
    // subtitle when that is null.
    val title = state.currentTalviTia?.title ?: LabelStringIds.talviTiaDefault.formattedLabelComposable()
    // Keyed on state.options, so a new options list resets the choice to the option flagged
    // isSelected, while taps made in between survive recomposition. With no flagged option, or
    // with null options, it starts as null, and save then sends nothing until a row is tapped.
    var currentSelectedOption by remember(state.options) {
        mutableStateOf(state.options?.find { it.isSelected })
    }

    val windowSizeClass = getWindowWidthSizeClass()
    // Compact and Medium share the stacked layout. A width class other than Compact, Medium or
    // Expanded renders nothing.
    if (windowSizeClass == WindowWidthSizeClass.Compact || windowSizeClass == WindowWidthSizeClass.Medium) {
        // The trailing lambda is the only path by which a tapped row writes back into
        // currentSelectedOption.
        TalviTiaCompact(state, title, onEvent, currentSelectedOption) { currentSelectedOption = it }
    } else if (windowSizeClass == WindowWidthSizeClass.Expanded) {
        TalviTiaExpanded(state, onEvent, currentSelectedOption) { currentSelectedOption = it }
    }
}

/**
 * Stacked layout used for Compact and Medium widths: titles on top, then either the change button
 * or the options with save and cancel.
 */
@Composable
private fun TalviTiaCompact(
    state: TalviTiaSectionUiModel,
    title: String,
    onEvent: (ProfileEditEvent.TalviTiaEvent) -> Unit,
    currentSelectedOption: TalviTiaUiModel?,
    updateQualityRadioButtons: (TalviTiaUiModel) -> Unit,
) {
    Column {
        Titles(title)
        // The two blocks depend on opposite values of state.expanded, so only one of them is shown
        // at a time.
        AnimatedVisibilityExpand(!state.expanded) {
            Column {
                Spacer(modifier = Modifier.height(sectionSpacing))
                // The modifier is chosen by adaptiveValue between full width and the plain
                // Modifier. The wide layout passes none, so there the button keeps the default.
                ChangeButton(
                    onEvent = onEvent,
                    modifier = adaptiveValue(Modifier.fillMaxWidth(), Modifier),
                )
            }
        }
        AnimatedVisibilityExpand(state.expanded) {
            Column {
                QualitySettingsRadioButtons(
                    state.options,
                    currentSelectedOption,
                    updateQualityRadioButtons,
                )
                Ctas(
                    onEvent = onEvent,
                    currentSelectedOption = currentSelectedOption,
                )
            }
        }
    }
}

/**
 * Layout for Expanded width. The titles and the change button go to ExpandedView as two slots, and
 * only the button slot is hidden on expansion, while the titles stay.
 */
@Composable
private fun TalviTiaExpanded(
    state: TalviTiaSectionUiModel,
    onEvent: (ProfileEditEvent.TalviTiaEvent) -> Unit,
    currentSelectedOption: TalviTiaUiModel?,
    updateQualityRadioButtons: (TalviTiaUiModel) -> Unit,
) {
    Column {
        ExpandedView(
            { Titles(state.currentTalviTia?.title) },
            {
                AnimatedVisibilityExpand(!state.expanded) {
                    ChangeButton(onEvent = onEvent)
                }
            },
        )
        AnimatedVisibilityExpand(state.expanded) {
            Column {
                QualitySettingsRadioButtons(
                    state.options,
                    currentSelectedOption,
                    updateQualityRadioButtons,
                )
                Ctas(
                    onEvent = onEvent,
                    currentSelectedOption = currentSelectedOption,
                )
            }
        }
    }
}

/**
 * Draws one selectable row per option, or nothing when options is null. A tap only reports the
 * option through onOptionSelected, and the marked row follows currentSelected once the caller
 * stores it.
 */
@Composable
private fun QualitySettingsRadioButtons(
    options: List<TalviTiaUiModel>?,
    currentSelected: TalviTiaUiModel?,
    onOptionSelected: (TalviTiaUiModel) -> Unit,
) {
    // Shared by every option row and only ever grows. When a wider title is measured later, the
    // earlier rows pick up the new value when they recompose.
    var width by remember { mutableIntStateOf(0) }
    Column(modifier = Modifier.testTag("maturity-rating-options-container")) {
        // The extra top gap applies on Medium and Expanded widths; on Compact the rows start
        // without it.
        if (getWindowWidthSizeClass() != WindowWidthSizeClass.Compact) Spacer(Modifier.height(16.dp))
        options?.forEach { ratingOption ->
            val isSelected = ratingOption == currentSelected
            // The whole row is the click target, with the ripple turned off. The radio below has
            // onClick null, so it only draws the state and takes no clicks of its own.
            Row(
                modifier = Modifier
                    .semantics { contentDescription = ratingOption.title }
                    .selectable(
                        selected = isSelected,
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            onOptionSelected(ratingOption)
                        },
                    )
                    .fillMaxWidth()
                    .padding(top = 12.dp, bottom = 16.dp)
                    .testTag("maturity-rating-option"),
                verticalAlignment = Alignment.Top,
            ) {
                // The radio is fixed at 20dp with no padding and, with Alignment.Top, sits level
                // with the top of the text beside it.
                RadioButton(
                    selected = isSelected,
                    onClick = null,
                    modifier = Modifier.padding(0.dp).size(20.dp),
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Theme.colorScheme.text.primary,
                        unselectedColor = Theme.colorScheme.text.secondary,
                    ),
                )
                // Only Expanded width gets the title and rating columns side by side. Medium falls
                // through to the stacked branch below, even though it received the top spacer.
                if (getWindowWidthSizeClass() == WindowWidthSizeClass.Expanded) {
                    Row(modifier = Modifier.padding(start = 8.dp)) {
                        // Kept per option row, because each title has its own measured width. The
                        // shared width above holds the maximum across all rows.
                        var titleWidth by remember { mutableIntStateOf(0) }
                        // Each layout pass of this title reports its size, updating both the
                        // shared maximum and this row's own width. The changed state then moves
                        // the column beside it on the next recomposition.
                        Text(
                            modifier = Modifier
                                .onGloballyPositioned { coordinates ->
                                    // Tracks the widest title so the rating columns of all options line up.
                                    if (width < coordinates.size.width) width = coordinates.size.width
                                    // The offset is the gap between the widest title and this one.
                                    // With a widest title of 120px and this title at 80px, it
                                    // gives 40px, so the column starts 16dp + 40px in.
                                    // The widest title gets 0.
                                    titleWidth = coordinates.size.width
                                }
                                .testTag("maturity-rating-${ratingOption.title}-title"),
                            text = ratingOption.title,
                            style = Theme.typography.defaultStyle,
                            fontSize = 14.sp,
                            color = Theme.colorScheme.text.primary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                        // The gap computed from the two widths is in pixels and is converted with
                        // the current density. Before any title is measured both widths are 0, so
                        // the padding is just 16dp. The weight gives this column the rest of the
                        // row, so its texts ellipsize instead of widening the row.
                        Column(
                            modifier = Modifier
                                .padding(start = 16.dp + with(LocalDensity.current) { (width - titleWidth).toDp() })
                                .weight(1f),
                        ) {
                            Text(
                                text = ratingOption.displayRating,
                                style = Theme.typography.body,
                                modifier = Modifier.testTag("maturity-rating-${ratingOption.displayRating}-displayRating"),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                            )
                            // The description may wrap to two lines before it is cut off, while
                            // the rating text beside it stays on one.
                            Text(
                                text = ratingOption.description,
                                style = Theme.typography.body,
                                fontSize = adaptiveValue(12.sp, 14.sp),
                                color = Theme.colorScheme.text.primary,
                                modifier = Modifier
                                    .padding(top = 2.dp)
                                    .testTag("maturity-rating-${ratingOption.description}-description"),
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2,
                            )
                        }
                    }
                } else {
                    // Stacked rows put title, rating and description one under another, so no
                    // width measuring is needed here.
                    Column(modifier = Modifier.padding(start = 8.dp)) {
                        Text(
                            text = ratingOption.title,
                            style = Theme.typography.title,
                            color = Theme.colorScheme.text.primary,
                            modifier = Modifier.testTag("maturity-rating-${ratingOption.title}-title"),
                            maxLines = 1,
                        )
                        Text(
                            text = ratingOption.displayRating,
                            style = Theme.typography.body,
                            fontSize = adaptiveValue(12.sp, 14.sp),
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .testTag("maturity-rating-${ratingOption.displayRating}-displayRating"),
                            maxLines = 1,
                        )
                        Text(
                            text = ratingOption.description,
                            style = Theme.typography.body,
                            fontSize = adaptiveValue(12.sp, 14.sp),
                            color = Theme.colorScheme.text.primary,
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .testTag("maturity-rating-${ratingOption.description}-description"),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun Titles(title: String?) {
    Column {
        Title(
            text = LabelStringIds.talviTiaTitle.formattedLabelComposable(),
            modifier = Modifier.testTag("maturity-rating-title"),
        )
        // The subtitle is left out entirely when there is no rating title. Otherwise the title
        // fills the RATING argument of the subtitle label.
        title?.let {
            Subtitle(
                text = LabelStringIds.talviTiaSubtitle.formattedLabelComposable(
                    "RATING" to it,
                ),
                modifier = Modifier.testTag("maturity-rating-subtitle"),
            )
        }
    }
}

/**
 * Only sends TalviTiaDismissClick and changes no local state, so any change to state.expanded has
 * to come back in a new state.
 */
@Composable
private fun ChangeButton(
    onEvent: (ProfileEditEvent.TalviTiaEvent) -> Unit,
    modifier: Modifier = Modifier,
) = ButtonSecondaryDark(
    { onEvent(ProfileEditEvent.TalviTiaEvent.TalviTiaDismissClick) },
    LabelStringIds.talviTiaChange.formattedLabelComposable(),
    null,
    "",
    modifier.testTag("maturity-rating-change-button"),
    true,
    remember { MutableInteractionSource() },
)

/**
 * Save sends SaveClick with the locally held option and does nothing while that option is null.
 * Cancel sends TalviTiaFieldClick and leaves the local choice as it is; it is only reset when
 * state.options changes.
 */
@Composable
private fun Ctas(
    onEvent: (ProfileEditEvent.TalviTiaEvent) -> Unit,
    currentSelectedOption: TalviTiaUiModel?,
) = CtasContainer(
    ButtonState(
        text = LabelStringIds.save.formattedLabelComposable(),
        onClick = { currentSelectedOption?.let { onEvent(ProfileEditEvent.TalviTiaEvent.SaveClick(it)) } },
        isPrimaryStyle = true,
        modifier = Modifier.testTag("maturity-rating-save-button"),
    ),
    ButtonState(
        text = LabelStringIds.cancel.formattedLabelComposable(),
        onClick = { onEvent(ProfileEditEvent.TalviTiaEvent.TalviTiaFieldClick) },
        isPrimaryStyle = false,
    ),
)
