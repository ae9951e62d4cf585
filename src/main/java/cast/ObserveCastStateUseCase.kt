package cast

import app.cast.model.CastConnectionState
import core.usecase.FlowUseCase

/**
 * Stream of the Chromecast connection state; callers read the current state with first() or
 * follow its changes.
 */
interface ObserveCastStateUseCase : FlowUseCase<CastConnectionState>
