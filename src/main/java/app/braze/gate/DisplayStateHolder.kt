/*
 * Declares a displayed flag; BrazeDisplayGate stores it to decide roadblock timing.
 */
package app.braze.gate

interface DisplayStateHolder {
    /**
     * In BrazeDisplayGate, passing false lets roadblocks show immediately again.
     */
    fun setDisplayed(hasBeenDisplayed: Boolean)
    fun isDisplayed(): Boolean
}
