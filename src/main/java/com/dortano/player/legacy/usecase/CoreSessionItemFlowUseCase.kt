/*
 * Declares a use case that supplies a flow of nullable session items.
 */
package com.dortano.player.legacy.usecase

import com.dortano.player.legacy.model.session.CoreSessionItem
import kotlinx.coroutines.flow.Flow
import core.usecase.UseCase

interface CoreSessionItemFlowUseCase : UseCase<Flow<CoreSessionItem?>>
