/*
 * Builds one shared set of three executors eagerly when the class loads and hands them out through
 * getInstance.
 */
package com.alvonia.insight.executors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

	private static final ThreadPools instance = new ThreadPools();
	private final ScheduledThreadPoolExecutor scheduledExecutor;
	private final ThreadPoolExecutor threadPoolExecutor;
	private final ExecutorService cachedExecutor;
	
	private ThreadPools() {
		this.scheduledExecutor = new ScheduledThreadPoolExecutor(1);
		// With no core threads and an unbounded queue, at most one worker runs, so tasks execute
		// one at a time in submission order; that worker ends after 60 idle seconds.
		this.threadPoolExecutor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		this.cachedExecutor = Executors.newCachedThreadPool();
		// The keep-alive is set first because allowCoreThreadTimeOut(true) rejects a non-positive
		// keep-alive; together these calls let the single scheduler thread exit after 60 idle
		// seconds.
		this.scheduledExecutor.setKeepAliveTime(60L, TimeUnit.SECONDS);
		this.scheduledExecutor.allowCoreThreadTimeOut(true);
	}
	
	public static ThreadPools getInstance() {
		return instance;
	}
	
	/**
	 * An executor suitable for very short-lived tasks
	 */
	public ExecutorService getCachedExecutor() {
		return cachedExecutor;
	}
	
	public ScheduledExecutorService getScheduledExecutor() {
		return scheduledExecutor;
	}
	
	public ThreadPoolExecutor getThreadPoolExecutor() {
		return threadPoolExecutor;
	}
}
