/*
 * Holds the default issuer claim and two enums that map each SSI 1.0 JWT payload and header key to
 * the literal field name written into and read from the token.
 */
package com.amazon.simplesignin.ssitoken;

import lombok.Getter;
import lombok.NonNull;

public final class SSITokenV1Common {
    /**
     * Default iss claim, used by the generator when the metadata gives no issuer.
     */
    public static final String JWT_CLAIM_ISSUER = "http://ssi.amazon.com";
    private SSITokenV1Common() { }

    public enum JwtPayloadFields {
        SsiLinkInfo("linkInfo"),

        linkToken("linkToken"),
        linkTokenValue("token"),
        linkTokenSchema("schema"),

        amazonUser("amazonUser"),
        partnerUser("partnerUser"),
        cmkKeyId("cmkId")
        ;


        @Getter
        @NonNull
        private String fieldName;

        JwtPayloadFields(@NonNull final String fieldName) {
            this.fieldName = fieldName;
        }

        /**
         * Returning fieldName lets a constant stand in directly wherever the JSON key string is
         * expected.
         */
        @Override
        public String toString() {
            return fieldName;
        }
    }

    public enum JwtHeaderFields {
        Schema("schema");

        @Getter
        @NonNull
        private String fieldName;

        JwtHeaderFields(@NonNull final String fieldName) {
            this.fieldName = fieldName;
        }

        @Override
        public String toString() {
            return fieldName;
        }
    }

}
