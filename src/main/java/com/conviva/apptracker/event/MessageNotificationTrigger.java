package com.conviva.apptracker.event;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The different ways that a push notification
 * can be triggered.
 */
@Instrumented
public enum MessageNotificationTrigger {

    /**
     * By a push event.
     */
    push,

    /**
     * By a location fence.
     */
    location,

    /**
     * By an alarm set at a certain time in your calendar.
     */
    calendar,

    /**
     * By an alarm fired after a certain delay.
     */
    timeInterval,

    /**
     * By a trigger not listed here.
     */
    other
}
