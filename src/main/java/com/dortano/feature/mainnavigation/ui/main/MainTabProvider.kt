/*
 * Supplies the Fragment for each of six tab positions and hides the concrete fragment types from
 * callers.
 */
package com.dortano.feature.mainnavigation.ui.main

import androidx.fragment.app.Fragment

interface MainTabProvider {
    val firstTabFragment: Fragment
    val secondTabFragment: Fragment
    val thirdTabFragment: Fragment
    val fourthTabFragment: Fragment
    val fifthTabFragment: Fragment
    val sixthTabFragment: Fragment
}
