package com.selnelix.corecomponents.view.collections.rail.cell;

import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * Injects a rail tile cell; called once per cell from BaseRailCell.injectDependencies. In no file:
 * written from that caller (the views' component base, app.root.ViewBase, names it).
 */
@Instrumented
public interface RailCellInjector {
    void injectTileCell(TileCellView tileCellView);
}
