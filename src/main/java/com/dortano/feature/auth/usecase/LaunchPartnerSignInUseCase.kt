/*
 * Declares a parameterless partner sign-in use case yielding PartnerSignInResponse or
 * PartnerSignInError.
 */
package com.dortano.feature.auth.usecase

import com.dortano.feature.auth.store.PartnerSignInError
import com.dortano.feature.auth.store.PartnerSignInResponse
import common.result.Result
import usecase.NoParamUseCase

public interface LaunchPartnerSignInUseCase : NoParamUseCase<Result<PartnerSignInResponse, PartnerSignInError>>
