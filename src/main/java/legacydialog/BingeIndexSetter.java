package legacydialog;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * The ids the PDP episode list looks its cells' views up by (CollectionRailAdapter), under the
 * name the adapter gives it. In no file: written from that caller. The episode tile is the rated
 * episode tile the cell wrapper holds; like every rail tile (TileCellView) it carries the cells'
 * root id.
 */
@Instrumented
public final class BingeIndexSetter {

    private BingeIndexSetter() {
    }

    /** The rated episode tile of a PDP episode cell. */
    public static int episodeTile = resources.R.id.cell_root;
}
