/*
 * Declares a suspend call that returns an optional LegacyAlriVan for a widget slug, with a flag
 * that controls action filtering.
 */
package com.dortano.feature.template.usecase

import core.usecase.SuspendUseCaseWithParams
import app.navigation.route.LegacyAlriVan

internal interface GetAlriVanUseCase :
    SuspendUseCaseWithParams<LegacyAlriVan?, GetAlriVanUseCase.Params> {

    data class Params(
        val widgetSlug: String,
        val filterActions: Boolean,
    )
}
