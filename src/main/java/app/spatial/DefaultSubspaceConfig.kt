/*
 * Holds one process-wide value, built once from a 32 dp size.
 */
package app.spatial

import androidx.compose.ui.unit.dp
import b0.e_2
import r8.u_2
import r8.v_2

object DefaultSubspaceConfig {
    val sharedState: v_2 = u_2(e_2.b(32.dp))
}
