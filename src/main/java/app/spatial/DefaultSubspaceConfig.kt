package app.spatial

import b0.e_2
import r8.u_2
import r8.v_2
import y1.i_2

object DefaultSubspaceConfig {
    /**
     * Built once when the object is first accessed, and every caller shares this same instance.
     */
    val sharedState: v_2 = u_2(e_2.b(i_2.i(32)))
}
