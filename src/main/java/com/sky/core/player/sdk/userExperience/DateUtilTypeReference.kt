/*
 * Subclassing Kodein's TypeReference captures the DateUtil type, so dependency bindings and
 * lookups can be keyed on it.
 */
@file:Suppress("INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")
package com.sky.core.player.sdk.userExperience

import com.sky.core.player.sdk.util.DateUtil
import org.kodein.type.TypeReference

@OptIn(ExperimentalStdlibApi::class)
class DateUtilTypeReference : TypeReference<DateUtil>()
