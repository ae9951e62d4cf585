// Stand-in for com.mparticle.MPEvent (mParticle's Android SDK, not served by the registry): a
// custom event built by name. It records nothing remote.
package com.mparticle;

/** A custom analytics event. */
public class MPEvent extends BaseEvent {
    private MPEvent(Builder builder) {
        super(builder.eventName);
    }

    @Override
    public String toString() {
        return "MPEvent(" + getEventName() + ")";
    }

    /** Builds a custom event with the given name. */
    public static class Builder {
        private final String eventName;

        public Builder(String eventName) {
            this.eventName = eventName;
        }

        public MPEvent build() {
            return new MPEvent(this);
        }
    }
}
