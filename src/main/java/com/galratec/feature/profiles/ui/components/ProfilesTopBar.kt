/*
 * Lays out the profiles screen header, with the app logo on the left and up to two secondary
 * buttons for data settings and the account on the right. Each button's visibility comes from the
 * expanded flag combined with the window width size class. The account label also depends on the
 * raw window width, and both buttons are disabled while loading.
 */
package com.galratec.feature.profiles.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.feature.applogo.ui.AppLogoImage
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.design.components.button.ButtonSecondaryDark
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import responsive.grid.getWindowWidthSizeClass
import responsive.responsiveValue

@Composable
fun ProfilesTopBar(
    appLogo: AppLogoUiModel?,
    isExpanded: Boolean,
    isLoading: Boolean,
    onAccountClick: () -> Unit,
    onDataSettingsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The account button only shows its label when the window is wider than 320dp
    val labelThresholdPx = with(LocalDensity.current) { 320.dp.roundToPx() }
    // The check is strictly greater than: at density 2.0 the threshold is 640px, so a container
    // exactly 640px wide still hides the label.
    val isShowLabel = LocalWindowInfo.current.containerSize.width > labelThresholdPx

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = responsiveValue(16.dp, 24.dp),
                vertical = responsiveValue(8.dp, 16.dp),
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The logo is fixed at 32dp tall and may exceed the width the row offers, with FillHeight
        // scaling it to that height; whether it loads through Coil follows the Coil feature flag.
        AppLogoImage(
            appLogo,
            Modifier
                .wrapContentWidth(unbounded = true)
                .height(32.dp)
                .testTag("app-logo"),
            ContentScale.FillHeight,
            useCoil = FeatureFlags.isEnabled(FeatureFlag.Coil).value,
        )

        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Data settings appear only when expanded in a window whose width class is not
            // Compact.
            val showDataSettings = if (isExpanded) {
                getWindowWidthSizeClass() != WindowWidthSizeClass.Compact
            } else {
                false
            }
            if (showDataSettings) {
                ButtonSecondaryDark(
                    onClick = onDataSettingsClick,
                    text = formattedLabelComposable(LabelStringIds.dataSettings),
                    icon = ProfilesTopBarComposableSingletons.`lambda-1`,
                    contentDescription = null,
                    modifier = Modifier.testTag("data-settings"),
                    enabled = !isLoading,
                )
            }

            // Combined with the rule above: collapsed shows only the account button, expanded and
            // non-Compact shows both, and expanded in a Compact window shows neither.
            val shouldShowAccountButton = if (!isExpanded) {
                true
            } else {
                getWindowWidthSizeClass() != WindowWidthSizeClass.Compact
            }
            if (shouldShowAccountButton) {
                // When the window is too narrow, the label becomes an empty string rather than
                // null, so the button gets no account text.
                ButtonSecondaryDark(
                    onClick = onAccountClick,
                    text = formattedLabelComposable(LabelStringIds.account).takeIf { isShowLabel }.orEmpty(),
                    icon = ProfilesTopBarComposableSingletons.`lambda-2`,
                    contentDescription = null,
                    modifier = Modifier.testTag("account-button"),
                    enabled = !isLoading,
                )
            }
        }
    }
}
