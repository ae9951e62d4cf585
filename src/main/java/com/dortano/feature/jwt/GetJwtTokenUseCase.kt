/*
 * Flow use case contract emitting current JWT claims, or null.
 */
package com.dortano.feature.jwt

import token.JwtClaims
import core.usecase.FlowUseCase

public interface GetJwtTokenUseCase : FlowUseCase<JwtClaims?>
