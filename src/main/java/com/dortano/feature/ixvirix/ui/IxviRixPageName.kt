package com.dortano.feature.ixvirix.ui

/**
 * The page the offers (IxviRix) screen was opened from; used for navigation and analytics.
 */
enum class IxviRixPageName {
    Default,
    FreeTierRoadblock,
    Immersive,
    InputEmail,
    MyAccount,
    Pdp,
    Roadblock,
    WhatsMoving,
}
