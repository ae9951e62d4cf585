package com.amazon.a.a.n.c;

import com.amazon.a.a.o.a.Validations;
import com.newrelic.agent.android.instrumentation.Instrumented;

/**
 * {@code BaseWorkflowTask} provides the basic handling for tasks
 * that may be child tasks inside of a workflow.
 */
@Instrumented
public abstract class BaseWorkflowTask implements WorkflowChild {

    /**
     * The workflow that this {@code WorkflowChild} may be a part of.  If
     * this task is a child of a workflow, the workflow is notified when
     * this task finishes executing.
     */
    private DebugEventListener workflow;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setWorkflow(final DebugEventListener workflow) {
        // A null workflow is rejected before the set-once check, so a null can never be stored and
        // later mistaken for "no workflow".
        Validations.checkNotNull(workflow, "workflow");

        /*Validate that the workflow has not previously been set.  This is not
          expected to be set more than once because a task is only supposed to
          ever be controlled by 1 workflow task.  If they don't follow the
          contract and try to set the workflow multiple times we throw an
          exception.*/
        Validations.checkNull(this.workflow, "workflow instance can only be set once");

        // Assigned only after both checks pass, so a failed call leaves the task unbound and a
        // second call cannot replace the first parent.
        this.workflow = workflow;
    }

    /**
     * Indicates if this task has a workflow associated with it or not.  This
     * process is done using the {@link #workflow} on this task.  If the
     * workflow is {@code null} we assume that there is no workflow and this
     * task is not a child task.  If {@link #workflow} is non {@code null} we
     * assume that we are a child task and the workflow is our parent.
     *
     * @return {@code true} if this task is a child task inside a workflow or
     *         {@code false} if this task has no parent workflow.
     */
    protected final boolean hasWorkflow() {
        // The field is the only record of parentage; a task never given a workflow counts as
        // standalone.
        return workflow != null;
    }

    /**
     * Notifies the parent workflow that this task has finished so that the
     * workflow can advance to the next task.  Fails if this task is not a
     * workflow child.
     */
    protected final void advance() {
        // Checked before dereferencing, so a standalone task fails through Validations rather than
        // with a NullPointerException.
        Validations.checkState(hasWorkflow(), "task is no a workflow child");
        // Hands control back to the parent; the task should call this once, after its own work is
        // finished.
        workflow.next();
    }
}
