/*
 * Runs submitted work on one shared cached pool, which creates threads as they are needed and
 * reuses idle ones.
 */
package com.jaldevio.app.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool of daemon threads for background work.
 */
public class ThreadPoolUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "ThreadPoolUtils");
        // Daemon threads don't keep the JVM alive, so pending work won't block the process from
        // exiting.
        thread.setDaemon(true);
        return thread;
    });

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
