/*
 * Composable indexed lookup that returns the list item at an index.
 */
package com.dortano.core.lazyload

import androidx.compose.runtime.Composable

public interface LazyLoadPreloader<T> {
    @Composable
    public operator fun get(index: Int): T
}
