/*
 * Parameterless suspending use case that returns a list of CastableDevice.
 */
package app.playback.actions

import app.cast.model.CastableDevice
import core.usecase.SuspendUseCase

interface CastableDevicesSource : SuspendUseCase<List<CastableDevice>>
