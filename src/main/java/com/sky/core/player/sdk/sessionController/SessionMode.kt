/*
 * The session modes a precursor request can carry; the precursor records the one passed with each
 * request.
 */
package com.sky.core.player.sdk.sessionController

enum class SessionMode {
    SINGLE_SESSION,

    MULTIPLE_SESSION,
}
