/*
 * Stores a FetchNextBingeItemUseCase in a BaseSleCell's sleUiProgressUseCase field; that single
 * assignment, with no null check, is all setCellDelegate does.
 */
package com.selnelix.corecomponents.view.collections.rail.cell.sle;

import com.newrelic.agent.android.instrumentation.Instrumented;

import usecases.FetchNextBingeItemUseCase;

@Instrumented
public final class SleCellBinder {

    public static void setCellDelegate(com.selnelix.corecomponents.view.collections.rail.cell.sle.BaseSleCell instance, FetchNextBingeItemUseCase fetchNextBingeItemUseCase) {
        instance.sleUiProgressUseCase = fetchNextBingeItemUseCase;
    }

}
