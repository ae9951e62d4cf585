/*
 * Defines the closed set of intents the privacy notice can emit: two data-free actions, opening
 * the privacy policy page with its type, optional title and content, and NavigateToCmp.
 */
package com.galratec.feature.privacyagreement.ui

import com.dortano.feature.webpage.ui.navigation.InfoWebPageType
import com.dortano.ui.arch.NavigationIntent

sealed interface PrivacyAgreementNoticeEvent : NavigationIntent {
    data object Dismiss : PrivacyAgreementNoticeEvent
    data object Ok : PrivacyAgreementNoticeEvent

    data class NavigateToPrivacyPolicyPage(
        val type: InfoWebPageType,
        val title: String?,
        val content: String
    ) : PrivacyAgreementNoticeEvent

    data object NavigateToCmp : PrivacyAgreementNoticeEvent
}
