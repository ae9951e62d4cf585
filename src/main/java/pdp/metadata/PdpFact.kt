/*
 * Draws one PDP fact as a row: an optional 18 dp icon, then one line of label text, spaced 8 dp
 * apart and centred vertically. PdpFact stops on a null fact, then passes the icon URL to FactIcon
 * and the text to FactText. FactIcon shows a text placeholder in inspection mode, and otherwise
 * loads the image with one of two loaders chosen by the Coil feature flag.
 */
package pdp.metadata

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.coil.AsyncImage as CoilImage
import app.content.ui.PdpUiModel
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.image.compose.AsyncImage as RemoteImage
import app.ui.size.Pixel
import typography.adaptiveTextStyle

/**
 * Renders a PDP fact as a row holding its optional icon followed by its text.
 *
 * Nothing is rendered when [fact] is null.
 *
 * @param fact The fact entry to render.
 * @param modifier Optional modifier applied to the fact row.
 */
@Composable
internal fun PdpFact(
    fact: PdpUiModel.Fact?,
    modifier: Modifier = Modifier,
) {
    // Returning before the Row means a null fact emits no layout and no spacing.
    fact ?: return

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        FactIcon(fact.iconUrl)
        FactText(fact.text)
    }
}

@Composable
private fun FactIcon(url: String?) {
    // Null, empty and whitespace-only URLs all return here, so the row holds only the text and
    // spacedBy adds no gap.
    val normalizedUrl = url?.takeIf(String::isNotBlank) ?: return
    val iconSize = 18.dp

    if (LocalInspectionMode.current) {
        // Previews show a text placeholder instead of loading the image.
        Box(
            modifier = Modifier
                .size(iconSize)
                .wrapContentSize()
                .background(color = Color.Transparent),
        ) {
            Text(
                text = "icon",
                modifier = Modifier.align(Alignment.Center),
            )
        }
    } else {
        // The flag is checked each time the icon composes; when it is off, the other image loader
        // is used.
        if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
            CoilImage(
                model = normalizedUrl,
                contentDescription = null,
                modifier = Modifier.size(iconSize),
            )
        } else {
            // The arguments are passed by position; Pixel gets the icon size as a whole number, 18
            // from 18.dp.
            RemoteImage(
                normalizedUrl,
                null,
                Modifier.size(iconSize),
                null,
                Pixel(iconSize.value.toInt()),
            )
        }
    }
}

@Composable
private fun FactText(text: String) {
    // One line with an ellipsis keeps long fact text from making the row taller.
    Text(
        text = text,
        style = adaptiveTextStyle(Theme.typography.label, Theme.typography.labelLarge),
        color = Theme.colorScheme.content.primary,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}
