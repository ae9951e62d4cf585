/*
 * Trigger values for persona restrictions; OtherRestriction prints as "Other" instead of its
 * object name.
 */
package persona

import metrics.appstart.Trigger

interface PersonaRestriction : Trigger {
    data object MissingUserEntitlements : PersonaRestriction
    data object ContentNotAvailableForKids : PersonaRestriction
    data object OtherRestriction : PersonaRestriction {
        override fun toString() = "Other"
    }
}
