// Stand-in for com.mparticle.identity.IdentityHttpResponse (mParticle's Android SDK, not served by
// the registry): the server's answer to a failed identity request, its errors.
package com.mparticle.identity;

import java.util.Collections;
import java.util.List;

public final class IdentityHttpResponse {
    private final List<Error> errors;

    public IdentityHttpResponse(List<Error> errors) {
        this.errors = errors == null ? Collections.<Error>emptyList() : errors;
    }

    public List<Error> getErrors() {
        return errors;
    }

    /** One error of the answer: its code and message. */
    public static final class Error {
        public final String message;
        public final String code;

        public Error(String code, String message) {
            this.code = code;
            this.message = message;
        }
    }
}
