/*
 * Contract for something that can be triggered, with no input or result.
 */
package app.notifications.inapp

interface NotificationTrigger {
    fun trigger()
}
