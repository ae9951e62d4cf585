// Stand-in for com.mparticle.BaseEvent (mParticle's Android SDK, not served by the registry): the
// base of the events handed to the analytics gateway. It records nothing remote.
package com.mparticle;

/** An analytics event, known by its name. */
public abstract class BaseEvent {
    private final String eventName;

    protected BaseEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }
}
