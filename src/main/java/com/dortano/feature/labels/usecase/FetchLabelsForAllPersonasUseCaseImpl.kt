/*
 * Fetches labels for every distinct profile display language that differs from the device locale's
 * language tag. It loads the profiles and the device locale once, filters and normalises the
 * profiles' languages, and then asks the repository for a fresh read for each language in turn.
 * The results are not kept here.
 */
package com.dortano.feature.labels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.common.extensions.isNotNullOrEmpty
import com.dortano.feature.labels.repository.Language
import com.dortano.feature.labels.repository.LabelRepository
import com.dortano.feature.localisation.usecase.LocaleFlowUseCase
import com.dortano.feature.profiles.persona.usecase.GetProfilesUseCase
import datastore.FetchMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import org.mobilenativefoundation.store.store5.StoreReadRequest
import java.util.Locale

@Instrumented
internal class FetchLabelsForAllPersonasUseCaseImpl(
    private val labelRepository: LabelRepository,
    private val getAllPersonasUseCase: GetProfilesUseCase,
    private val getLocaleUseCase: LocaleFlowUseCase,
) : FetchLabelsForAllPersonasUseCase {

    override suspend operator fun invoke() {
        // firstOrNull gives null if the flow completes without emitting, and the check below
        // treats that the same as an empty list.
        val allProfiles = getAllPersonasUseCase(
            GetProfilesUseCase.Params(
                readStrategy = FetchMode.CachedFetch(false),
            ),
        ).firstOrNull()

        if (allProfiles.isNullOrEmpty()) return

        // If the locale flow emits nothing this is null, so the comparison below excludes no
        // profile.
        val currentDeviceLocaleLanguage = getLocaleUseCase()
            .firstOrNull()
            ?.toLanguageTag()

        // The comparison with the device tag uses the raw displayLanguage before normalisation;
        // distinct then runs on the normalised Locale values, so "en-US" and "EN-us" are fetched
        // once. Each fetch waits for its first emission before the next one starts.
        allProfiles
            .mapNotNull { profile ->
                profile.displayLanguage
                    ?.takeIf { it.isNotNullOrEmpty() && it != currentDeviceLocaleLanguage }
                    ?.let { Locale.forLanguageTag(it) }
            }
            .distinct()
            .forEach { locale ->
                labelRepository
                    .getLabels(StoreReadRequest.fresh(Language(locale.toLanguageTag()), false))
                    .first()
            }
    }
}
