/*
 * Shows the empty state of the My Stuff collection by passing localized title, call-to-action,
 * subtitle, portrait and landscape background images and the back-to-browse callback to
 * EmptyCollectionsScreen. The subtitle resolves the description label with the My Stuff label
 * substituted in, then bolds that label inside the result.
 */
package app.browse.mystuff

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import browse.ui.components.EmptyCollectionsScreen
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

@Composable
fun EmptyMyStuffScreen(
  imageUrl: String?,
  landscapeImageUrl: String?,
  onBackToBrowseClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  EmptyCollectionsScreen(
    titleText = formattedLabelComposable(LabelStringIds.emptyMyStuffTitle),
    subtitleText = styledMyStuffDescription(),
    ctaText = formattedLabelComposable(LabelStringIds.emptyMyStuffBackToBrowse),
    backgroundImageUrl = imageUrl,
    landscapeBackgroundImageUrl = landscapeImageUrl,
    onBackToBrowseClick = onBackToBrowseClick,
    modifier = modifier.testTag("empty-mystuff-screen"),
  )
}

@Composable
private fun styledMyStuffDescription(): AnnotatedString {
  val myStuffLabel = formattedLabelComposable(LabelStringIds.myStuff)
  // The placeholder is filled with the same label text that is searched for below, so the bold
  // span lines up with the inserted label.
  val descriptionIncludingPlaceholder = formattedLabelComposable(LabelStringIds.emptyMyStuffDescription, "MY_STUFF_PLACEHOLDER" to myStuffLabel)
  // Keyed on both label values, so the string is rebuilt whenever either label changes.
  return remember(descriptionIncludingPlaceholder, myStuffLabel) {
    buildAnnotatedString {
      // indexOf finds the first match, so if the label text also appears earlier in the
      // description, that earlier occurrence is the one bolded. Example: "Save titles to My Stuff
      // now" with label "My Stuff" gives 15, so "Save titles to " stays plain, "My Stuff" is bold,
      // and " now" follows.
      val startIndex = descriptionIncludingPlaceholder.indexOf(myStuffLabel)
      if (startIndex != -1) {
        // Append text before placeholder
        append(descriptionIncludingPlaceholder.substring(0, startIndex))
        // Apply bold style to the replaced string
        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
          append(myStuffLabel)
        }
        // Append text after placeholder
        append(descriptionIncludingPlaceholder.substring(startIndex + myStuffLabel.length))
      } else {
        // If placeholder is not found, just append the whole string as is
        append(descriptionIncludingPlaceholder)
      }
    }
  }
}
