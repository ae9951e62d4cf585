/*
 * Declares an empty abstract class with no fields or methods of its own.
 */
package com.sky.core.player.addon.common.playout;

public abstract class CommonNativeLoadData {
}
