package com.dortano.feature.profiles.avatars.usecase

import avatars.Avatar
import common.result.Result
import core.usecase.SuspendUseCase

/**
 * Use case that makes it easier to fetch avatars
 * It asks for the endpoint to fetch the avatars
 */
interface GetAllAvatarsUseCase : SuspendUseCase<Result<List<Avatar>, Throwable>>
