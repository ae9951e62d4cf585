package com.dortano.legacy.monolith.pdp.delegation.system

/**
 * Interface representing delegator for system dependant functionality
 */
interface SystemDelegator {

    /**
     * Launches provided [block] if play services are available
     */
    fun runIfPlayServicesAvailable(block: () -> Unit)
}
