/*
 * Contract for a synchronous use case that yields the post-purchase panel state.
 */
package com.dortano.feature.billing.usecase

import app.billing4.PanelState
import core.usecase.UseCase

public interface GetPostPurchaseBehaviourUseCase : UseCase<PanelState>
