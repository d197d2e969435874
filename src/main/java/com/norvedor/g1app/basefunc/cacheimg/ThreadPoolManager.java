package com.norvedor.g1app.basefunc.cacheimg;

import java.util.LinkedList;

/**
 * Runs ThreadPoolTasks on a fixed number of worker threads. Type 0 takes queued tasks first in
 * first out; type 1 takes the newest first, so the images of the rows just scrolled to load first.
 */
public class ThreadPoolManager {
	public static final int TYPE_FIFO = 0;
	public static final int TYPE_LIFO = 1;

	private final int type;
	private final int poolSize;
	private final LinkedList<ThreadPoolTask> asyncTasks = new LinkedList<ThreadPoolTask>();
	private Thread[] workers;

	public ThreadPoolManager(int type, int poolSize) {
		this.type = (type == TYPE_LIFO) ? TYPE_LIFO : TYPE_FIFO;
		this.poolSize = poolSize > 0 ? poolSize : 1;
	}

	/**
	 * Starts the worker threads; later calls do nothing.
	 */
	public synchronized void start() {
		if (workers == null) {
			workers = new Thread[poolSize];
			for (int i = 0; i < poolSize; i++) {
				workers[i] = new Thread(new Worker(), "ThreadPoolManager-" + i);
				workers[i].setDaemon(true);
				workers[i].start();
			}
		}
	}

	public void addAsyncTask(ThreadPoolTask task) {
		synchronized (asyncTasks) {
			asyncTasks.addLast(task);
			asyncTasks.notify();
		}
	}

	private ThreadPoolTask takeAsyncTask() throws InterruptedException {
		synchronized (asyncTasks) {
			while (asyncTasks.isEmpty()) {
				asyncTasks.wait();
			}
			return type == TYPE_FIFO ? asyncTasks.removeFirst() : asyncTasks.removeLast();
		}
	}

	private class Worker implements Runnable {
		@Override
		public void run() {
			while (true) {
				ThreadPoolTask task;
				try {
					task = takeAsyncTask();
				} catch (InterruptedException e) {
					return;
				}
				try {
					task.run();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
