package com.dortano.legacy.collectionadapter.usecase

import app.tiles3.TileUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import core.usecase.FlowUseCaseWithParams

/**
 * Takes GetTorviVikItemsUseCase.Params as its input and emits a list of tiles.
 */
@Instrumented
interface GetItemContentSegmentsUseCase : FlowUseCaseWithParams<List<TileUiModel>, GetTorviVikItemsUseCase.Params>
