/*
 * Derives a session's string key from its stream URL, or its identifier when the URL is null.
 */
package com.sky.core.player.sdk.userExperience

import app.player3.SessionItemBase

internal typealias SessionKey = String

internal fun SessionItemBase.key(): SessionKey = streamUrl ?: identifier
