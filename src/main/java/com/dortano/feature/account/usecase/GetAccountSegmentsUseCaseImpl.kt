package com.dortano.feature.account.usecase

import kotlinx.coroutines.flow.first

/**
 * The implementation of [GetAccountSegmentsUseCase] that uses [ObserveUserDetailsUseCase].
 */
public class GetAccountSegmentsUseCaseImpl(
    private val observeUserDetailsUseCase: ObserveUserDetailsUseCase,
) : GetAccountSegmentsUseCase {

    /**
     * @return all segments related to the "Account details" of the signed in user (from
     * [ObserveUserDetailsUseCase]).
     */
    override suspend operator fun invoke(): List<String> =
        observeUserDetailsUseCase()
            .first()
            ?.segmentation
            ?.account
            ?.map { it.name.uppercase() } ?: emptyList()
}
