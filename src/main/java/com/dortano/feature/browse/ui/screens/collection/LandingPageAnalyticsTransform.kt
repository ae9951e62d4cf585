package com.dortano.feature.browse.ui.screens.collection

import app.catalog.model.RailDefinition

// Ignores the flag and passes the landing page through.
internal val LandingPageAnalyticsTransform: suspend (Boolean, RailDefinition.ContentId) -> RailDefinition.ContentId =
    { _, value -> value }
