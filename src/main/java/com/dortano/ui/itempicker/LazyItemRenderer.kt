/*
 * Renders the element at an index by calling the caller's item composable with the lazy item scope
 * as receiver.
 */
package com.dortano.ui.itempicker

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class LazyItemRenderer<T>(
    private val list: List<T>,
    private val content: @Composable LazyItemScope.(T) -> Unit,
) {

    @Composable
    fun renderItem(scope: LazyItemScope, index: Int) {
        scope.content(list[index])
    }
}
