/*
 * Defines the serializable navigation destination for the age selection step.
 */
package com.galratec.feature.profiles.ui.create

import kotlinx.serialization.Serializable

@Serializable
data object AgeSelectorRoute
