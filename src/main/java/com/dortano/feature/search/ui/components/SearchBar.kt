/*
 * Renders a search bar made of a rounded input row and a "cancel" label that appears only while
 * the field is focused. SearchBar reports focus changes upward through onFocusChange, and the
 * caller passes a focus value back in as isFocused. That value drives the cancel button, the
 * placeholder fade and a focus request inside the text field. The typed text lives in the caller's
 * TextFieldState. SearchTextField forwards each change of that text to onSearchQueryChange, and
 * the clear icon and the cancel button both empty the same state.
 */
package com.dortano.feature.search.ui.components

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds
import responsive.responsiveValue

/**
 * isFocused is not tracked here. The cancel button and the placeholder react only if the caller
 * stores the value sent through onFocusChange and passes it back in; with the default false, the
 * cancel button never shows.
 */
@Composable
fun SearchBar(
    queryState: TextFieldState,
    @StringRes placeholderId: Int,
    onSearchQueryChange: (String) -> Unit,
    onSearchDoneClick: () -> Unit,
    onSearchCancelClick: () -> Unit,
    onFocusChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    isFocused: Boolean = false,
) {
    val focusManager = LocalFocusManager.current
    Row(
        modifier = modifier
            .padding(vertical = 8.dp)
            .height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the input all the width the cancel button leaves, so the input narrows
        // while the button animates in.
        SearchInput(
            state = queryState,
            isFocused = isFocused,
            placeholderId = placeholderId,
            onSearchQueryChange = onSearchQueryChange,
            onSearchDoneClick = onSearchDoneClick,
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .onFocusChanged { focusState -> onFocusChange(focusState.isFocused) },
        )

        // Focus is cleared before the text is emptied. If the text was non-empty, the snapshot
        // flow in SearchTextField then reports an empty query through onSearchQueryChange, in
        // addition to onSearchCancelClick.
        CancelButton(
            visible = isFocused,
            onClick = {
                focusManager.clearFocus()
                queryState.clearText()
                onSearchCancelClick.invoke()
            },
        )
    }
}

@Composable
private fun SearchInput(
    state: TextFieldState,
    isFocused: Boolean,
    @StringRes placeholderId: Int,
    onSearchQueryChange: (String) -> Unit,
    onSearchDoneClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The requester is remembered so one instance is kept across recompositions and shared with
    // the text field, letting the outer row move focus into it.
    val focusRequester = remember { FocusRequester() }

    // The clickable sits on the whole row, so a tap on the leading icon or the padding also
    // focuses the field, not only a tap on the text itself.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(Color(0xFF222222), RoundedCornerShape(20.dp))
            .clickable { focusRequester.requestFocus() }
            .padding(horizontal = responsiveValue(16.dp, 24.dp)),
        horizontalArrangement = Arrangement.spacedBy(responsiveValue(8.dp, 24.dp)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SearchInputLeadingIcon()
        SearchTextField(
            state = state,
            focusRequester = focusRequester,
            isFocused = isFocused,
            placeholderId = placeholderId,
            onSearchQueryChange = onSearchQueryChange,
            onSearchDoneClick = onSearchDoneClick,
        )
        // The clear icon is shown only while there is text. Clearing the text empties the state,
        // which removes the icon on the next recomposition.
        if (state.text.isNotEmpty()) {
            SearchInputTrailingIcon(
                onClick = { state.clearText() },
            )
        }
    }
}

@Composable
private fun RowScope.SearchTextField(
    state: TextFieldState,
    focusRequester: FocusRequester,
    isFocused: Boolean,
    @StringRes placeholderId: Int,
    onSearchQueryChange: (String) -> Unit,
    onSearchDoneClick: () -> Unit,
) {
    // Announced for accessibility: the placeholder while empty, otherwise the current query.
    val placeholderText = if (state.text.isEmpty()) {
        formattedLabelComposable(placeholderId)
    } else {
        state.text.toString()
    }

    val focusManager = LocalFocusManager.current
    // The collector below runs for a long time. Reading the lambda through rememberUpdatedState
    // makes it call the newest callback from the parent without restarting the collection.
    val latestOnEvent by rememberUpdatedState(onSearchQueryChange)

    // This effect restarts each time isFocused flips. Only true requests focus; false does nothing
    // here, because focus is released by the clearFocus calls in the keyboard action and in the
    // cancel handler.
    LaunchedEffect(isFocused) {
        if (isFocused) {
            focusRequester.requestFocus()
        }
    }

    // Keyed on the state object, so passing a different TextFieldState restarts collection.
    // snapshotFlow emits the current text first and then only changed values. For example,
    // starting empty and typing "ab" reports "", "a", "ab".
    LaunchedEffect(state) {
        snapshotFlow { state.text.toString() }.collect {
            latestOnEvent(it)
        }
    }

    // The field is single-line, and the keyboard shows Done. Pressing Done clears focus and then
    // calls onSearchDoneClick, but the typed query is left in place.
    BasicTextField(
        state = state,
        modifier = Modifier
            .weight(1f)
            .focusRequester(focusRequester)
            .semantics { contentDescription = placeholderText }
            .testTag("search-input"),
        textStyle = responsiveValue(
            Theme.typography.bodyMedium,
            Theme.typography.titleMedium.copy(fontWeight = FontWeight(350)),
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        onKeyboardAction = {
            focusManager.clearFocus()
            onSearchDoneClick()
        },
        lineLimits = TextFieldLineLimits.SingleLine,
        cursorBrush = SolidColor(Theme.colorScheme.accent.primary),
        decorator = object : TextFieldDecorator {
            @Composable
            override fun Decoration(innerTextField: @Composable () -> Unit) {
                // The placeholder needs both conditions: no focus and empty text. Tapping an empty
                // field sets isFocused to true, so the placeholder fades out even though nothing
                // has been typed yet.
                AnimatedVisibility(
                    visible = !isFocused && state.text.isEmpty(),
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Text(
                        text = formattedLabelComposable(placeholderId),
                        style = responsiveValue(
                            Theme.typography.bodyMedium,
                            Theme.typography.titleMedium.copy(fontWeight = FontWeight(350)),
                        ),
                        color = Theme.colorScheme.content.onSurface,
                        modifier = Modifier.testTag("search-placeholder-text"),
                        maxLines = 1,
                    )
                }
                innerTextField()
            }
        },
    )
}

/**
 * contentDescription is null, so accessibility services skip this icon; the field's own semantics
 * describe the control.
 */
@Composable
private fun SearchInputLeadingIcon() {
    Icon(
        painter = painterResource(DrawableResourceIds.searchIcon),
        contentDescription = null,
        modifier = Modifier
            .size(responsiveValue(16.dp, 24.dp))
            .testTag("search-icon"),
        tint = Theme.colorScheme.content.onSurface,
    )
}

@Composable
private fun SearchInputTrailingIcon(
    onClick: () -> Unit,
) {
    // Unlike the leading icon, this one keeps a fixed 16.dp size on every screen size, and it has
    // no accessible label.
    Icon(
        painter = painterResource(DrawableResourceIds.cancelIcon),
        contentDescription = null,
        modifier = Modifier
            .size(16.dp)
            .clickable {
                onClick()
            }
            .testTag("search-clear-button"),
        tint = Theme.colorScheme.content.onSurface,
    )
}

@Composable
private fun RowScope.CancelButton(
    visible: Boolean,
    onClick: () -> Unit,
) {
    // Inside a Row, AnimatedVisibility by default fades and expands horizontally. The label
    // therefore pushes the weighted input narrower as it appears and gives the width back as it
    // leaves.
    AnimatedVisibility(
        visible = visible,
    ) {
        Text(
            text = formattedLabelComposable(id = LabelStringIds.cancel),
            color = Theme.colorScheme.accent.primary,
            style = Theme.typography.bodyLarge.copy(fontWeight = FontWeight(500), lineHeight = 16.sp),
            textAlign = TextAlign.Center,
            modifier = Modifier
                .padding(start = responsiveValue(8.dp, 24.dp))
                .clickable {
                    onClick()
                }
                .padding(horizontal = 16.dp, vertical = 10.dp)
                .fillMaxHeight()
                .testTag("search-cancel-button"),
        )
    }
}
