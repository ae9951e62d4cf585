/*
 * Builds log text for a DRM error; responses that are not SessionDrmError make the cast throw.
 */
package com.sky.core.player.sdk.sessionController

private class DrmErrorMessage(val response: SessionDrmResponse) : () -> String {
    override fun invoke(): String = "SessionDrmResponse.SessionDrmError ${(response as SessionDrmResponse.SessionDrmError).error}"
}
