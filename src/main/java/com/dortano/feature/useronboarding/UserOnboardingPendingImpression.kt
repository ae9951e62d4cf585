/*
 * Records where an onboarding tile was seen. The provider matches trackingKey against an item's
 * editorialId and copies the position fields into the submission.
 */
package com.dortano.feature.useronboarding

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.analytics.bramevan.PendingImpression

@Instrumented
data class UserOnboardingPendingImpression(
    override val trackingKey: String,
    val railId: String?,
    val gridRowIndex: Int,
    val gridColumnIndex: Int,
    val tileIndex: Int,
    val typesUsed: List<String>?,
    val styleMap: String?
) : PendingImpression
