/*
 * Keeps one shared composable lambda for the age selector screen's text button, which draws the
 * button label in the theme's button colour and typography.
 */
package app.profiles.age

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Because this is an object, the lambda is created once and the same instance is reused wherever
 * it is referenced.
 */
object ComposableSingletonsAgeSelectorScreen {
    // Content of the age selector screen's text button
    val `lambda-1`: @Composable RowScope.() -> Unit = {
        Text(
            text = LabelStringIds.profilesAgeTextButton.formattedLabelComposable(),
            color = Theme.colors.button.text,
            style = Theme.typography.button,
        )
    }
}
