/*
 * Declares the session operations: creating a user experience from a type string, a listener and
 * optional metadata, binding a session item to an optional releasable user-experience controller,
 * and starting a prefetch for a session item.
 */
package com.sky.core.player.sdk.core

import app.player3.PrefetchingOptions
import app.player3.SessionItemBase
import app.player3.SessionMetadata
import app.player3.SessionOptions
import com.sky.core.player.sdk.prefetch.PrefetchListener
import com.sky.core.player.sdk.userExperience.UserExperienceListener
import com.sky.core.player.sdk.userExperience.UserExperienceMetadata
import com.sky.core.player.sdk.userExperience.UxSessionReleasable

internal interface SessionController {
    /**
     * The result is typed Any, so each caller has to cast it to the type it expects.
     */
    fun createUserExperience(
        userExperienceType: String,
        userExperienceListener: UserExperienceListener,
        userExperienceMetadata: UserExperienceMetadata?,
    ): Any

    fun bindUserExperience(
        sessionItem: SessionItemBase,
        userExperienceController: UxSessionReleasable?,
    )

    /**
     * Session metadata, user-experience controller and event listener are all nullable, so a
     * prefetch can start without any of them.
     */
    fun startPrefetch(
        sessionItem: SessionItemBase,
        prefetchingOptions: PrefetchingOptions,
        sessionOptions: SessionOptions,
        sessionMetadata: SessionMetadata?,
        userExperienceController: UxSessionReleasable?,
        prefetchEventListener: PrefetchListener?,
    )
}
