/*
 * Exposes the repository's locale Flow directly; collectors get whatever emissions and replay that
 * flow defines, since nothing is added here.
 */
package com.dortano.feature.localisation.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.localisation.repository.LocaleRepository
import kotlinx.coroutines.flow.Flow
import java.util.Locale

@Instrumented
internal class LocaleFlowUseCaseImpl(
    private val localeRepository: LocaleRepository,
) : LocaleFlowUseCase {
    override fun invoke(): Flow<Locale> {
        return localeRepository.locale
    }
}
