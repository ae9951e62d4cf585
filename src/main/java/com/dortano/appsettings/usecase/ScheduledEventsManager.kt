package com.dortano.appsettings.usecase

import app.settings.AppSettings

/**
 * A use case to check scheduled events in a specified AppSettings.
 */
public interface ScheduledEventsManager {

    /**
     * Determine if there is an ongoing scheduled event in the specified app settings.
     *
     * @param appSettings The app settings to check
     * @return Whether there is an ongoing scheduled event
     */
    public fun hasOngoingScheduledEventIn(appSettings: AppSettings): Boolean
}
