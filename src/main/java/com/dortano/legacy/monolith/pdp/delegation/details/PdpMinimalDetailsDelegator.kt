/*
 * Declares a single refresh operation for filling minimal product details.
 */
package com.dortano.legacy.monolith.pdp.delegation.details

interface PdpMinimalDetailsDelegator {
    fun refresh()
}
