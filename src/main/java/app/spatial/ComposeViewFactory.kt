/*
 * Creates a ComposeView from within a composition and keeps the same instance across
 * recompositions. It takes its context and owners from the hosting view and joins the caller's
 * composition, so content set on it sees the surrounding composition locals.
 */
package app.spatial

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.r_2
import androidx.lifecycle.u1_2
import androidx.lifecycle.v1_2
import i7.n_2
import p8.k_2
import java.util.UUID

@Composable
fun rememberComposeView(): ComposeView {
    // rememberSaveable keeps this id through saved-state restore, so the tag below stays the same.
    val uuid = rememberSaveable { UUID.randomUUID() }
    val context = LocalContext.current
    val view = LocalView.current
    val compositionContext = rememberCompositionContext()

    // Remember has no keys, so the view is built once; later changes to the context or host view
    // do not rebuild it.
    val composeView by remember {
        k_2.a(
            ComposeView(context).apply {
                id = android.R.id.content
                // Copies the view tree owners of the hosting view
                u1_2.b(this, u1_2.a(view))
                v1_2.b(this, v1_2.a(view))
                n_2.b(this, n_2.a(view))
                // Makes this view's composition a child of the caller's.
                setParentCompositionContext(compositionContext)
                // Gives the view the tag "ComposeView:" plus the saved id.
                setTag(r_2.I, "ComposeView:$uuid")
                // Lets children draw outside this view's bounds.
                clipChildren = false
            },
        ) { it.f() }
    }

    return composeView
}
