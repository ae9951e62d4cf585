package com.sky.core.player.sdk.util

import android.os.Build
import androidx.annotation.ChecksSdkIntAtLeast

/**
 * Thin wrapper over Build.VERSION.SDK_INT so version checks can be replaced behind SdkChecker.
 * isAbove is strict: on SDK 30, isAbove(30) is false while isAboveOrEquals(30) is true. The
 * annotations let lint treat isAbove and isAboveOrEquals as version guards.
 */
internal class SdkCheckerImpl : SdkChecker {

    /**
     * Checks if the current API Build Level matches the specified level value.
     */
    override fun isEquals(version: Int): Boolean = Build.VERSION.SDK_INT == version

    /**
     * Checks if the current API Build Level is above the specified level.
     */
    @ChecksSdkIntAtLeast(parameter = 0)
    override fun isAbove(version: Int): Boolean = Build.VERSION.SDK_INT > version

    /**
     * Checks if the current API Build Level is above or equal to the specified level.
     */
    @ChecksSdkIntAtLeast(parameter = 0)
    override fun isAboveOrEquals(version: Int): Boolean = Build.VERSION.SDK_INT >= version

    /**
     * Checks if the current API Build Level is below the specified level.
     */
    override fun isBelow(version: Int): Boolean = Build.VERSION.SDK_INT < version

    /**
     * Checks if the current API Build Level is below or equal to the specified level.
     */
    override fun isBelowOrEquals(version: Int): Boolean = Build.VERSION.SDK_INT <= version
}
