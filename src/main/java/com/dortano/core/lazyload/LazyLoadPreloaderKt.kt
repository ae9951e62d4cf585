/*
 * Reuses one preloader across recompositions and rebuilds it only when data, sizeHint or transform
 * changes, so lambdas created anew each composition force a rebuild.
 */
package com.dortano.core.lazyload

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
public fun <T, R : Any> rememberLazyLoadPreloader(
    data: List<T>,
    sizeHint: @Composable (T.() -> Int),
    transform: T.() -> LazyItemList<R>,
): LazyLoadPreloader<T> = remember(data, sizeHint, transform) {
    LazyLoadPreloaderImpl(
        data = data,
        sizeHint = sizeHint,
        transform = transform,
    )
}
