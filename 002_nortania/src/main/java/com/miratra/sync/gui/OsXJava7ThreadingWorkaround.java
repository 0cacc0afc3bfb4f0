/*
 * Static handoff state for a native callback. proc runs the stored task and then the stored
 * callable. It records into failure any exception from the callable (wrapped in CallbackException)
 * or any throwable from the task. It counts the latch down in finally. latch, task and callable
 * must all be assigned before proc is called.
 */
package com.miratra.sync.gui;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import nortania.StringUtils;
import nortania.SystemProperties;

public class OsXJava7ThreadingWorkaround {
	private static final String workaroundForceProperty = StringUtils.nullToEmpty(SystemProperties.getPrefixedProperty("threadingWorkaround.force"));

	private static CountDownLatch latch;
	private static ThreadingTask task;
	private static Callable callable;
	private static Throwable failure;

	// Native callback: runs the pending task and callable, records any failure and releases the waiting thread.
	public static long proc(long handle, long arg) {
		try {
			task.execute();
			try {
				callable.call();
			} catch (Exception e) {
				failure = new CallbackException(e);
			}
		} catch (Throwable e) {
			failure = e;
		} finally {
			latch.countDown();
		}
		return 0L;
	}

	/**
	 * Looks up a public no-argument method by name, including inherited ones, and invokes it. Any
	 * failure, lookup or invocation, is wrapped in MethodInvocationException.
	 */
	static Object invokeByName(Object object, String name) {
		try {
			Method method = object.getClass().getMethod(name);
			return method.invoke(object);
		} catch (Exception e) {
			throw new MethodInvocationException(e);
		}
	}
}
