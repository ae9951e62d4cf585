/*
 * Serializable, argument-free route object for the name input destination.
 */
package com.galratec.feature.profiles.ui.create

import kotlinx.serialization.Serializable

@Serializable
data object NameInputRoute
