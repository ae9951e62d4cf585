/*
 * Marker interface that tags Compose delegatable nodes as subspace modifier nodes; it adds no
 * members.
 */
package app.subspace

import androidx.compose.ui.node.DelegatableNode

interface SubspaceModifierNode : DelegatableNode
