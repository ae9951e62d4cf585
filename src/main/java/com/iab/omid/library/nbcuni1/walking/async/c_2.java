/*
 * Runs queued tasks one at a time. b registers this object as the task's callback and enqueues it.
 * The private a then takes the next queued task and hands it the single-thread executor. When a
 * task finishes, the callback a clears the running slot and starts the next one.
 */
package com.iab.omid.library.nbcuni1.walking.async;

import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Instrumented
public class c_2 implements b_2.a_2 {

    private final ArrayDeque<b_2> c = new ArrayDeque<b_2>();

    private b_2 d = null;

    private final BlockingQueue<Runnable> a = new LinkedBlockingQueue<Runnable>();
    private final ThreadPoolExecutor b = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, a);

    private void a() {
        // Removes and returns the first element
        // Returns null if it's empty
        d = c.poll();

        // An empty queue leaves d null, so the next b call starts its task at once.
        if (d != null) {
            d.a(b);
        }
    }

    @Override
    public void a(b_2 task) {
        d = null;
        a();
    }

    public void b(b_2 task) {
        task.a(this);

        c.add(task);
        // A non-null d means a task is running; the callback of the finishing task picks this one
        // up.
        if (d == null) {
            a();
        }
    }

}
