/*
 * Keeps jobs and parameter providers under one lock and decides which jobs may run from the
 * enabled states of their dependencies. Jobs and providers added before start() are only stored.
 * After start(), additions are wrapped in Runnables and handed to the task manager's g method, and
 * those Runnables attach the host and recompute. Each recompute first runs resolveDependencies,
 * which sets every queued task's dependenciesMet flag in dependency order. It then runs
 * scheduleJobs, which starts or resumes at most one job per id and per non-empty group.
 */
package app.jobs;

import androidx.annotation.NonNull;

import com.kochava.core.task.manager.internal.TaskManagerApi;
import com.newrelic.agent.android.instrumentation.Instrumented;

import job.timeout.JobHostParamsProvider;

import pending.PendingTask;

import scheduling.Job;
import scheduling.JobScheduler;
import scheduling.JobType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Instrumented
public final class JobManager<JobHostParametersType extends JobHostParameters> implements JobQueue<JobHostParametersType>, JobScheduler<JobHostParametersType> {
    /**
     * Guards the three lists and the started flag. Java monitors are reentrant, so removeJob can
     * call resolveDependencies and scheduleJobs while it already holds this lock.
     */
    private final Object lock = new Object();

    @NonNull
    public final List<PendingTask<JobHostParametersType>> pendingTasks = new ArrayList();

    @NonNull
    public final List<Job<JobHostParametersType>> jobs = new ArrayList();

    @NonNull
    public final List<JobHostParamsProvider<JobHostParametersType>> providers = new ArrayList();
    /**
     * Set once by start() and never cleared. Until then, additions are only stored, and every
     * recompute entry point returns early.
     */
    private volatile boolean started = false;

    @NonNull
    public final JobHost<JobHostParametersType> host;

    /**
     * Passes this manager as the host's scheduler, so anything given the host is holding this
     * manager's JobScheduler side.
     */
    private JobManager(TaskManagerApi taskManagerApi, JobHostParametersType parameters) {
        this.host = new JobHost<>(taskManagerApi, parameters, this);
    }

    /**
     * Replaces any provider with the same id. Once started, it attaches the host and then
     * recomputes after the lock is released; each recompute step takes the lock itself.
     */
    private void attachProvider(JobHostParamsProvider<JobHostParametersType> jobHostParamsProvider) {
        synchronized (this.lock) {
            removeProvider(jobHostParamsProvider.getId());
            this.providers.add(jobHostParamsProvider);
            if (!this.started) {
                return;
            }
            jobHostParamsProvider.attachHost(this.host);
        }
        resolveDependencies();
        scheduleJobs();
    }

    private void onUpdate() {
        synchronized (this.lock) {
            if (!this.started) {
                return;
            }
        }
        resolveDependencies();
        scheduleJobs();
    }

    /**
     * started is already true whenever start() posts this. All items get the host before the first
     * resolve, so tasks are attached by the time their flags are set.
     */
    private void onStart() {
        synchronized (this.lock) {
            if (!this.started) {
                return;
            }
        }
        attachAll();
        resolveDependencies();
        scheduleJobs();
    }

    /**
     * A Persistent job replaces any earlier job with the same id. A OneShot job is appended even
     * if its id repeats. Any other type is dropped without notice.
     */
    private void registerJob(Job<JobHostParametersType> job) {
        switch (job.getType()) {
            case Persistent:
                removeJobById(job.getId());
                this.jobs.add(job);
                return;
            case OneShot:
                this.jobs.add(job);
                return;
            default:
                return;
        }
    }

    /**
     * Walks backwards so that removing an element does not shift the indices still to be visited.
     * Every match is removed, not only the first.
     */
    private void removeProvider(String id) {
        for (int index = this.providers.size() - 1; index >= 0; index--) {
            if (id.equals(this.providers.get(index).getId())) {
                this.providers.remove(index);
            }
        }
    }

    private void resolveDependencies() {
        synchronized (this.lock) {
            // registered holds every known id. states holds the enabled value of each id resolved
            // so far. remaining holds the pending tasks and Persistent jobs still to resolve.
            HashMap<String, Boolean> registered = new HashMap<>();
            HashMap<String, Boolean> states = new HashMap<>();
            List<QueuedTask<JobHostParametersType>> remaining = new ArrayList<>();
            seedStates(registered, states, remaining);
            // Resolve in passes, at most 100, until every remaining task has been resolved
            for (int pass = 0; remaining.size() > 0 && pass < 100; pass++) {
                // Example: job A depends on a disabled provider P, and job B depends on A. If A
                // comes first in the list, one pass resolves both, with A marked unmet. If B comes
                // first, B waits until pass two. Tasks in a dependency cycle never resolve, so the
                // cap ends the loop and leaves their earlier flags unchanged.
                remaining.removeAll(resolveReadyTasks(registered, states, remaining));
            }
        }
    }

    /**
     * Reached from the Runnable that addJob posts. It registers the job, then attaches the host
     * and recomputes, but only if the manager has started.
     */
    private void attachJob(Job<JobHostParametersType> job) {
        synchronized (this.lock) {
            registerJob(job);
            if (!this.started) {
                return;
            }
            job.attachHost(this.host);
        }
        resolveDependencies();
        scheduleJobs();
    }

    private void removeJobById(String id) {
        for (int index = this.jobs.size() - 1; index >= 0; index--) {
            if (id.equals(this.jobs.get(index).getId())) {
                this.jobs.remove(index);
            }
        }
    }

    /**
     * Providers count as already resolved: their flag is set to true and their enabled value is
     * recorded. OneShot jobs are recorded as false without being queued, so anything depending on
     * one resolves as unmet. Pending tasks and Persistent jobs are queued.
     */
    private void seedStates(Map<String, Boolean> registered, Map<String, Boolean> states, List<QueuedTask<JobHostParametersType>> remaining) {
        for (JobHostParamsProvider<JobHostParametersType> provider : this.providers) {
            provider.setDependenciesMet(true);
            registered.put(provider.getId(), Boolean.TRUE);
            states.put(provider.getId(), Boolean.valueOf(provider.isEnabled()));
        }
        for (PendingTask<JobHostParametersType> pendingTask : this.pendingTasks) {
            registered.put(pendingTask.getId(), Boolean.TRUE);
            remaining.add(pendingTask);
        }
        for (Job<JobHostParametersType> job : this.jobs) {
            registered.put(job.getId(), Boolean.TRUE);
            if (job.getType() == JobType.OneShot) {
                states.put(job.getId(), Boolean.FALSE);
                continue;
            }
            if (job.getType() == JobType.Persistent) {
                remaining.add(job);
            }
        }
    }

    @Override
    public void addJob(@NonNull final Job<JobHostParametersType> job) {
        synchronized (this.lock) {
            if (!this.started) {
                registerJob(job);
                return;
            }
        }
        this.host.taskManager.g(new Runnable() {
            @Override
            public void run() {
                JobManager.this.attachJob(job);
            }
        });
    }

    @Override
    public void addTask(@NonNull final JobHostParamsProvider<JobHostParametersType> jobHostParamsProvider) {
        synchronized (this.lock) {
            if (!this.started) {
                removeProvider(jobHostParamsProvider.getId());
                this.providers.add(jobHostParamsProvider);
                return;
            }
        }
        this.host.taskManager.g(new Runnable() {
            @Override
            public void run() {
                JobManager.this.attachProvider(jobHostParamsProvider);
            }
        });
    }

    @Override
    public boolean canRunJob(@NonNull Job<JobHostParametersType> job) {
        synchronized (this.lock) {
            return dependenciesMet(job.getDependencies(), collectProviderStates(), collectJobStates(), collectPendingTaskStates());
        }
    }

    @NonNull
    public static <JobHostParametersType extends JobHostParameters> JobQueue<JobHostParametersType> create(@NonNull TaskManagerApi taskManagerApi, @NonNull JobHostParametersType parameters) {
        return new JobManager<>(taskManagerApi, parameters);
    }

    private Map<String, Boolean> collectProviderStates() {
        HashMap<String, Boolean> states = new HashMap<>();
        Iterator<JobHostParamsProvider<JobHostParametersType>> iterator = this.providers.iterator();
        while (iterator.hasNext()) {
            JobHostParamsProvider<JobHostParametersType> provider = iterator.next();
            states.put(provider.getId(), Boolean.valueOf(provider.isEnabled()));
        }
        return states;
    }

    private Map<String, Boolean> collectPendingTaskStates() {
        HashMap<String, Boolean> states = new HashMap<>();
        Iterator<PendingTask<JobHostParametersType>> iterator = this.pendingTasks.iterator();
        while (iterator.hasNext()) {
            PendingTask<JobHostParametersType> pendingTask = iterator.next();
            states.put(pendingTask.getId(), Boolean.valueOf(pendingTask.isEnabled()));
        }
        return states;
    }

    @Override
    public void removeJob(@NonNull Job<JobHostParametersType> job) {
        synchronized (this.lock) {
            if (!this.started) {
                return;
            }
            if (job.getType() == JobType.OneShot) {
                this.jobs.remove(job);
            }
            resolveDependencies();
            scheduleJobs();
        }
    }

    @Override
    public void start() {
        synchronized (this.lock) {
            if (this.started) {
                return;
            }
            this.started = true;
        }
        this.host.taskManager.g(new Runnable() {
            @Override
            public void run() {
                JobManager.this.onStart();
            }
        });
    }

    @Override
    public void update() {
        this.host.taskManager.g(new Runnable() {
            @Override
            public void run() {
                JobManager.this.onUpdate();
            }
        });
    }

    /**
     * Attaches providers first, then pending tasks, then jobs, all under the lock.
     */
    private void attachAll() {
        synchronized (this.lock) {
            Iterator<JobHostParamsProvider<JobHostParametersType>> providerIterator = this.providers.iterator();
            while (providerIterator.hasNext()) {
                JobHostParamsProvider<JobHostParametersType> provider = providerIterator.next();
                provider.attachHost(this.host);
            }
            Iterator<PendingTask<JobHostParametersType>> pendingIterator = this.pendingTasks.iterator();
            while (pendingIterator.hasNext()) {
                PendingTask<JobHostParametersType> pendingTask = pendingIterator.next();
                pendingTask.attachHost(this.host);
            }
            Iterator<Job<JobHostParametersType>> jobIterator = this.jobs.iterator();
            while (jobIterator.hasNext()) {
                Job<JobHostParametersType> job = jobIterator.next();
                job.attachHost(this.host);
            }
        }
    }

    /**
     * Returns the tasks resolved in this pass. Each resolved task's enabled value is written to
     * states at once, so later tasks in the same pass can depend on it.
     */
    private List<QueuedTask<JobHostParametersType>> resolveReadyTasks(Map<String, Boolean> registered, Map<String, Boolean> states, List<QueuedTask<JobHostParametersType>> list) {
        List<QueuedTask<JobHostParametersType>> resolved = new ArrayList<>();
        Iterator<QueuedTask<JobHostParametersType>> iterator = list.iterator();
        nextTask:
        while (iterator.hasNext()) {
            QueuedTask<JobHostParametersType> task = iterator.next();
            boolean dependenciesMet = true;
            for (String dependency : task.getDependencies()) {
                // A known dependency that is not resolved yet defers this task to a later pass
                if (registered.containsKey(dependency) && !states.containsKey(dependency)) {
                    // Jumping out here also skips this task's remaining dependencies, so its flag
                    // stays untouched until a later pass.
                    continue nextTask;
                }
                // An id that was never registered is ignored, so a dependency on an unknown id
                // counts as met.
                if (registered.containsKey(dependency) && Boolean.FALSE.equals(states.get(dependency))) {
                    dependenciesMet = false;
                }
            }
            task.setDependenciesMet(dependenciesMet);
            states.put(task.getId(), Boolean.valueOf(task.isEnabled()));
            resolved.add(task);
        }
        return resolved;
    }

    /**
     * A OneShot job always reports false here, so a dependency on its id blocks until that job is
     * removed.
     */
    private Map<String, Boolean> collectJobStates() {
        HashMap<String, Boolean> states = new HashMap<>();
        for (Job<JobHostParametersType> job : this.jobs) {
            if (job.getType() == JobType.Persistent) {
                states.put(job.getId(), Boolean.valueOf(job.isEnabled()));
            } else if (job.getType() == JobType.OneShot) {
                states.put(job.getId(), Boolean.FALSE);
            }
        }
        return states;
    }

    private void scheduleJobs() {
        synchronized (this.lock) {
            HashMap<String, Boolean> scheduledIds = new HashMap<>();
            HashMap<String, Boolean> scheduledGroups = new HashMap<>();
            List<Job<JobHostParametersType>> candidates = new ArrayList<>();
            // Take at most one job per id and per non-empty group
            for (Job<JobHostParametersType> job : this.jobs) {
                // Any job whose isEnabled returns true is passed over here.
                if (job.isEnabled()) {
                    continue;
                }
                String id = job.getId();
                String group = job.getGroupId();
                // Example: jobs X and Y in group g and job Z in the empty group, none enabled. X
                // and Z are taken, and Y waits because X already claimed g. The empty group is
                // never recorded, so jobs in it are limited only by id.
                if (!scheduledIds.containsKey(id) && !scheduledGroups.containsKey(group)) {
                    candidates.add(job);
                    scheduledIds.put(id, Boolean.TRUE);
                    if (!group.isEmpty()) {
                        scheduledGroups.put(group, Boolean.TRUE);
                    }
                }
            }
            // Runs while this method still holds the lock.
            startJobs(candidates);
        }
    }

    private void startJobs(List<Job<JobHostParametersType>> list) {
        // The states are read once before the loop, so a job started earlier in this loop does not
        // change what later candidates see.
        Map<String, Boolean> providerStates = collectProviderStates();
        Map<String, Boolean> jobStates = collectJobStates();
        Map<String, Boolean> pendingStates = collectPendingTaskStates();
        for (Job<JobHostParametersType> job : list) {
            if (!dependenciesMet(job.getDependencies(), providerStates, jobStates, pendingStates)) {
                continue;
            }
            // An already started job is resumed. Any other job starts only if canStart returns
            // true. A job whose dependencies fail is neither started nor resumed.
            if (job.isStarted()) {
                job.resume();
            } else if (job.canStart()) {
                job.start();
            }
        }
    }

    /**
     * A dependency fails when any of the three maps holds false for it. An id absent from every
     * map, or true wherever it appears, passes. An empty dependency list always passes.
     */
    private boolean dependenciesMet(List<String> dependencies, Map<String, Boolean> providerStates, Map<String, Boolean> jobStates, Map<String, Boolean> pendingStates) {
        for (String dependency : dependencies) {
            Boolean providerState = providerStates.get(dependency);
            if (providerState != null && !providerState.booleanValue()) {
                return false;
            }
            Boolean jobState = jobStates.get(dependency);
            if (jobState != null && !jobState.booleanValue()) {
                return false;
            }
            Boolean pendingState = pendingStates.get(dependency);
            if (pendingState != null && !pendingState.booleanValue()) {
                return false;
            }
        }
        return true;
    }
}
