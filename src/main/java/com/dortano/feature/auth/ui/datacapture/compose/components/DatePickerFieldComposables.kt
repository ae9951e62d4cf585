/*
 * Supplies the content of the date picker's text button, which is the datePickerButtonLabel label
 * drawn in the theme's primary accent colour.
 */
package com.dortano.feature.auth.ui.datacapture.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

internal object DatePickerFieldComposables {

    /**
     * This lambda is stored once as a property, so every caller passes the same instance instead
     * of building a new one.
     */
    val textButtonLambda: @Composable RowScope.() -> Unit = { TextButtonContent() }

    @Composable
    fun RowScope.TextButtonContent() {
        Text(
            formattedLabelComposable(labelId = LabelStringIds.datePickerButtonLabel),
            color = Theme.colorScheme.accent.primary,
        )
    }
}
