/*
 * Declares an empty abstract base class with no members for subclasses to extend.
 */
package com.sky.core.player.addon.common.config;

public abstract class ConvivaConfiguration {
}
