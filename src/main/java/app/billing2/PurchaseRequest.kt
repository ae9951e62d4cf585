package app.billing2

import core.usecase.SuspendUseCase
import app.navigation.route.DorriLor

/**
 * Parameterless suspend use case whose result is a DorriLor.
 */
interface PurchaseRequest : SuspendUseCase<DorriLor>
