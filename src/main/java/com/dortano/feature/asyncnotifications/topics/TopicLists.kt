/*
 * Appends other's topics, deduplicated among themselves, only when predicate returns true.
 */
package com.dortano.feature.asyncnotifications.topics

import notification.Topic

fun List<Topic>.mergeIf(other: List<Topic>, predicate: () -> Boolean): List<Topic> =
    if (predicate()) this + other.toSet() else this
