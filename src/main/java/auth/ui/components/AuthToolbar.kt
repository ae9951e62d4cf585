/*
 * Draws the top bar for auth screens by filling AuthSubNavScaffold's two slots. The navigation
 * slot gets AuthTopLeftElement, which holds an optional back button and the app logo. The action
 * slot gets at most one clickable text link. The logo size comes from appLogoHeight and
 * appLogoWidth, which are composable getters and so can only be read during composition.
 */
package auth.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.features.FeatureFlag
import app.features.FeatureFlags
import com.dortano.feature.applogo.ui.AppLogoDrawables
import com.dortano.feature.applogo.ui.AppLogoImage
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.ui.core.compose.elements.LeftElement
import com.dortano.ui.core.compose.elements.PreviewIcon
import com.dortano.ui.core.compose.elements.ToolbarItem
import com.dortano.ui.core.compose.elements.TopRightActionElement
import com.dortano.ui.core.compose.featureflags.isEnabled
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable
import navigation.components.AuthSubNavScaffold
import navigation.components.SubNavBackButton
import responsive.responsiveValue

@Composable
fun AuthToolbar(
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    isBackVisible: Boolean = true,
    appLogoUiModel: AppLogoUiModel? = null,
    topRightElement: TopRightElement? = null,
    showTopRightLink: Boolean = false,
    isTopRightVisible: Boolean = false,
) {
    // The caller's modifier gets 16dp of top padding first, then status bar inset padding, so the
    // bar sits below the status bar with an extra gap.
    AuthSubNavScaffold(
        navContent = {
            AuthTopLeftElement(
                topLeftAction = LeftElement(
                    isBackVisible = isBackVisible,
                    action = onBackClick,
                    appLogoUiModel = appLogoUiModel,
                    testTag = "back-button",
                ),
                appLogoUrl = appLogoUiModel?.url,
            )
        },
        navAction = {
            if (topRightElement != null) {
                // The link is built only when showTopRightLink is false and isTopRightVisible is
                // true. For example, showTopRightLink = true gives an empty list, so nothing is
                // drawn even when topRightElement is set.
                val actions = if (!showTopRightLink && isTopRightVisible) {
                    listOf(
                        ToolbarItem.ClickableText(
                            text = formattedLabelComposable(topRightElement.labelId),
                            action = { topRightElement.onClick() },
                            roundedTabletButton = true,
                            testTag = topRightElement.testTag,
                        ),
                    )
                } else {
                    emptyList()
                }
                // A spacer goes between items only, never after the last one, so with the single
                // possible item no spacer is drawn.
                actions.forEachIndexed { i, action ->
                    TopRightActionElement(action, modifier = Modifier.testTag(action.testTag))
                    if (i != actions.size - 1) {
                        Spacer(modifier = Modifier.padding(end = 10.dp))
                    }
                }
            }
        },
        modifier = modifier.padding(top = 16.dp).windowInsetsPadding(WindowInsets.statusBars),
    )
}

@Composable
fun AuthTopLeftElement(
    topLeftAction: LeftElement,
    appLogoUrl: String?,
    modifier: Modifier = Modifier,
) {
    // A visible back button without its own description uses the labels text, except in previews
    val useBackLabel = if (topLeftAction.isBackVisible && topLeftAction.accessibility.isNullOrBlank()) {
        !LocalInspectionMode.current
    } else {
        false
    }
    val backContentDescription = if (useBackLabel) {
        formattedLabelComposable(LabelStringIds.backButton)
    } else {
        // A given accessibility text wins here; with none, the fallback string resource is used.
        // In a preview, a blank but non-null accessibility text such as "" is used as it is,
        // because the elvis operator only replaces null.
        topLeftAction.accessibility ?: stringResource(LabelStringIds.backButtonFallback)
    }
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        if (topLeftAction.isBackVisible) {
            SubNavBackButton(
                onClick = topLeftAction.action,
                modifier = Modifier
                    .semantics(mergeDescendants = true) {
                        role = Role.Button
                        contentDescription = backContentDescription
                    }
                    .testTag(topLeftAction.testTag),
            )
        }
        // In inspection mode a placeholder icon is drawn, and no AppLogoImage or feature flag
        // lookup happens.
        if (LocalInspectionMode.current) {
            PreviewIcon()
        } else {
            // A new model is built from the URL alone, paired with the default logo drawable, so
            // other fields of the caller's AppLogoUiModel are not used here. The Coil flag is read
            // again on each recomposition.
            AppLogoImage(
                AppLogoUiModel(appLogoUrl, AppLogoDrawables.appLogoDrawable),
                Modifier.width(appLogoWidth).height(appLogoHeight).testTag("app-logo"),
                useCoil = FeatureFlags.Default.isEnabled(FeatureFlag.Coil).value,
            )
        }
    }
}

val appLogoHeight: Dp
    /**
     * The height is chosen by responsiveValue between 40dp and 46dp.
     */
    @Composable get() = responsiveValue(40.dp, 46.dp)

// 35% of the screen width
val appLogoWidth: Dp
    /**
     * On a screen 360dp wide, for example, this gives 360 × 0.35 = 126dp.
     */
    @Composable get() = (LocalConfiguration.current.screenWidthDp * 0.35f).dp
