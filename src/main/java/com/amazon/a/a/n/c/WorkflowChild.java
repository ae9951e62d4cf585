package com.amazon.a.a.n.c;

import com.amazon.a.a.n.Task;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * A {@code WorkflowChild} is a {@link Task} that may be a child task of
 * a workflow.  This type of task must provide a workflow for
 * the task to notify upon completion.
 */
@Instrumented
public interface WorkflowChild extends Task {

    /**
     * Sets the workflow that this task is a sub task of. The workflow will be
     * used by this task to advance to the next task.
     *
     * @param workflow The workflow that controls this task.  The specified
     * workflow may not be null.
     */
    void setWorkflow(DebugEventListener workflow);
}
