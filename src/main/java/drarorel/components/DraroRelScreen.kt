/*
 * Top-level screen composable that chooses between a loading/error view and the content view based
 * on DraroRelUiState. While a payment is running, it also adds a dimmed loading indicator. The
 * event callback is forwarded to whichever of the two views is shown.
 */
package drarorel.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import app.billing4.PlanChangeType
import com.dortano.ui.core.compose.loading.LoadingWorm
import plans.payments.DraroRelUiState
import plans.payments.PlansAndPaymentsActions
import app.notice.mapper.PlansAndPaymentsUiModel

@Composable
fun DraroRelScreen(
    state: DraroRelUiState,
    eventCallback: PlansAndPaymentsActions,
    modifier: Modifier = Modifier
) {
    // An error routes to the loading view even when loading is false. Content renders only when
    // loading is false and error is null.
    if (state.loadingSections || state.error != null) {
        LoadingSectionsView(
            eventCallback = eventCallback,
            modifier = modifier.testTag("loading-sections-view"),
            error = state.error
        )
    } else {
        DraroRelView(
            uiModel = state.content,
            eventCallback = eventCallback,
            modifier = modifier
        )
    }

    // Checked separately from the branch above, so the indicator is emitted alongside either view.
    // It reuses the caller's modifier, filled and covered with black at 0.6 alpha.
    if (state.isPaymentInProgress) {
        LoadingWorm(
            modifier = modifier
                .fillMaxSize()
                .background(
                    color = Color.Black.copy(alpha = 0.6f)
                )
                .testTag("loading-worm")
        )
    }
}

private val NoOpEventCallback = object : PlansAndPaymentsActions {
    override fun sectionCtaClicked(action: PlanChangeType?) {
        TODO("Not yet implemented")
    }

    override fun cardClicked(cardUiModel: PlansAndPaymentsUiModel.SectionUiModel.CardUiModel) {
        TODO("Not yet implemented")
    }
}
