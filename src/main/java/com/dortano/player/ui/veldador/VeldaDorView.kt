/*
 * Exposes View-style setters that write into Compose state, and Render reads that state so
 * VeldaDor recomposes with the latest title, items, visibility and item-click handler. The
 * presenter sets the click handler first and then the title and items, while visibility comes only
 * from setVisibility.
 */
package com.dortano.player.ui.veldador

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import com.newrelic.agent.android.instrumentation.Instrumented
import qb0.ContentItem

@Instrumented
internal class VeldaDorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : VeldaDorViewBase(context, attrs, defStyleAttr) {

    // Compose state backing the rendered content, updated from the View API below.
    private val titleState: MutableState<String> = mutableStateOf("")

    private val assetsState: MutableState<List<ContentItem>> = mutableStateOf(emptyList())

    private val isVisibleState: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Holds a no-op until setOnItemClickListener replaces it.
     */
    private val onItemClickState: MutableState<(ContentItem) -> Unit> = mutableStateOf({ })

    @Composable
    override fun Render() {
        val isVisible by isVisibleState
        val title by titleState
        val assets by assetsState
        val onItemClick by onItemClickState
        VeldaDor(isVisible, title, assets, onItemClick)
    }

    fun setTitleAndAssets(title: String, assets: List<ContentItem>) {
        titleState.value = title
        assetsState.value = assets
    }

    fun setOnItemClickListener(onClick: (ContentItem) -> Unit) {
        onItemClickState.value = onClick
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // INVISIBLE and GONE both give false, and the state starts false, so VeldaDor is passed
        // false until VISIBLE is set.
        isVisibleState.value = visibility == View.VISIBLE
    }
}
