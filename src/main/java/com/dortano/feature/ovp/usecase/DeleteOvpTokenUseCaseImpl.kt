/*
 * Deletes by calling the repository's clearToken, with no authentication check first.
 */
package com.dortano.feature.ovp.usecase

import com.dortano.feature.ovp.repository.OvpTokenRepository

class DeleteOvpTokenUseCaseImpl(
  private val repository: OvpTokenRepository
) : DeleteOvpTokenUseCase {
  override suspend fun invoke() {
    repository.clearToken()
  }
}
