/*
 * Supplies one `Fragment` per kids tab through five getters. Each implementation decides how the
 * instances are created.
 */
package com.dortano.feature.mainnavigation.ui.kidsmain

import androidx.fragment.app.Fragment
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface KidsTabFragments {
    fun getHomeFragment(): Fragment

    fun getSearchFragment(): Fragment

    fun getDownloadsFragment(): Fragment

    fun getProfileFragment(): Fragment

    fun getChannelsFragment(): Fragment
}
