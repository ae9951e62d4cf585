/*
 * A ConditionCheck whose invoke unconditionally returns true.
 */
package app.configuration

import com.dortano.player.provider.ConditionCheck

class AlwaysEnabledProvider : ConditionCheck {
    override fun invoke() = true
}
