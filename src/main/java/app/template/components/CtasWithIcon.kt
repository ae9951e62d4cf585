package app.template.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage
import app.navigation.route.LegacyAlriVan
import com.dortano.feature.template.ui.legacy.TemplateEvent
import com.dortano.ui.design.components.button.ButtonPrimary
import com.dortano.ui.labels.labelByKeyComposable

/**
 * The widget's call-to-action buttons, one under the other, each with its style's icon before its
 * label (a label key resolved when it is one); a click sends the button's action and click
 * analytics.
 */
@Composable
fun CtasWithIcon(ctas: List<LegacyAlriVan.CTA>, onEvent: (TemplateEvent) -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        ctas.forEach { cta ->
            val label = cta.labelKey.orEmpty()
            val iconUrl = cta.ctaStyle?.imageUrl
            ButtonPrimary(
                onClick = { onEvent(TemplateEvent.ActionClick(cta.action, cta.ctaClickAnalytics)) },
                text = if (cta.isLabelKey) labelByKeyComposable(label) else label,
                icon = iconUrl?.let { url -> { AsyncImage(model = url, contentDescription = null, modifier = Modifier.size(24.dp)) } },
                modifier = Modifier.testTag("cta-${cta.action}"),
            )
        }
    }
}
