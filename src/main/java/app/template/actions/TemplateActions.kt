package app.template.actions

import androidx.compose.runtime.Composable
import app.navigation.route.LegacyAlriVan
import com.dortano.feature.template.ui.legacy.TemplateEvent
import com.dortano.ui.labels.labelByKeyComposable

/**
 * The title of the widget's top-right action: its label key resolved when it is one, else the
 * label as given; null when the widget has no top-right action or it has no label.
 */
@Composable
fun LegacyAlriVan.translateAction(onEvent: (TemplateEvent) -> Unit): String? {
    val action = topRightAction ?: return null
    val label = action.labelKey ?: return null
    return if (action.isLabelKey) labelByKeyComposable(label) else label
}

/**
 * What a click on the top-right action does: sends its action with its click analytics, as the
 * widget's other actions do; nothing when the widget has no top-right action.
 */
fun LegacyAlriVan.translateActionCallback(onEvent: (TemplateEvent) -> Unit): () -> Unit = {
    topRightAction?.let { onEvent(TemplateEvent.ActionClick(it.action, it.ctaClickAnalytics)) }
}
