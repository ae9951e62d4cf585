package com.dortano.feature.ixvirix.ui.model

/** Where the add-on panel goes once a purchase completes: it closes, or the app goes Home. */
enum class PostPurchaseDestination {
    Close,
    Home,
}
