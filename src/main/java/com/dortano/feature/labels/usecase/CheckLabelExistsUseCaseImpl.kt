/*
 * Reports whether a label exists for the given key by checking that the fetcher returns a non-null
 * label.
 */
package com.dortano.feature.labels.usecase

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.labels.LabelFetcher

@Instrumented
internal class CheckLabelExistsUseCaseImpl(
    private val labelFetcher: LabelFetcher,
) : CheckLabelExistsUseCase {
    override suspend fun invoke(params: String): Boolean = labelFetcher.getLabel(params) != null
}
