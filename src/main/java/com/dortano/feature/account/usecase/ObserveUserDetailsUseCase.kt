package com.dortano.feature.account.usecase

import app.profile2.UserDetails
import core.usecase.FlowUseCase

/**
 * A use case which returns given the following rules:
 *  * user is not logged in -> null;
 *  * else -> user details.
 */
interface ObserveUserDetailsUseCase : FlowUseCase<UserDetails?>
