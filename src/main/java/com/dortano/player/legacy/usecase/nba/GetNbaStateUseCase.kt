/*
 * Declares a use-case contract whose result is an NbaRails value.
 */
package com.dortano.player.legacy.usecase.nba

import nba.NbaRails
import core.usecase.FlowUseCase

interface GetNbaStateUseCase : FlowUseCase<NbaRails>
