// Stand-in for com.mparticle.identity.IdentityApiRequest (mParticle's Android SDK, not served by the
// registry): an identity request and its builder, the members UserIdentityProvider and
// MParticleStartupInitializerImpl call.
package com.mparticle.identity;

import com.mparticle.MParticle;
import java.util.HashMap;
import java.util.Map;

public final class IdentityApiRequest {
    private final Map<MParticle.IdentityType, String> userIdentities;
    private final String customerId;

    private IdentityApiRequest(Builder builder) {
        this.userIdentities = new HashMap<>(builder.userIdentities);
        this.customerId = builder.customerId;
    }

    /** A builder that starts with no identities. */
    public static Builder withEmptyUser() {
        return new Builder();
    }

    public Map<MParticle.IdentityType, String> getUserIdentities() {
        return userIdentities;
    }

    public String getCustomerId() {
        return customerId;
    }

    public static final class Builder {
        private final Map<MParticle.IdentityType, String> userIdentities = new HashMap<>();
        private String customerId;

        /** Sets (or, with null, removes) one identity of the given type. */
        public Builder userIdentity(MParticle.IdentityType type, String value) {
            if (value == null) {
                userIdentities.remove(type);
            } else {
                userIdentities.put(type, value);
            }
            return this;
        }

        public Builder customerId(String customerId) {
            this.customerId = customerId;
            return this;
        }

        public IdentityApiRequest build() {
            return new IdentityApiRequest(this);
        }
    }
}
