/*
 * Declares three tab choices, Plans, Settings and None; @Keep keeps them through code shrinking.
 */
package com.dortano.feature.myaccount.ui.model

import androidx.annotation.Keep

@Keep
enum class MyAccountTabOptions { Plans, Settings, None }
