package com.dortano.ui.core.extensions

import android.content.Context
import android.content.res.Configuration

/** Whether the screen is in landscape now; null when there is no context (a detached fragment). */
fun Context?.isLandscape(): Boolean? =
    this?.resources?.configuration?.orientation?.let { it == Configuration.ORIENTATION_LANDSCAPE }

/** Whether the screen is in portrait now; null when there is no context. */
fun Context?.isPortrait(): Boolean? =
    this?.resources?.configuration?.orientation?.let { it == Configuration.ORIENTATION_PORTRAIT }

/** Whether the device reads as a tablet (see [getDeviceInfo]); null when there is no context. */
fun Context?.isTablet(): Boolean? = this?.getDeviceInfo()?.isTablet

/** A missing answer counts as false. */
fun Boolean?.orFalse(): Boolean = this ?: false

/** The screen's orientation now (a Configuration.ORIENTATION_ value); null when there is no context. */
fun Context?.getOrientation(): Int? = this?.resources?.configuration?.orientation

/** Whether an orientation from [getOrientation] is landscape; null counts as not. */
fun Int?.isLandscapeOrientation(): Boolean = this == Configuration.ORIENTATION_LANDSCAPE
