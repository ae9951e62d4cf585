/*
 * Contract for objects that expose the navigation event dispatcher they hold.
 */
package app.navigation.event

public interface NavigationEventDispatcherOwner {
    public val navigationEventDispatcher: NavigationEventDispatcher
}
