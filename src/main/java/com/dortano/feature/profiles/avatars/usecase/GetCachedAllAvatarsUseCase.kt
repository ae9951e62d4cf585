package com.dortano.feature.profiles.avatars.usecase

import avatars.Avatar
import kotlinx.coroutines.flow.Flow
import common.result.Result
import core.usecase.SuspendUseCase

/**
 * Use case that makes it easier to fetch avatars from a cache only
 * It asks for the endpoint to fetch the avatars
 *
 * Also returns a Flow of <Result<List<Avatar>>>
 */
interface GetCachedAllAvatarsUseCase : SuspendUseCase<Flow<Result<List<Avatar>, Throwable>>>
