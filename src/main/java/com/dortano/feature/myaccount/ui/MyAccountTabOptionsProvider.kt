/*
 * Supplies one read-only MyAccountTabOptions value, however implementations build it.
 */
package com.dortano.feature.myaccount.ui

import com.dortano.feature.myaccount.ui.model.MyAccountTabOptions

interface MyAccountTabOptionsProvider {

    val tabOptions: MyAccountTabOptions
}
