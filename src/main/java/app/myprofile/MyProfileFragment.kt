/*
 * Hilt-built Compose fragment whose Render fills the screen with a black Box, and which gets a
 * NavigationHandler typed to ProfileDestination through field injection.
 */
package app.myprofile

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.dortano.ui.arch.NavigationHandler
import com.dortano.ui.core.compose.ComposeFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MyProfileFragment: ComposeFragment() {

  /**
   * Hilt sets this during fragment injection, so reading it before then throws
   * UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var viewModel: NavigationHandler<ProfileDestination>

  @Composable
  override fun Render() {

    Box(
      modifier = Modifier
        .fillMaxSize()
        .background(Color.Black)
    )
  }
}
