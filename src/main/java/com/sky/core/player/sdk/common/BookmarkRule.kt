package com.sky.core.player.sdk.common

/**
 * Enum defining rules for bookmarking behavior.
 */
enum class BookmarkRule {
  /**
   * Constants carry no value; their declaration order fixes their ordinal numbers.
   */
  DEFAULT, EXTENDED, INFINITE, GRADUAL
}
