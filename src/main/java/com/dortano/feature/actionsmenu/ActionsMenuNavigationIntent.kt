/*
 * Defines the two navigation requests, opening collections for an atom or opening a group, as
 * parcelable values that round-trip through a Bundle under one private key: toBundle writes the
 * value and fromBundle reads it back.
 */
package com.dortano.feature.actionsmenu

import android.os.Bundle
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented
import compat.getParcelableCompat
import kotlinx.parcelize.Parcelize

@Parcelize
@Instrumented
sealed class ActionsMenuNavigationIntent : Parcelable {
    @Parcelize
    data class OpenCollections(
        val atomId: String,
        val pageId: String?,
        val tileId: String?,
        val parentCollectionId: String?,
    ) : ActionsMenuNavigationIntent()

    @Parcelize
    data class OpenGroup(
        val groupId: String,
        val parentPageId: String?,
        val tileId: String?,

        val parentCollectionId: String?,
    ) : ActionsMenuNavigationIntent()

    fun toBundle() = Bundle().apply { putParcelable(KEY, this@ActionsMenuNavigationIntent) }

    companion object {
        private const val KEY = "ActionsMenuNavigationIntent"

        /**
         * The nullable result lets callers, such as the fragment result listener, skip bundles
         * that carry no intent.
         */
        fun fromBundle(bundle: Bundle): ActionsMenuNavigationIntent? =
            bundle.getParcelableCompat(KEY, ActionsMenuNavigationIntent::class.java)
    }
}
