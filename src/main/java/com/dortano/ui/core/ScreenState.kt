package com.dortano.ui.core

/**
 * State holder for screens.
 */
public sealed class ScreenState {

    /**
     * Screen in loading state (i.e. waiting for API calls).
     */
    public object Loading : ScreenState()

    /**
     * Screen which encountered an error and could not load its data.
     */
    public object Error : ScreenState()

    /**
     * Screen in the normal state (i.e. loading process is finish and user can interact with it).
     */
    public object Loaded : ScreenState()

    /**
     * Screen which is loading data but is already interactive.
     */
    public object Refreshing : ScreenState()

    /**
     * Screen which waited for a result but had none.
     */
    public object Empty : ScreenState()

    /**
     * Screen which is loading data but has no new data to display, instead it allows browsing old
     * content or to refresh data.
     */
    public object Stale : ScreenState()

    /**
     * Screen for which a user action is mandatory to continue.
     */
    public object ActionRequired : ScreenState()

    /**
     * Screen which waited for reloading data but received none.
     */
    public object RefreshEmpty : ScreenState()
}
