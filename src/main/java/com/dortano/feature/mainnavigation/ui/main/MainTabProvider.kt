package com.dortano.feature.mainnavigation.ui.main

import androidx.fragment.app.q_2

/**
 * Each property supplies the fragment for one main tab, in tab order from first to sixth.
 */
interface MainTabProvider {
    val firstTabFragment: q_2
    val secondTabFragment: q_2
    val thirdTabFragment: q_2
    val fourthTabFragment: q_2
    val fifthTabFragment: q_2
    val sixthTabFragment: q_2
}
