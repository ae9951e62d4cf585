// Stand-in for com.mparticle.MPEvent (mParticle's Android SDK, not served by the registry): a
// custom event built by name, with its type and custom attributes. It records nothing remote.
package com.mparticle;

import java.util.HashMap;
import java.util.Map;

/** A custom analytics event. */
public class MPEvent extends BaseEvent {
    private final MParticle.EventType eventType;
    private final Map<String, String> customAttributes;

    private MPEvent(Builder builder) {
        super(builder.eventName);
        this.eventType = builder.eventType;
        this.customAttributes = builder.customAttributes;
    }

    public MParticle.EventType getEventType() {
        return eventType;
    }

    /** The custom attributes, each value as text. */
    public Map<String, String> getCustomAttributeStrings() {
        return customAttributes;
    }

    @Override
    public String toString() {
        return "MPEvent(" + getEventName() + ")";
    }

    /** Builds a custom event with the given name (and type: Other when not given). */
    public static class Builder {
        private final String eventName;
        private final MParticle.EventType eventType;
        private final Map<String, String> customAttributes = new HashMap<>();

        public Builder(String eventName) {
            this(eventName, MParticle.EventType.Other);
        }

        public Builder(String eventName, MParticle.EventType eventType) {
            this.eventName = eventName;
            this.eventType = eventType;
        }

        /** Replaces the custom attributes with the given ones (none with null), each value as text. */
        public Builder customAttributes(Map<String, ?> attributes) {
            customAttributes.clear();
            if (attributes != null) {
                for (Map.Entry<String, ?> entry : attributes.entrySet()) {
                    customAttributes.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            return this;
        }

        public MPEvent build() {
            return new MPEvent(this);
        }
    }
}
