/*
 * Asks for garbage collection every two minutes until interrupted.
 */
package com.zalnoza.usertools.sync;

final class GcScheduler implements Runnable {
	public void run() {
		try {
			while (true) {
				Thread.sleep(1000 * 60 * 2);
				System.gc();
			}
		} catch (Exception e) {
		}
	}
}
