// Stand-in for the obfuscated outside library types c5.f0_2, c5.r_2 and c5.D_2 (not in the tree and
// not served). The add-on injector binds f0_2 and r_2 to the one value D_2.b() gives; only those
// members are called. D_2.c() gives the job of a new coroutine scope (kotlinx.coroutines' own
// SupervisorJob, so one failed child does not cancel the scope).
package c5

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

interface f0_2

interface r_2

abstract class D_2 : f0_2, r_2 {
    companion object {
        private val shared: D_2 = object : D_2() {}

        /** The one shared value the injector binds under both types. */
        fun b(): D_2 = shared

        /** A new supervisor job for a scope. */
        fun c(): Job = SupervisorJob()
    }
}
