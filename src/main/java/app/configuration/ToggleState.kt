/*
 * Reports a private flag that starts false; nothing here sets it.
 */
package app.configuration

import app.feature2.HmacEnvironment

class ToggleState : HmacEnvironment {
    private var enabled: Boolean = false

    override fun isEnabled(): Boolean = enabled
}
