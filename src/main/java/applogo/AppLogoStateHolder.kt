/*
 * Supplies Compose previews with one logo model that has a null url and the app logo drawable set
 * as the fallback resource.
 */
package applogo

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.dortano.feature.applogo.ui.AppLogoDrawables
import com.dortano.feature.applogo.ui.AppLogoUiModel

/**
 * Preview parameter provider that supplies a single default [AppLogoUiModel].
 */
public class AppLogoStateHolder : PreviewParameterProvider<AppLogoUiModel> {
    /**
     * Built once, and the getter below returns this same sequence on every access.
     */
    private val state = sequenceOf(
        AppLogoUiModel(
            url = null,
            fallbackResId = AppLogoDrawables.appLogoDrawable,
        ),
    )

    override val values: Sequence<AppLogoUiModel>
        get() = state
}
