/*
 * Renders an EPG asset's air date as one row of detail text, led by a red live badge when the
 * airing is live. Two AnnotatedString builders are filled side by side. One builds the shown text,
 * with an inline clock icon before upcoming dates. The other builds a labelled sentence that is
 * used only as the accessibility label. With no air date, or with formatted text that is null or
 * blank, nothing is drawn.
 */
package pdp.metadata.details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.content.ui.PdpUiModel
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import com.dortano.feature.pdp.ui.util.getFormattedText
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun EpgDetails(
    asset: PdpUiModel.HeroContent.Epg
) {
    // Plain text used as the accessibility description
    val layoutText = AnnotatedString.Builder()
    // Shown text passed to DetailsRow; its clock_icon placeholder must match the key of the
    // inlineContent map built below.
    val transformedText = AnnotatedString.Builder()
    // Null whenever airDate is null, because getFormattedText is reached only through the safe
    // call.
    val formattedText = asset.airDate?.getFormattedText()

    // Append the air date if there is one
    if (asset.airDate != null && !formattedText.isNullOrBlank()) {
        if (asset.airDate is PdpUiModel.HeroContent.Epg.AirDateState.Upcoming) {
            // If it's an upcoming air date then append the clock icon
            transformedText.appendInlineContent("clock_icon")
            transformedText.append("  ")
        }
        // Fills the AIR_DATE placeholder of the original air date label with the same formatted
        // date.
        layoutText.append(formattedLabelComposable(labelId = LabelStringIds.originalAirDate, "AIR_DATE" to formattedText))
        transformedText.append(formattedText)
    }

    val annotatedString = transformedText.toAnnotatedString()
    // Built whenever an air date exists, even when the date is not Upcoming and no clock
    // placeholder was added.
    val inlineContent = asset.airDate?.let { mapOf("clock_icon" to airDateTextInlineContent()) }.orEmpty()
    // If it's empty then don't render anything
    if (annotatedString.isEmpty()) return

    // Puts 8 dp between the live badge and the date text when both are shown.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Render LIVE if it's currently live
        if (asset.airDate is PdpUiModel.HeroContent.Epg.AirDateState.Live) {
            EpgLiveBadge()
        }
        DetailsRow(
            annotatedString = annotatedString,
            inlineContent = inlineContent,
            accessibilityLabel = layoutText.toAnnotatedString().toString()
        )
    }
}

/**
 * Live badge text on a red pill shape; the 100 dp corner radius rounds its ends.
 */
@Composable
private fun EpgLiveBadge() {
    Text(
        text = formattedLabelComposable(labelId = LabelStringIds.liveBadge),
        modifier = Modifier
            .background(
                color = Color.Red,
                shape = RoundedCornerShape(100.dp)
            )
            .padding(horizontal = 6.dp),
        textAlign = TextAlign.Center,
        style = Theme.typography.badge
    )
}
