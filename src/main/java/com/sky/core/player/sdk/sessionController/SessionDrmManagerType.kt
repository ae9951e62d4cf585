@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

/**
 * Subclassing keeps SessionDrmManager's type information for Kodein lookups despite erasure.
 */
class SessionDrmManagerType : TypeReference<SessionDrmManager>()
