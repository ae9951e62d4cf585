/*
 * Reads the current persona's talviTia control and converts it to an Int through StringUtils.
 */
package com.dortano.feature.profiles.currentpersona.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import text.StringUtils

@Instrumented
class GetCurrentPersonaSelectedTalviTiaUseCaseImpl(
    private val getCurrentPersonaUseCase: GetCurrentPersonaUseCase,
) : GetCurrentPersonaSelectedTalviTiaUseCase {

    override suspend operator fun invoke(): Int? {
        val currentPersona = getCurrentPersonaUseCase.invoke()
        // A missing persona, controls or talviTia yields null without parsing; otherwise the
        // result is whatever parseIntOrNull returns.
        return currentPersona?.controls?.talviTia?.let { currentPersonaTalviTia ->
            StringUtils.parseIntOrNull(currentPersonaTalviTia)
        }
    }
}
