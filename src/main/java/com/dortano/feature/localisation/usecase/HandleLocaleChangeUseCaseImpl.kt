/*
 * Applies the device locale when it differs from the active one: it triggers the UI reset
 * navigator, updates the labels and returns true.
 */
package com.dortano.feature.localisation.usecase

import com.dortano.feature.localisation.ResetUiNavigator
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull

internal class HandleLocaleChangeUseCaseImpl(
    private val getLocaleUseCase: LocaleFlowUseCase,
    private val getActiveLocaleUseCase: GetActiveLocaleUseCase,
    private val updateLabelsAndActiveLocaleUseCase: UpdateLabelsAndActiveLocaleUseCase,
    private val resetUiStackHandler: ResetUiNavigator,
) : HandleLocaleChangeUseCase {
    override suspend operator fun invoke(): Boolean {
        // firstOrNull yields the first emitted locale, or null if the flow completes without one.
        val deviceLocale = getLocaleUseCase().distinctUntilChanged().firstOrNull()
        val activeLocale = getActiveLocaleUseCase()

        // Returns false with no side effects if either locale is null or the two match.
        if (deviceLocale == activeLocale || activeLocale == null || deviceLocale == null) return false

        resetUiStackHandler.openResetComplete()
        updateLabelsAndActiveLocaleUseCase.execute(deviceLocale.toLanguageTag())
        return true
    }
}
