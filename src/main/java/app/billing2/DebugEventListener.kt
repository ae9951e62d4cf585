package app.billing2

import core.usecase.SuspendUseCase
import app.navigation.route.DorriLor

/**
 * Takes no parameters; invoking it suspends and yields a DorriLor.
 */
interface DebugEventListener : SuspendUseCase<DorriLor>
