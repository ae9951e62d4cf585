/*
 * Shows a one-line title next to a sponsor logo that fades in when a logo URL is present and no
 * load error has happened. Two remembered flags record load success and failure: failure hides the
 * logo, and success turns on display tracking and runs the launched effect. A feature flag picks
 * one of two image loaders, and both set the same flags. The content description defaults to a
 * sponsored-by label built from sponsorName.
 */
package ui.topbar

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import com.dortano.ui.image.compose.AsyncImage
import app.features.FeatureFlag
import app.features.FeatureFlags
import responsive.responsiveValue
import app.ui.visibility.TrackComponentDisplay

@Composable
fun DetailTopBarTitleAndSponsor(
    title: String?,
    sponsorName: String?,
    sponsorLogoUrl: String?,
    modifier: Modifier = Modifier,
    onTitleClick: () -> Unit = {},
    onInfoClick: () -> Unit = {},
    sponsorText: String? = sponsorName?.let {
        // Formats the sponsored-by label with sponsorName filled in, but only when sponsorName is
        // non-null; otherwise sponsorText is null and the logo gets a null content description.
        formattedLabelComposable(
            LabelStringIds.sponsoredBy,
            "sponsorName" to sponsorName,
        )
    },
) {
    // Only the image success callbacks set this, and nothing here sets it back to false, so the
    // effect keyed on it does work only on its change to true.
    var isSponsorLoaded by remember { mutableStateOf(false) }
    // Has no remember key, so once a load fails the logo stays hidden for as long as this state is
    // kept, even if sponsorLogoUrl changes later.
    var isError by remember { mutableStateOf(false) }
    LaunchedEffect(isSponsorLoaded) {
        if (isSponsorLoaded) {
            onTitleClick()
        }
    }
    // Merging descendant semantics lets accessibility services read the title and the logo
    // description as one node.
    Row(
        modifier = modifier.semantics(mergeDescendants = true) {},
        verticalAlignment = Alignment.CenterVertically,
    ) {
        title?.let {
            Text(
                text = it,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = responsiveValue(
                    Theme.typography.titleSmall.copy(lineHeight = 24.sp),
                    Theme.typography.titleLarge.copy(lineHeight = 32.sp),
                ),
            )
        }
        // A null or empty URL hides the logo, and so does a failed load; for example, a valid URL
        // whose load failed gives false.
        val showSponsor = sponsorLogoUrl.isNotNullOrEmpty() && !isError
        AnimatedVisibility(visible = showSponsor, enter = fadeIn()) {
            TrackComponentDisplay(
                onDisplay = onTitleClick,
                enabled = { isSponsorLoaded },
            ) {
                // Shadows the modifier parameter; this one sizes only the logo, at a height of 16
                // or 24 dp.
                val modifier = Modifier
                    .padding(top = 4.dp)
                    .height(responsiveValue(16.dp, 24.dp))
                // Both branches set the same two flags; only the loader and the shape of its
                // callbacks differ.
                if (FeatureFlags.isEnabled(FeatureFlag.Coil).value) {
                    app.coil.AsyncImage(
                        model = sponsorLogoUrl,
                        contentDescription = sponsorText,
                        modifier = modifier,
                        onSuccess = {
                            isSponsorLoaded = true
                        },
                        onError = {
                            onInfoClick()
                            isError = true
                        },
                    )
                } else {
                    AsyncImage(
                        model = sponsorLogoUrl,
                        contentDescription = sponsorText,
                        modifier = modifier,
                        onSuccess = { _, _ ->
                            isSponsorLoaded = true
                        },
                        onFailure = {
                            onInfoClick()
                            isError = true
                        },
                    )
                }
            }
        }
    }
}
