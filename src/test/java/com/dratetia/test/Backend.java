package com.dratetia.test;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stub.BackendStub;

/**
 * What the screen tests share: the backend stand-in on 127.0.0.1, the app's prefs, and waiting
 * for loopj's replies, which arrive on the main looper.
 */
public final class Backend {

	private Backend() {
	}

	public static BackendStub start() {
		try {
			return BackendStub.shared();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app_share", Context.MODE_PRIVATE);
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	public static void waitFor(Callable<Boolean> done) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				ShadowLooper.idleMainLooper();
				if (done.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					fail("no reply in time");
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
