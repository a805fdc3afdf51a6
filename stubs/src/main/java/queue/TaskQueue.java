package queue;

import java.util.ArrayDeque;

import dispatch.Dispatcher;

/** Stand-in for kotlinx.coroutines' limited-parallelism task queue: tasks wait in order for its worker. */
public final class TaskQueue {
    public final ArrayDeque<Runnable> tasks = new ArrayDeque<>();
    public Dispatcher dispatcher;

    public synchronized Runnable poll() {
        return tasks.poll();
    }
}
