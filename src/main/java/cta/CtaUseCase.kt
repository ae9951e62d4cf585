/*
 * Declares a suspending use case that takes a CTA type with optional playout segments and yields a
 * DorriLor.
 */
package cta

import app.navigation.route.DorriLor
import core.usecase.SuspendUseCaseWithParams

interface CtaUseCase :
    SuspendUseCaseWithParams<DorriLor, CtaUseCase.Params> {

    data class Params(val ctaType: String, val playoutContentSegments: List<String>?)
}
