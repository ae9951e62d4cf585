package app.loading

import androidx.compose.foundation.layout.c4_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.core.compose.loading.LoadingWorm

@Composable
fun Loading(modifier: Modifier = Modifier) {
    // The modifier passes through c4_2.f before it reaches LoadingWorm.
    LoadingWorm(c4_2.f(modifier, 0f, 1, null), false)
}
