/*
 * Defines the closed set of user actions the add-on panel sends upward, so handlers matching with
 * when must cover every case.
 */
package com.dortano.feature.ixvirix.ui

import app.billing4.Cta
import app.ixvirix.mapping.IxviRixUiModel
import com.dortano.ui.arch.UiEvent

internal sealed interface AddOnPanelEvent : UiEvent {
    data class PlanClicked(val clickedPlan: IxviRixUiModel) : AddOnPanelEvent
    data class PlanSelected(val selectedPlan: IxviRixUiModel) : AddOnPanelEvent
    /**
     * Carries no data, so one shared instance stands for every confirmation.
     */
    data object PurchaseConfirmed : AddOnPanelEvent
    data object BackClick : AddOnPanelEvent
    data class SupportingCtaClicked(val cta: Cta) : AddOnPanelEvent
    data class ChangeCurrentSection(val shortName: String) : AddOnPanelEvent
    data class TermsClicked(val url: String) : AddOnPanelEvent
}
