/*
 * Marks a suspending use case producing a DorriLor, adding no members.
 */
package app.tracking2

import app.navigation.route.DorriLor
import core.usecase.SuspendUseCase

interface TrackingEventParser : SuspendUseCase<DorriLor>
