/*
 * Log message supplier reporting a location event that was skipped after failing validation.
 */
package app

import navigation.LocationEvent

internal class InvalidEventLog(val event: LocationEvent) : Function0<Any> {
    override fun invoke() = "Not processing event after validation failed: $event"
}
