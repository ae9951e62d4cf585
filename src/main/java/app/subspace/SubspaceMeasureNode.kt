package app.subspace

import androidx.xr.compose.subspace.layout.a_2
import androidx.xr.compose.subspace.layout.b_2
import app.subspace.node.DelegatableNode
import app.subspace.node.Measurable
import app.units.VolumeConstraints

/**
 * A node that takes part in measuring by wrapping the measurement of the next measurable.
 */
interface SubspaceMeasureNode : DelegatableNode {

    /**
     * Measures the [measurable] to decide about the size.
     *
     * @param measurable to measure with [constraints]
     * @param constraints used to measure the measurable
     *
     * @return [a_2] instance that provides a size for and
     * placement logic for the [measurable].
     */
    fun b_2.measure(
        measurable: Measurable,
        constraints: VolumeConstraints
    ): a_2
}
