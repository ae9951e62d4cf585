/*
 * Declares a use-case contract whose result is a CoreSessionItem.
 */
package com.dortano.player.legacy.usecase.nba

import com.dortano.player.legacy.model.session.CoreSessionItem
import core.usecase.UseCase

interface GetNbaSessionItemUseCase : UseCase<CoreSessionItem>
