/*
 * Sealed base for tabs, where tabId is open with default 0 and fragmentClass is a non-open val
 * fixed at null.
 */
package com.dortano.feature.myaccount.ui

import androidx.fragment.app.Fragment

sealed class TabDefinition {
    open val tabId: Int = 0
    val fragmentClass: Class<out Fragment>? = null
}
