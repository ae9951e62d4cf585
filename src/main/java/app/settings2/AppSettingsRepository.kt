package app.settings2

import app.pin.PinData
import core.usecase.FlowUseCase

/**
 * Common repository used for maintaining a global app-level settings
 */
interface AppSettingsRepository : FlowUseCase<PinData>
