/*
 * Reads the first emitted user details and returns their content segment names in upper case.
 */
package com.dortano.feature.account.usecase

import java.util.Locale
import kotlinx.coroutines.flow.first

class GetContentSegmentsUseCaseImpl(
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase
) : GetContentSegmentsUseCase {

    override suspend fun invoke(): List<String> {
        // Locale.ROOT avoids casing that depends on device language, and absent details or
        // segments give an empty list, not null.
        return observeUserDetailsUseCase.invoke().first()?.let { userDetails ->
            userDetails.segmentation?.content?.map { it.name.uppercase(Locale.ROOT) }
        } ?: emptyList()
    }
}
