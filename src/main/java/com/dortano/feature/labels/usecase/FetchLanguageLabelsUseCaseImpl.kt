/*
 * Fetches fresh labels for one caller-supplied language tag, normalising it through Locale first.
 */
package com.dortano.feature.labels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.labels.repository.Language
import com.dortano.feature.labels.repository.LabelRepository
import kotlinx.coroutines.flow.first
import org.mobilenativefoundation.store.store5.StoreReadRequest
import java.util.Locale

@Instrumented
internal class FetchLanguageLabelsUseCaseImpl(
    private val labelRepository: LabelRepository,
) : FetchLanguageLabelsUseCase {
    override suspend operator fun invoke(params: FetchLanguageLabelsUseCase.Params) {
        // Round-tripping through Locale normalises the tag, so "EN-us" becomes the repository key
        // "en-US".
        val language = Locale.forLanguageTag(params.languageTag)
        labelRepository.getLabels(StoreReadRequest.fresh(Language(language.toLanguageTag()), false)).first()
    }
}
