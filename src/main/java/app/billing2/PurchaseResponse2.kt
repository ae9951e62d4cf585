package app.billing2

import core.usecase.SuspendUseCase
import app.navigation.route.DorriLor

/**
 * Like the other parameterless use cases here, it suspends and returns a DorriLor.
 */
interface PurchaseResponse2: SuspendUseCase<DorriLor>
