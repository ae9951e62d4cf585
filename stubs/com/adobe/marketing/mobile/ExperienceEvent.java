// Stand-in for the Adobe Mobile SDK's com.adobe.marketing.mobile.ExperienceEvent (Edge; SDK not served):
// the event holds the XDM data its builder was given.
package com.adobe.marketing.mobile;

import java.util.Map;

public final class ExperienceEvent {
    private final Map<String, Object> xdmSchema;

    private ExperienceEvent(Map<String, Object> xdmSchema) {
        this.xdmSchema = xdmSchema;
    }

    public static final class Builder {
        private Map<String, Object> xdmSchema;

        public Builder() {
        }

        public Builder setXdmSchema(Map<String, Object> xdmSchema) {
            this.xdmSchema = xdmSchema;
            return this;
        }

        public ExperienceEvent build() {
            if (xdmSchema == null) {
                throw new IllegalArgumentException("ExperienceEvent needs an XDM schema");
            }
            return new ExperienceEvent(xdmSchema);
        }
    }
}
