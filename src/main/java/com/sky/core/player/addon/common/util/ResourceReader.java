/*
 * Declares an empty interface with no methods for implementations to satisfy.
 */
package com.sky.core.player.addon.common.util;

public interface ResourceReader {
}
