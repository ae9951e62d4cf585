package com.dortano.feature.ixvirix.ui.model

/**
 * The plan card the user chose on the plan picker, handed on to the next purchase step: its
 * display texts, its static id, and the sku and confirmation message of its CTA (null without one).
 */
data class Card(
    val title: String?,
    val billingHeadlineInfo: String?,
    val staticId: String?,
    val sku: String? = null,
    val confirmationMessage: String? = null,
)
