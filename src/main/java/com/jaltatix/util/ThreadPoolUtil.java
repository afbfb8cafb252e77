/*
 * Runs tasks on one shared pool built on first use, under the class lock. It keeps four core
 * threads; because the queue is unbounded, extra tasks wait in the queue instead of starting more
 * threads.
 */
package com.jaltatix.util;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    private static ThreadPoolExecutor pool;

    public static synchronized void execute(Runnable runnable) {
        if(pool == null){
            pool = new ThreadPoolExecutor(4, 8, 60000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());
        }
        pool.execute(runnable);
    }
}
