package com.dortano.feature.account.usecase

import app.profile2.PublicProfile
import core.usecase.SuspendUseCase

/**
 * Obtain public profile details.
 */
public interface GetPublicProfileUseCase2 : SuspendUseCase<PublicProfile?>
