/*
 * Draws an optional pill-shaped badge whose text comes from a label key with placeholder
 * substitutions. toText resolves the label, then replaces each placeholder key with either another
 * resolved label or a literal value. The badge displays that result uppercased, while its
 * semantics carry the original casing.
 */
package pdp.metadata

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.labelByKeyComposable
import app.content.ui.PdpUiModel
import responsive.select

@Composable
fun PdpTuneInBadge(model: PdpUiModel.TuneInBadge?, modifier: Modifier = Modifier) {
    // A null model draws nothing, so callers can pass an absent badge straight through.
    if (model == null) return
    // RoundedCornerShape(100) means 100 percent corner rounding, which turns the padded box into a
    // pill.
    Box(
        modifier
            .background(Color(color = 0x66444444), RoundedCornerShape(100))
            .padding(horizontal = 16.dp, vertical = 4.dp),
        contentAlignment = Alignment.Center
    ) {
        val text = model.toText()
        Text(
            text = text.uppercase(),
            color = Theme.colorScheme.text.primary,
            letterSpacing = 1.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = Theme.typography.run { select(caption, caption, label) },
            modifier = Modifier.clearAndSetSemantics { contentDescription = text },
        )
    }
}

@Composable
fun PdpUiModel.TuneInBadge.toText(): String {
    val text = labelByKeyComposable(labelKey)
    // Without replacements the resolved label is returned unchanged and the fold is skipped.
    if (replacements.isEmpty()) return text
    // Replacements run in map iteration order, each on the previous result, and replace every
    // occurrence. So a substituted value that contains a later key is replaced too. For example,
    // "Starts {t}" with {t} mapped to Value("9pm") becomes "Starts 9pm".
    return replacements.entries.fold(text) { acc, curr ->
        acc.replace(
            oldValue = curr.key, newValue = when (val v = curr.value) {
                is PdpUiModel.TuneInBadge.TuneInReplacement.Label -> labelByKeyComposable(v.labelKey)
                is PdpUiModel.TuneInBadge.TuneInReplacement.Value -> v.value
            }
        )
    }
}
