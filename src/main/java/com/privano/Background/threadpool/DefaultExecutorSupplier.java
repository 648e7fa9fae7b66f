package com.privano.Background.threadpool;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One shared pool for background work and an executor that runs on the main thread.
 */
public class DefaultExecutorSupplier {

    private static DefaultExecutorSupplier instance;
    private final ThreadPoolExecutor backgroundTasks;
    private final Executor mainThreadTasks;

    private DefaultExecutorSupplier() {
        int cores = Runtime.getRuntime().availableProcessors();
        backgroundTasks = new ThreadPoolExecutor(cores, cores * 2, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>());
        Handler handler = new Handler(Looper.getMainLooper());
        mainThreadTasks = handler::post;
    }

    public static synchronized DefaultExecutorSupplier getInstance() {
        if (instance == null) {
            instance = new DefaultExecutorSupplier();
        }
        return instance;
    }

    public ThreadPoolExecutor forBackgroundTasks() {
        return backgroundTasks;
    }

    public Executor forMainThreadTasks() {
        return mainThreadTasks;
    }
}
