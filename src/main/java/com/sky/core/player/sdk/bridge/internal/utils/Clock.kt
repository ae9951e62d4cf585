/*
 * Declares an empty Clock class with no members or behaviour.
 */
package com.sky.core.player.sdk.bridge.internal.utils

class Clock
