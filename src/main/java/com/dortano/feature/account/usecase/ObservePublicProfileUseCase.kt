/*
 * Declares a non-suspending use case exposing a flow of nullable public profiles.
 */
package com.dortano.feature.account.usecase

import app.profile2.PublicProfile
import kotlinx.coroutines.flow.Flow

interface ObservePublicProfileUseCase {
    operator fun invoke(): Flow<PublicProfile?>
}
