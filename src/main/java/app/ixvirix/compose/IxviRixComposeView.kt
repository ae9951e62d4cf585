/*
 * Renders the plan-picker screen from an IxviRixUiState and sends user actions back as
 * AddOnPanelEvent values through a single onEvent callback. IxviRixComposeView chooses between the
 * full screen and two loading overlays. IxviRixScreen sets up the activity window, paints the
 * background carousel, and stacks a toolbar above the IxviRix content. The toolbar helpers pick a
 * close-icon bar for modal use or a back toolbar with the app logo. The IxviRixTemplateA feature
 * flag is read in two places and switches backgrounds between the theme's primary background and
 * black.
 */
package app.ixvirix.compose

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.dortano.feature.applogo.ui.AppLogoUiModel
import com.dortano.feature.ixvirix.ui.AddOnPanelEvent
import com.dortano.feature.ixvirix.ui.IxviRixUiState
import com.dortano.feature.ixvirix.ui.compose.components.IxviRix
import com.dortano.ui.core.compose.DecorFitsSystemWindows
import com.dortano.ui.core.compose.elements.BackgroundImagesCarousel
import com.dortano.ui.core.compose.elements.LeftElement
import com.dortano.ui.core.compose.elements.ToolbarSimple
import com.dortano.ui.core.compose.featureflags.isEnabled
import app.loading.Loading
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.label
import app.features.FeatureFlag
import app.features.FeatureFlags
import drawableres.DrawableResourceIds
import navigation.components.SubNav

@Composable
internal fun IxviRixComposeView(
    state: IxviRixUiState,
    onEvent: (AddOnPanelEvent) -> Unit
) {
    // System back presses become BackClick, the same event that the back and close buttons send,
    // so the state holder handles all three the same way.
    BackHandler { onEvent(AddOnPanelEvent.BackClick) }
    // While softLoading is true the screen is not composed at all, so only the translucent overlay
    // is drawn. With loadingOverlay alone, the screen is still composed but stops after its
    // carousel.
    if (!state.softLoading) {
        IxviRixScreen(state = state, onEvent = onEvent)
    }

    when {
        // A when takes the first true branch, so if loadingOverlay and softLoading are both set,
        // only the opaque black overlay appears.
        state.loadingOverlay -> Loading(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .testTag("plan-picker-loading-overlay")
        )

        // The 0.6 alpha makes this overlay translucent, unlike the opaque
        // overlay above.
        state.softLoading -> Loading(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.6f))
                .testTag("plan-picker-loading-worm")
        )
    }
}

@Composable
private fun IxviRixScreen(
    modifier: Modifier = Modifier,
    state: IxviRixUiState = IxviRixUiState(),
    onEvent: (AddOnPanelEvent) -> Unit = {}
) {
    // Unwrap context wrappers until the hosting activity is reached, if there is one
    var context: Context = LocalContext.current
    // The loop stops at the first Activity or at a context that is not a wrapper. If no Activity
    // is found, activity below is null.
    while (context is ContextWrapper && context !is Activity) {
        context = context.baseContext
    }
    val activity = context as? Activity
    DecorFitsSystemWindows(
        activity?.window,
        shouldFitSystemWindows = false,
        shouldForcePaintWindowBackgroundToTransparent = true
    )

    Box(
        modifier = modifier
            .fillMaxSize()
            .testTag("plan-picker-screen")
    ) {
        // RegularToolbar reads this flag again on its own. With the flag on, both the column and
        // the toolbar use the theme's primary background. With it off, the column is black and the
        // toolbar gets no background of its own.
        val isTemplateA = FeatureFlags.Default.isEnabled(FeatureFlag.IxviRixTemplateA).value
        val background = if (isTemplateA) Theme.colorScheme.background.primary else Color.Black

        BackgroundImagesCarousel(
            backgroundImages = state.backgroundImages,
            color = background
        )

        // Returning right after the carousel keeps the toolbar and plan content out of composition
        // while the opaque overlay covers the screen.
        if (state.loadingOverlay) {
            return@Box
        }

        Column(modifier = Modifier.background(background).heightIn()) {
            // Both toolbar variants report BackClick, so the events alone cannot tell closing a
            // modal from going back.
            if (state.isModal) {
                ModalToolbar(
                    onClose = { onEvent(AddOnPanelEvent.BackClick) }
                )
            } else {
                RegularToolbar(
                    appLogoUiModel = state.appLogo,
                    onBack = { onEvent(AddOnPanelEvent.BackClick) }
                )
            }
            // A null subtitle is passed on as an empty string. Every other field is forwarded from
            // state unchanged.
            IxviRix(
                cards = state.uiPlans,
                productsCards = state.productsCards,
                sectionCta = state.sectionCta,
                allPlans = state.allPlans,
                sectionSelector = state.sectionSelector,
                subtitle = state.subtitle.orEmpty(),
                shouldDisplayStrikethroughPrice = state.shouldDisplayStrikethroughPrice,
                postAuthentication = state.postAuthentication,
                terms = state.terms,
                disableButtons = state.disableButtons,
                selectionType = state.selectionType,
                highlightedCard = state.highlightedCard,
                templateType = state.templateType,
                onEvent = onEvent
            )
        }
    }
}

@Composable
private fun RegularToolbar(
    appLogoUiModel: AppLogoUiModel?,
    onBack: () -> Unit = {}
) {
    val isTemplateA = FeatureFlags.Default.isEnabled(FeatureFlag.IxviRixTemplateA).value
    // Only under template A does the toolbar sit in a box painted with the theme's primary
    // background. Otherwise whatever is drawn behind the toolbar shows through.
    if (isTemplateA) {
        Box(modifier = Modifier.background(Theme.colorScheme.background.primary)) {
            RegularToolbarContent(onBack = onBack, appLogoUiModel = appLogoUiModel)
        }
    } else {
        RegularToolbarContent(onBack = onBack, appLogoUiModel = appLogoUiModel)
    }
}

@Composable
private fun RegularToolbarContent(
    onBack: () -> Unit,
    appLogoUiModel: AppLogoUiModel?
) {
    ToolbarSimple(LeftElement(true, onBack, appLogoUiModel))
}

@Composable
private fun ModalToolbar(
    onClose: () -> Unit = {}
) {
    SubNav(
            modifier =
                    Modifier.background(Theme.colorScheme.background.primary),
    ) {
        // Tint is Color.Unspecified, so the drawable keeps its own colours instead of taking the
        // content colour. Because padding comes before size and clickable in the modifier chain,
        // the tap area is just the 24 dp icon and excludes the 16 dp end inset.
        Icon(
            painter = painterResource(DrawableResourceIds.close),
            contentDescription = label(LabelStringIds.accessibilityClose),
            modifier = Modifier.padding(end = CloseIconEndPadding).size(CloseIconSize).clickable(onClick = onClose),
            tint = Color.Unspecified
        )
    }
}

// The modal toolbar's close icon: a standard 24 dp icon, inset from the end of the bar.
private val CloseIconSize = 24.dp
private val CloseIconEndPadding = 16.dp
