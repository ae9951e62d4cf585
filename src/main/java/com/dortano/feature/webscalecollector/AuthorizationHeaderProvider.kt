/*
 * Supplies an optional credential value; the impression tracker skips sending when it is null.
 */
package com.dortano.feature.webscalecollector

public interface AuthorizationHeaderProvider {
    public val authorizationHeader: String?
}
