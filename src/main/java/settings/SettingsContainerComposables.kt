/*
 * Holds composable lambdas used as preview content: a back-arrow icon button and a settings row
 * with a subtitles column and an audio column. The row indexes languages[3] and calls
 * options.first(), so it throws unless languages has at least four items and options has at least
 * one. Its selection callbacks do nothing.
 */
package settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.design.components.button.ButtonIcon
import com.dortano.ui.labels.LabelStringIds
import drawableres.DrawableResourceIds

@Instrumented
object SettingsContainerComposables {

    val buttonPreview: @Composable () -> Unit = {
        ButtonIcon(
            DrawableResourceIds.arrow_back,
            Color.White,
            showNewTag = true,
        )
    }

    // Preview content: a subtitle column and an audio column
    val settingsContainerLambda: @Composable RowScope.() -> Unit = {
        settingColumn(
            LabelStringIds.subtitles,
            languages,
            languages[3],
            onSelected = {},
        )

        settingColumn(
            LabelStringIds.audio,
            options,
            options.first(),
            onSelected = {},
        )
    }
}
