/*
 * Resolves a label key string to a nullable Int through LabelFetcher.resolveResourceId, and
 * getCount delegates to invoke, so both return the same result.
 */
package com.dortano.feature.labels.usecase

import com.dortano.feature.labels.LabelFetcher

public class GetLabelCountUseCaseImpl(private val labelFetcher: LabelFetcher) : LabelCountUseCase {

    override suspend fun invoke(params: String): Int? = labelFetcher.resolveResourceId(params)

    override suspend fun getCount(params: String): Int? = invoke(params)
}
