/*
 * Shows a swipeable horizontal carousel with one page per image and a row of page dots under it
 * when there are several images. Each page picks an image URL by window width class and
 * orientation. The width fraction and aspect ratio come from the private helpers below and apply
 * to every page. A feature flag, read on each page, chooses between two image loaders.
 */
package app.template.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.dortano.ui.core.compose.isBigTablet
import com.dortano.ui.core.compose.isLandscape
import com.dortano.ui.core.compose.isLong
import com.dortano.ui.core.compose.isSmallMobile
import com.dortano.ui.core.compose.elements.PageIndicator
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.image.compose.AsyncImage
import app.navigation.route.LegacyAlriVan.CarouselImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import app.coil.AsyncImage as CoilImage
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as Breakpoint
import responsive.grid.getWindowWidthSizeClass
import app.ui.size.Percent as RelativeSize

@Composable
fun CarouselImages(images: List<CarouselImage>?) {
    // Both sizes are computed before the empty check, so they are evaluated even when nothing is
    // drawn.
    val aspectRatio = getAspectRatio()
    val imageScale = getImageScale()
    // A null or empty list draws nothing at all, not even the tagged column.
    if (images.isNullOrEmpty()) return
    // The page count is read through a lambda, so it follows the current list size.
    val pagerState = rememberPagerState(pageCount = { images.size })
    Column(modifier = Modifier.fillMaxWidth().testTag("carousel-images"), horizontalAlignment = Alignment.CenterHorizontally) {
        HorizontalPager(modifier = Modifier.fillMaxWidth(), state = pagerState) { page ->
            val imageUrl = when {
                // Compact width always uses the mobile portrait URL, whatever the orientation.
                // Wider windows choose between the two tablet URLs by orientation.
                getWindowWidthSizeClass() == Breakpoint.Compact -> images[page].mobilePortrait
                isLandscape -> images[page].tabletLandscape
                else -> images[page].tabletPortrait
            }
            // Both branches get the same width fraction, ratio and crop. Only the non-Coil loader
            // also takes a relative width of 100.
            if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                CoilImage(model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(imageScale)
                        .aspectRatio(aspectRatio),
                    contentScale = ContentScale.Crop)
            } else {
                AsyncImage(model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth(imageScale)
                        .aspectRatio(aspectRatio),
                    width = RelativeSize(100),
                    contentScale = ContentScale.Crop)
            }
        }
        // With exactly one image no indicator is drawn, because there is nothing to page through.
        if (images.size > 1) {
            Row(modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
                horizontalArrangement = Arrangement.Center) {
                PageIndicator(pagerState = pagerState, count = images.size, color = Color.White)
            }
        }
    }
}

@Composable
private fun getAspectRatio(): Float {
    // Aspect ratios are width divided by height. Compact gives 14/16 = 0.875, a slightly tall
    // image, and Medium gives about 1.78. Wider classes give 30/9 ≈ 3.33 on big tablets and 24/9 ≈
    // 2.67 otherwise.
    return when (getWindowWidthSizeClass()) {
        Breakpoint.Compact -> 14f  / 16f
        Breakpoint.Medium -> 16f  / 9f
        else   -> if (isBigTablet) 30f / 9f else 24f / 9f
    }
}

/**
 * The small-mobile check comes first, so a small and long device gets 0.8. Other long devices get
 * the full width, and the rest get 0.9.
 */
@Composable
private fun getImageScale() = if (isSmallMobile()) 0.8f else if (isLong) 1f else 0.9f
