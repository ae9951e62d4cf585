/*
 * A second TypeReference subclass that captures TestOverrides, as TestOverridesRef does.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.TestOverrides
import org.kodein.type.TypeReference

internal class TestOverridesRef2 : TypeReference<TestOverrides>()
