/*
 * A TypeReference subclass recording InternetConnectivityChecker as its runtime type argument for
 * Kodein bindings and lookups.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.util.internetCheck.InternetConnectivityChecker
import org.kodein.type.TypeReference

class InternetCheckTypeToken : TypeReference<InternetConnectivityChecker>()
