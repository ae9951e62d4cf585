/*
 * Declares a use-case contract whose result is a list of SeriesItem values.
 */
package com.dortano.player.legacy.usecase.nba

import pdp.series.SeriesItem
import core.usecase.FlowUseCase

interface GetNbaCardsUseCase : FlowUseCase<List<SeriesItem>>
