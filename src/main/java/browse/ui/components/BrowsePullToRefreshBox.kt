package browse.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The browse screens' pull-to-refresh container: pulling the content down past the threshold calls
 * onRefresh, the indicator stays shown while isRefreshing is true, and tapping the indicator calls
 * onIndicatorTap (the screens cancel the refresh with it).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BrowsePullToRefreshBox(
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onIndicatorTap: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    val state = rememberPullToRefreshState()
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = onRefresh,
        modifier = modifier,
        state = state,
        indicator = {
            PullToRefreshDefaults.Indicator(
                state = state,
                isRefreshing = isRefreshing,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .clickable(onClick = onIndicatorTap),
            )
        },
        content = content,
    )
}
