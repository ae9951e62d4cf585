/*
 * Kodein type token for SessionDrmManager, so lookups can name it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import org.kodein.type.TypeReference

class SessionDrmManagerType : TypeReference<SessionDrmManager>()
