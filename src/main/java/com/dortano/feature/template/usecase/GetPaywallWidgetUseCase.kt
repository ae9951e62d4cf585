/*
 * Declares a suspend call that returns an optional paywall LegacyAlriVan for the given content
 * segments, which may be null.
 */
package com.dortano.feature.template.usecase

import core.usecase.SuspendUseCaseWithParams
import app.navigation.route.LegacyAlriVan

internal interface GetPaywallWidgetUseCase :
    SuspendUseCaseWithParams<LegacyAlriVan?, GetPaywallWidgetUseCase.Params> {

    data class Params(val requiredContentSegments: List<String>?)
}
