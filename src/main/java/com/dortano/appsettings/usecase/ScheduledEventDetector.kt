package com.dortano.appsettings.usecase

/**
 * This use case will detect if there is an ongoing scheduled event.
 */
public interface ScheduledEventDetector {

    /**
     * Determine if there is an ongoing scheduled event.
     *
     * @return whether or not there is an ongoing scheduled event.
     */
    public fun hasOngoingScheduledEvent(): Boolean
}
