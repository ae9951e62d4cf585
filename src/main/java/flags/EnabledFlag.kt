/*
 * Implements Availability by always reporting true from a fixed private field.
 */
package flags

import app.availability.Availability

class EnabledFlag : Availability {
    private val enabled = true
    override fun isAvailable() = enabled
}
