package com.galratec.feature.profiles.ui.create

import kotlinx.serialization.Serializable

/**
 * Root navigation graph for the Create Profile feature.
 *
 * ## Architecture note:
 * To allow the [CreateProfileViewModel] (and its UI State) to be shared across all
 * screens in this flow (Avatar -> Age -> Name), we create a **nested navigation graph**.
 *
 * Inside this graph, we use `hiltViewModel<CreateProfileViewModel>(parentEntry)`
 * to link the ViewModel to the back stack entry of this graph, so every screen
 * of the flow gets the same instance.
 */
@Serializable
data object CreateProfileRoute
