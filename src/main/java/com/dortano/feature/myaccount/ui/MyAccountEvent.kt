package com.dortano.feature.myaccount.ui

import app.notice.mapper.PlansAndPaymentsUiModel.SectionUiModel.CardUiModel
import com.dortano.ui.arch.UiEvent2

/**
 * Events the my-account screen sends to [MyAccountViewModel]; the plans CTA events
 * ([SectionCtaClicked], [CardCtaClicked]) are declared beside it.
 */
sealed interface MyAccountEvent : UiEvent2 {
    /** The header's done action: leaves the screen. */
    data object BackClicked : MyAccountEvent

    /** The offline notification's go-to-downloads action. */
    data object DownloadsClicked : MyAccountEvent

    data class TabSelected(val index: Int) : MyAccountEvent
}

/** A plan card's CTA was tapped. */
data class CardCtaClicked(val card: CardUiModel) : MyAccountEvent
