/*
 * Holds one shared composable lambda that draws the name input text button's label, resolved
 * through the labels system and styled with the theme's button colour and typography.
 */
package com.galratec.feature.profiles.ui.name

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@com.newrelic.agent.android.instrumentation.Instrumented
internal object NameInputScreenSingletons {
    /**
     * Held as a val so callers reuse one lambda instance.
     */
    val contentLambda: @Composable RowScope.() -> Unit = { TextButtonContent() }

    @Composable
    private fun RowScope.TextButtonContent() {
        val skipButtonText = formattedLabelComposable(LabelStringIds.nameInputTextButton)

        Text(
            text = skipButtonText,
            color = Theme.colorScheme.button().textColor(),
            style = Theme.typography.buttonLabel(),
        )
    }
}
