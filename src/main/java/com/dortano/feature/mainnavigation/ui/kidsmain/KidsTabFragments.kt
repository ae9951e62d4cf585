package com.dortano.feature.mainnavigation.ui.kidsmain

import androidx.fragment.app.q_2
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
interface KidsTabFragments {
    fun getHomeFragment(): q_2

    fun getSearchFragment(): q_2

    fun getDownloadsFragment(): q_2

    fun getProfileFragment(): q_2

    fun getSettingsFragment(): q_2
}
