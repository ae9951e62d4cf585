/*
 * Compares the running Android API level, Build.VERSION.SDK_INT, against a given version; on API
 * 30, for example, isBelow(31) and isAboveOrEquals(30) are both true.
 */
package com.sky.core.player.sdk.util

import android.os.Build

internal class SdkVersionChecker : SdkChecker {
    override fun isEquals(version: Int) = Build.VERSION.SDK_INT == version
    override fun isBelow(version: Int) = Build.VERSION.SDK_INT < version
    override fun isAboveOrEquals(version: Int) = Build.VERSION.SDK_INT >= version
    override fun isBelowOrEquals(version: Int) = Build.VERSION.SDK_INT <= version
    override fun isAbove(version: Int) = Build.VERSION.SDK_INT > version
}
