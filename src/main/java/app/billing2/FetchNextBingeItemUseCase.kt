package app.billing2

import core.usecase.SuspendUseCase
import app.navigation.route.DorriLor

/**
 * Suspend use case with no input that produces a DorriLor.
 */
interface FetchNextBingeItemUseCase : SuspendUseCase<DorriLor>
