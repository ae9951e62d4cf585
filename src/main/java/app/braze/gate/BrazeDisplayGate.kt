package app.braze.gate

import com.dortano.framework.brazekit.BrazeDisplayStrategy
import com.dortano.framework.brazekit.InAppMessageDecisionListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Display coordination for Braze in-app messages.
 *
 * A `"roadblock"` message is shown now only while no roadblock has been marked as displayed;
 * other message types are shown now whenever display is allowed.
 */
class BrazeDisplayGate : DisplayStateHolder, BrazeDisplayStrategy {

    /**
     * Atomic so decide and setDisplayed can run on different threads without locking.
     */
    private val displayed = AtomicBoolean(false)

    /**
     * Decide now vs later based on the message type and whether a roadblock has been displayed.
     */
    override fun decide(type: String?, shouldDisplayBrazeMessage: Boolean) =
        when {
            // A roadblock is shown only once until the flag is cleared; Now(true) marks it as a
            // roadblock.
            shouldDisplayBrazeMessage && type == "roadblock" && !displayed.get()
                -> InAppMessageDecisionListener.DisplayDecision.Now(true)

            // Non-roadblock messages ignore the displayed flag and report Now(false).
            shouldDisplayBrazeMessage && type != "roadblock"
                -> InAppMessageDecisionListener.DisplayDecision.Now(false)

            else
                -> InAppMessageDecisionListener.DisplayDecision.Later
        }

    /**
     * Passing false re-enables the next roadblock.
     */
    override fun setDisplayed(hasBeenDisplayed: Boolean) {
        displayed.set(hasBeenDisplayed)
    }

    override fun isDisplayed() = displayed.get()

    companion object
}
