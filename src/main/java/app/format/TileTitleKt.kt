package app.format

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

/**
 * Puts the season and episode numbers before the title when both are given.
 */
@Composable
fun String.formattedAsTileSuffixTitle(
  firstNumber: Int? = null,
  secondNumber: Int? = null,
): String {
  val season = formattedLabelComposable(LabelStringIds.seasonPrefix)
  val episode = formattedLabelComposable(LabelStringIds.episodePrefix)
  // Keyed on the receiver, the two numbers and the label strings, so a change to any of them
  // rebuilds the cached text.
  return remember(this, firstNumber, secondNumber, season, episode) {
    buildString {
      // Both numbers are needed; if either is null the title is returned unchanged. With prefix
      // "S", "E", 2 and 5 this gives "S2 E5: Title".
      if (firstNumber != null && secondNumber != null) {
        append("$season$firstNumber $episode$secondNumber: ")
      }
      append(this@formattedAsTileSuffixTitle)
    }
  }
}

/**
 * Puts the season and episode numbers after the title when both are given.
 */
@Composable
fun String.formattedAsTileTitle(
  firstNumber: Int? = null,
  secondNumber: Int? = null,
): String {
  val season = formattedLabelComposable(LabelStringIds.seasonPrefix)
  val episode = formattedLabelComposable(LabelStringIds.episodePrefix)
  return remember(this, firstNumber, secondNumber, season, episode) {
    buildString {
      append(this@formattedAsTileTitle)
      if (firstNumber != null && secondNumber != null) {
        // Same rule as the prefix form, but appended: "Title: S2 E5".
        append(": $season$firstNumber $episode$secondNumber")
      }
    }
  }
}
