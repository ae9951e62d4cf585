/*
 * Draws one downloaded episode as a tile whose layout depends on the window width class: a
 * vertical layout for the expanded class and a horizontal one for every other class. Both layouts
 * put a DownloadContentTile first, with the background image, an optional progress bar overlay and
 * the title content. A metadata block follows, with the age rating, size, description and download
 * button. A tap on the tile body calls onClick, while the download button inside the metadata
 * block calls moreOptionsClick. Every value comes from the model passed in, and none of these
 * composables holds state of its own.
 */
package download.episode.tile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.download.DownloadEpisodeTileUiModel
import app.download.isSettled

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.ui.collections.tilecomponents.AgeRatingBadge169
import com.dortano.ui.collections.tilecomponents.TileProgressBar
import com.dortano.ui.design.Theme

import downloads.tiles.DownloadContentTile
import downloads.tiles.LargeDownloadButton as DownloadEpisodeButton
import downloads.tiles.downloadExpirationLabelResolver
import downloads.tiles.DownloadMetadataRow

import cyviza.CyviZa169

import responsive.responsiveValue
import responsive.whenWindowWidthSizeClass

import ui.common.AgeRatingUiModel


/**
 * Public entry point. Both branches add the same test tag, built by appending the title, so a
 * title of "Pilot" gives "download-tile-episode-Pilot". Merging descendants makes the title the
 * description that is announced for the whole tile.
 */
@Composable
public fun DownloadEpisodeTile(
  model: DownloadEpisodeTileUiModel,
  onClick: () -> Unit,
  moreOptionsClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The vertical tile is used for one width class only, the horizontal one otherwise.
  if (whenWindowWidthSizeClass(compact = false, medium = false, expanded = true)) {
    DownloadsEpisodeTileVertical(
      model = model,
      onClick = onClick,
      moreOptionsClick = moreOptionsClick,
      modifier = modifier
        .testTag("download-tile-episode-" + model.title)
        .semantics(mergeDescendants = true) {
          contentDescription = model.title
        },
    )
  } else {
    DownloadsEpisodeTileHorizontal(
      model = model,
      onClick = onClick,
      moreOptionsClick = moreOptionsClick,
      modifier = modifier
        .testTag("download-tile-episode-" + model.title)
        .semantics(mergeDescendants = true) {
          contentDescription = model.title
        },
    )
  }
}

@Composable
public fun DownloadEpisodeMetadata(
  ageRating: AgeRatingUiModel?,
  size: String?,
  modifier: Modifier = Modifier,
) {
  // Places the age rating badge and then the size on one row, top-aligned. Each child centres
  // itself vertically, and either child can be missing.
  Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
    val inlineContent = HashMap<String, InlineTextContent>()
    val contentDescriptionBuilder = AnnotatedString.Builder()
    val ageRatingStyle = Theme.typography.label.copy(fontWeight = FontWeight.Light)
    // The badge counts as available when the display text or the pictogram is set. Only one of
    // them has to be present.
    val isAgeRatingAvailable = ageRating?.display.isNotNullOrBlank() || ageRating?.pictogram.isNotNullOrBlank()

    if (isAgeRatingAvailable) {
      AgeRatingBadge169(
        style = ageRatingStyle,
        modifier = Modifier.align(Alignment.CenterVertically),
        backgroundModifier = Modifier
          .height(ageRatingStyle.fontSize.value.dp)
          .align(Alignment.CenterVertically),
        label = ageRating?.pictogram,
        certificate = ageRating?.display,
        color = Theme.colorScheme.text.primary,
      )
    }

    if (size.isNotNullOrBlank()) {
      // The dot separator is added only when a badge comes before the size. With a badge, a size
      // of "1.2 GB" is drawn as "   •   1.2 GB". Without a badge, it is drawn as "1.2 GB".
      val separator = if (isAgeRatingAvailable) "   •   " else null
      Text(
        text = AnnotatedString((separator ?: "") + size),
        modifier = Modifier
          .align(Alignment.CenterVertically)
          .clearAndSetSemantics {
            // The size alone is read out, without the visual dot separator.
            this.contentDescription = size.orEmpty()
          },
        color = Theme.colorScheme.text.primary,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        inlineContent = inlineContent,
        style = Theme.typography.caption,
      )
    }
  }
}

@Composable
private fun DownloadEpisodeTileMetadata(
  model: DownloadEpisodeTileUiModel,
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // Both paddings use two candidate values, and responsiveValue chooses between them for the
  // current window.
  Box(
    modifier =
    modifier.padding(
      horizontal = responsiveValue(16.dp, 32.dp),
      vertical = responsiveValue(8.dp, 16.dp),
    ),
  ) {
    // The text column and the button share one Box. The button is pinned to the bottom-start
    // corner, so it sits below the text only because callers give this block a minimum height.
    Column {
      DownloadEpisodeMetadata(
        ageRating = model.ageRating,
        size = model.size,
        modifier = Modifier.padding(bottom = 8.dp),
      )
      val description = model.description
      // When there is no description, the text is left out completely. When there is one, minLines
      // = 2 reserves two lines so tiles keep the same height for short descriptions.
      if (description != null) {
        Text(
          modifier = Modifier.padding(bottom = 8.dp),
          text = description,
          color = Theme.colorScheme.text.primary,
          overflow = TextOverflow.Ellipsis,
          maxLines = 2,
          minLines = 2,
          style = Theme.typography.body,
        )
      }
    }
    // This button receives the moreOptionsClick handler from the tile, not the tile's main
    // onClick.
    DownloadEpisodeButton(
      state = model.state,
      onClick = onClick,
      modifier = Modifier
        .align(Alignment.BottomStart)
        .testTag("download-button"),
    )
  }
}

@Composable
private fun DownloadsEpisodeTileHorizontal(
  model: DownloadEpisodeTileUiModel,
  onClick: () -> Unit,
  moreOptionsClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The whole row acts as one button for onClick. The image is capped at 308 dp wide, and the
  // metadata block fills the remaining width at a minimum height of 172 dp.
  Row(
    modifier =
    modifier.clickable(
      role = Role.Button,
      onClick = onClick,
    ),
  ) {
    DownloadContentTile(
      backgroundImageUrl = model.backgroundImageUrl,
      modifier =
      Modifier
        .widthIn(max = 308.dp)
        .semantics(mergeDescendants = true) {
          contentDescription = model.title
        }
        .testTag("download-tile-episode-image"),
      overlay = {
        val progress = model.progress
        if (progress != null) {
          TileProgressBar(
            progress = { progress },
            modifier =
            Modifier
              .fillMaxWidth()
              .align(Alignment.BottomStart)
              .clearAndSetSemantics {
                // Clearing the bar's semantics hides its progress from accessibility. Only the
                // test tag stays on the bar.
                testTag = "tile-progress-indicator"
              },
          )
        }
      },
      innerContent = {
        DownloadEpisodeContent(model)
      },
    )
    DownloadEpisodeTileMetadata(
      model = model,
      onClick = moreOptionsClick,
      modifier = Modifier
        .heightIn(min = 172.dp)
        .fillMaxWidth(),
    )
  }
}

@Composable
private fun DownloadsEpisodeTileVertical(
  model: DownloadEpisodeTileUiModel,
  onClick: () -> Unit,
  moreOptionsClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // Clicks and the merged title description are set on the whole column here. That way the image
  // and the metadata below it act as a single button.
  Column(
    modifier =
    modifier
      .fillMaxWidth()
      .clickable(
        role = Role.Button,
        onClick = onClick,
      )
      .semantics(mergeDescendants = true) {
        contentDescription = model.title
      },
  ) {
    DownloadContentTile(
      backgroundImageUrl = model.backgroundImageUrl,
      modifier =
      Modifier
        .fillMaxWidth()
        .aspectRatio(16f / 9f)
        .testTag("download-tile-episode-image"),
      overlay = {
        val progress = model.progress
        if (progress != null) {
          TileProgressBar(
            progress = { progress },
            modifier =
            Modifier
              .fillMaxWidth()
              .align(Alignment.BottomStart)
              .clearAndSetSemantics {
                testTag = "tile-progress-indicator"
              },
          )
        }
      },
      innerContent = {
        DownloadEpisodeContent(model)
      },
    )
    DownloadEpisodeTileMetadata(
      model = model,
      onClick = moreOptionsClick,
      modifier = Modifier.heightIn(min = 160.dp),
    )
  }
}

@Composable
private fun BoxScope.DownloadEpisodeContent(model: DownloadEpisodeTileUiModel) {
  // The expiration label, from downloadExpirationLabelResolver, is pinned to the top-start corner.
  // It is drawn only while the download state is settled.
  if (model.state.isSettled) {
    CyviZa169(
      modifier = Modifier.align(Alignment.TopStart),
    ) {
      downloadExpirationLabelResolver(model.state)
    }
  }
  Column {
    // The title is limited to one line and ends in an ellipsis when it is too long. It has 6 dp of
    // space under it before the metadata row.
    Text(
      text = model.title,
      modifier = Modifier
        .semantics {
          contentDescription = ", "
        }
        .testTag("tile-title")
        .padding(bottom = 6.dp),
      color = Theme.colorScheme.text.primary,
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = Theme.typography.title,
    )
    DownloadMetadataRow(model)
  }
}
