/*
 * Renders the label under LabelStringIds.forgotPasswordLabel as full-width tappable text that
 * calls the given callback. The label sits in an annotated span with the theme's primary text
 * colour at 12 sp, which for that span override the colour and size of the mediumStyle given to
 * Text.
 */
package com.dortano.feature.auth.ui.signin.compose.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import com.dortano.ui.core.compose.mediumStyle
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
public fun ForgotPasswordText(modifier: Modifier = Modifier, callback: () -> Unit) {
    val text = buildAnnotatedString {
        withStyle(
            style = SpanStyle(
                color = Theme.colorScheme.text.primary,
                fontSize = 12.sp
            )
        ) { append(formattedLabelComposable(LabelStringIds.forgotPasswordLabel)) }
    }
    // fillMaxWidth comes before clickable, so taps anywhere across the full width reach the
    // callback.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .clickable { callback() },
        style = mediumStyle()
    )
}
