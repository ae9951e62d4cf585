package com.dortano.feature.myaccount.ui

import app.billing4.PlanChangeType
import com.dortano.feature.myaccount.analytics.PlanAnalyticsEvent
import com.dortano.ui.arch.JobPolicy
import com.dortano.ui.arch.launch

/**
 * Handles a section CTA click. Any action other than [PlanChangeType.Change] and
 * [PlanChangeType.UpdatePayment], including a missing one, opens the subscription
 * management deeplink in a "ctaClick" job.
 */
internal suspend fun MyAccountViewModel.sectionCtaClickContinuation(action: PlanChangeType?): Unit {
    // Change and UpdatePayment are handled inline without launching a job or tracking an event.
    when (action) {
        PlanChangeType.Change -> {
            handleChangeActionBridge(null)
        }
        PlanChangeType.UpdatePayment -> {
            navigateToSubscriptionSettingsBridge()
        }
        else -> {
            // The named "ctaClick" job policy groups repeated clicks under one job name; the
            // deeplink runs asynchronously while tracking below fires immediately.
            launch(jobPolicy = JobPolicy.Named("ctaClick")) {
                deeplinkToManageSubscriptionsBridge()
            }
            // This tracks the update-payment click for every fallback action, including a null
            // one, not just for update payment.
            getAnalytics().track(PlanAnalyticsEvent.UpdatePaymentClick)
        }
    }
}
