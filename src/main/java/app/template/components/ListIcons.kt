/*
 * Renders a vertical list of topics, each a row with a square icon followed by its label. Rows are
 * spaced by a shared template dimension. Icon size, text size and line height come from the small
 * responsive helpers at the end. The Coil feature flag, read per row, picks the image loader.
 */
package app.template.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.feature.template.ui.legacy.LegacyTemplateDimensions
import com.dortano.ui.core.compose.bookStyle
import com.dortano.ui.core.compose.isSmallMobile
import com.dortano.ui.core.compose.tone8
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage
import com.dortano.ui.labels.labelByKeyComposable
import app.navigation.route.LegacyAlriVan.Topic
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.coil.AsyncImage as CoilImage
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as Breakpoint
import responsive.grid.getWindowWidthSizeClass
import app.dimens.responsive
import app.dimens.dimen
import app.ui.size.Pixel as FixedSize

@Composable
fun ListIcons(topics: List<Topic>?) {
    Column(
        modifier = Modifier.testTag("list-icons"),
        verticalArrangement = Arrangement.spacedBy(LegacyTemplateDimensions.itemsSpacing),
    ) {
        // A null list leaves an empty column that still carries its test tag.
        topics?.forEach { topic ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The Coil branch gets only the modifier size. The other loader also needs an
                // explicit pixel width.
                if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                    CoilImage(
                        model = topic.iconImage, contentDescription = null,
                        modifier = Modifier.height(getTopicIconSize()).width(getTopicIconSize()),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // The width is the icon's dp value cut to an int, so 36.dp becomes 36, taken
                    // as a pixel size.
                    AsyncImage(
                        model = topic.iconImage,
                        contentDescription = null,
                        modifier = Modifier.height(getTopicIconSize()).width(getTopicIconSize()),
                        width = FixedSize(getTopicIconSize().value.toInt()),
                        contentScale = ContentScale.Crop
                    )
                }
                // The label is always resolved as a key. Unlike Subtitle, there is no literal-text
                // case.
                Text(modifier = Modifier.padding(start = 16.dp), text = topic.labelKey.labelByKeyComposable(), color = tone8,
                    fontSize = getTopicTextSize(), lineHeight = getTopicLineHeight(),
                    style = bookStyle())
            }
        }
    }
}

/**
 * The same value sets both height and width, which keeps the icon square.
 */
@Composable
private fun getTopicIconSize() = responsive(32.dp, 36.dp)

/**
 * Compact small mobiles get 12.sp and other compact windows 14.sp. Every wider class gets 16.sp.
 */
@Composable
private fun getTopicTextSize() = if (getWindowWidthSizeClass() == Breakpoint.Compact) if (isSmallMobile()) 12.sp else 14.sp else 16.sp

@Composable
private fun getTopicLineHeight() = dimen(22.sp, 24.sp)
