/*
 * Wraps a SubspaceMeasureNode as a coordinator that can be measured and laid out. measure finds
 * the nearest child coordinator in the modifier-node chain, asserts that a layout node and a child
 * exist, and has the node measure that child through a DefaultMeasureScope. It then stores the
 * result and reports its width, height and depth to the base class. e records the pose and
 * forwards a placement call to the stored result, doing nothing if measure has not run.
 */
package app.subspace

import androidx.xr.compose.subspace.layout.SubspaceModifier
import androidx.xr.compose.subspace.layout.a_2
import androidx.xr.compose.subspace.layout.d_2
import androidx.xr.runtime.math.Pose
import app.subspace.node.DefaultMeasureScope
import app.subspace.node.LayoutCoordinates
import app.subspace.node.Measurable
import app.units.IntVolumeSize
import app.units.VolumeConstraints

class LayoutModifierCoordinator(
    private val layoutModifierNode: SubspaceMeasureNode
) : d_2(), LayoutCoordinates, Measurable {

    override fun measure(constraints: VolumeConstraints): d_2 {
        val child = findChildCoordinator()
        // Measuring requires the layout node this coordinator is attached to.
        layoutNode()!!
        with(layoutModifierNode) {
            DefaultMeasureScope(null).measure(child!!, constraints)
        }.also {
            placeable = it
            h(it.width)
            g(it.height)
            f(it.depth)
        }
        return this
    }

    private var placeable: a_2? = null
    private var pose: Pose? = null

    override fun e(pose: Pose) {
        this.pose = pose
        placeable?.a(object : d_2.a_2() {})
    }

    override val size: IntVolumeSize
        get() = IntVolumeSize(d(), c(), b())

    /**
     * The walk starts at the node's child and follows child links until one is null. It returns
     * the first coordinator found, or null when none of the nodes has one.
     */
    fun findChildCoordinator(): LayoutModifierCoordinator? =
        generateSequence(
            requireModifierNode().child
        ) {
            it.child
        }.firstNotNullOfOrNull {
            it.coordinator
        }

    /**
     * This throws ClassCastException if the measure node is not also a SubspaceModifier.Node.
     */
    private fun requireModifierNode(): SubspaceModifier.Node = layoutModifierNode as SubspaceModifier.Node

    fun layoutNode(): LayoutNode? {
        requireModifierNode().layoutNode
        return null
    }
}
