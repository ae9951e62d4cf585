/*
 * Adapts a two-argument CTA error callback into a call to the view model's click handler, tagging
 * each error with the WelraRo context.
 */
package com.dortano.feature.welraro.ui.screens

import app.cta.CtaSetContext
import app.cta.CtaSetError

internal class TileCtaErrorHandler(
    private val viewModel: WelraRoViewModel,
) : Function2<String, CtaSetError, Unit> {
    override fun invoke(tileId: String, ctaSetError: CtaSetError) {
        viewModel.ctaClickHandler.handle(
            tileId,
            ctaSetError,
            CtaSetContext.WelraRo,
        )
    }
}
