package app.settings2

import core.usecase.SuspendUseCaseWithParams

/**
 * App settings repository for String data storage.
 */
interface StringSettingsRepository : SuspendUseCaseWithParams<Unit, String>
