package app.subspace

import app.subspace.node.DelegatableNode

/**
 * Marker for subspace modifier nodes; it adds nothing beyond DelegatableNode.
 */
interface SubspaceModifierNode : DelegatableNode
