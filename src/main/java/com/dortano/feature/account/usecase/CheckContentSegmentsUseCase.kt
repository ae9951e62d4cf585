/*
 * Declares a suspending Boolean check over a list of content segment strings.
 */
package com.dortano.feature.account.usecase

interface CheckContentSegmentsUseCase {
    suspend operator fun invoke(contentSegments: List<String>): Boolean
}
