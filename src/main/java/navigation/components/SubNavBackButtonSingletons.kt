/*
 * Keeps the back button's icon content in one object field, so every SubNavBackButton passes the
 * same lambda instance.
 */
package navigation.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import drawableres.DrawableResourceIds

/**
 * Singleton composable lambdas for [SubNavBackButton].
 */
internal object SubNavBackButtonSingletons {

    /**
     * The label lookup gives the icon's content description, and the tint follows the theme's
     * primary content color.
     */
    val buttonLambda: @Composable () -> Unit = {
        Icon(
            painterResource(DrawableResourceIds.backIcon),
            formattedLabelComposable(LabelStringIds.backButtonDescription),
            tint = Theme.colorScheme.content.primary
        )
    }
}
