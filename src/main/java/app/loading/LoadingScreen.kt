package app.loading

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dortano.ui.core.compose.loading.LoadingWorm

@Composable
fun Loading(modifier: Modifier = Modifier) {
    // The modifier passes through fillMaxSize before it reaches LoadingWorm.
    LoadingWorm(modifier.fillMaxSize(), false)
}
