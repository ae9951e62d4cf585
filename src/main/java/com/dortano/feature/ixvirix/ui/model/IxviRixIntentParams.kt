package com.dortano.feature.ixvirix.ui.model

/**
 * What the plan picker hands to the plan page: the card the user chose.
 */
data class IxviRixIntentParams(
    val card: Card,
)
