/*
 * A listener that accepts Unit and deliberately does nothing.
 */
package com.sky.core.player.sdk.sessionController

internal object UnitNoOpListener : (Unit) -> Unit {
    override fun invoke(unit: Unit) = Unit
}
