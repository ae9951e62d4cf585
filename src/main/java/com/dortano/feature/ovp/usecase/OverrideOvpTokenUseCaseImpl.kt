/*
 * Saves the given string as the token, but only for an authenticated user; otherwise the call
 * silently does nothing.
 */
package com.dortano.feature.ovp.usecase

import com.dortano.feature.account.usecase.IsUserAuthenticatedUseCase
import com.dortano.feature.ovp.repository.OvpTokenRepository

class OverrideOvpTokenUseCaseImpl(
  private val repository: OvpTokenRepository,
  private val isUserAuthenticatedUseCase: IsUserAuthenticatedUseCase
) : OverrideOvpTokenUseCase {
  override suspend fun invoke(params: String) {
    if (!isUserAuthenticatedUseCase()) return
    repository.saveToken(params)
  }
}
