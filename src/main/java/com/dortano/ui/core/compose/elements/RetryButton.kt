package com.dortano.ui.core.compose.elements

import androidx.compose.ui.Modifier
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import androidx.compose.runtime.Composable

/**
 * Secondary button showing the retry label.
 *
 * @param onClick Function executed when the button is clicked.
 * @param modifier [Modifier] to be applied to the button.
 */
@Composable
fun RetryButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Arguments are passed by position: the click handler, the retry label text, null for the
    // third parameter, then the modifier, following the order of ButtonSecondaryDarkBadge's
    // parameters.
    ButtonSecondaryDarkBadge(
        onClick,
        formattedLabelComposable(LabelStringIds.retry),
        null,
        modifier,
    )
}
