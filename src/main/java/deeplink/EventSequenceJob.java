/*
 * Persistent IO job that drains the payload queue one sequence number at a time. getSchedule
 * subscribes the job to queue changes and asks for an immediate run. Each perform delegates to
 * SequenceProcessor with the current sequence and advances it when the processor reports true. Any
 * addition to the queue requeues the job. isDone reports done once the queue is empty, and a reset
 * starts numbering again at 1.
 */
package deeplink;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.consent2.JobQueue;
import app.consent2.QueueListener;
import app.consent2.SequenceProcessor;

import app.jobs2.JobState;
import app.jobs2.PostDataJob;
import app.jobs2.PostJobContract;
import app.jobs2.TaskNames;

import jobs.JobResult;
import jobs.JobRunContext;
import jobs.JobSchedule;
import jobs.JobType;
import jobs.ScheduleFactory;

import logger.Logger2;

import logging.LoggerProvider;

import java.util.Arrays;

import queue.QueueAction;

import dispatch.ExecutionDispatcher;

public final class EventSequenceJob extends PostDataJob implements QueueListener {

    @NonNull
    public static final String TASK_NAME = TaskNames.jobPayloadQueueClicks;

    private static final Logger2 LOG = LoggerProvider.getInstance().getLogger("Tracker", TASK_NAME);

    @NonNull
    public static PostJobContract create() {
        return new EventSequenceJob();
    }

    /**
     * Next sequence number handed to the processor; it only grows in perform and returns to 1 in
     * onReset.
     */
    public int sequence = 1;

    private EventSequenceJob() {
        super(TASK_NAME, Arrays.asList(TaskNames.jobProcessStandardDeeplink, TaskNames.jobGroupPayloadQueueBase), JobType.Persistent, ExecutionDispatcher.IO, LOG);
    }

    @Override
    public void onQueueChanged(@NonNull JobQueue queue, @NonNull QueueAction action) {
        // Removals and other actions are ignored; only additions mean new work.
        if (action != QueueAction.Add) {
            return;
        }
        requeue();
    }

    @Override
    @NonNull
    protected JobResult<Void> perform(@NonNull JobState state, @NonNull JobRunContext runContext) {
        // The Boolean says whether the sequence was consumed, and the JobResult is returned
        // unchanged. For example, sequence 3 with true leaves 4 for the next run.
        final Pair<Boolean, JobResult<Void>> pair = SequenceProcessor.process(LOG, sequence, state, state.storage.getQueue());
        if (pair.first) {
            sequence++;
        }
        return pair.second;
    }

    @Override
    protected void onFinished(@NonNull JobState state, @Nullable Void data, boolean isCancelled, boolean isTimedOut) {
    }

    @Override
    protected void onReset(@NonNull JobState state) {
        sequence = 1;
    }

    @Override
    @NonNull
    protected JobSchedule getSchedule(@NonNull JobState state) {
        // Subscribing here is what links queue additions to requeue.
        state.storage.getQueue().addListener(this);
        return ScheduleFactory.immediately();
    }

    @Override
    protected boolean isDone(@NonNull JobState state) {
        // Abandon when the queue is empty
        return state.storage.getQueue().size() == 0;
    }
}
