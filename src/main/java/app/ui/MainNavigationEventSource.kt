package app.ui

import com.dortano.feature.mainnavigation.ui.MainNavigationDestination

import kotlinx.coroutines.flow.Flow

/**
 * [MainNavigationEventSource]
 * Interface for sending [MainNavigationDestination]
 */
public interface MainNavigationEventSource {

    /**
     * Send any [MainNavigationDestination]
     */
    public fun send(event: MainNavigationDestination)

    /**
     * Destinations received from [send].
     */
    public val destinations: Flow<MainNavigationDestination>
}
