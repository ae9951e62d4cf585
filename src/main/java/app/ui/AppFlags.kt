/*
 * Declares three yes-or-no checks for implementations to answer: available, dismissible and
 * required.
 */
package app.ui

public interface AppFlags {
    public fun isAvailable(): Boolean
    public fun isDismissible(): Boolean
    public fun isRequired(): Boolean
}
