/*
 * Items are the same session when their identifiers are equal.
 */
package com.sky.core.player.sdk.sessionController

import app.player3.SessionItemBase

internal fun SessionItemBase.isSameSession(sessionItem: SessionItemBase): Boolean {
    return identifier == sessionItem.identifier
}
