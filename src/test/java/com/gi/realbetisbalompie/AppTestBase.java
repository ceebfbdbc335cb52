package com.gi.realbetisbalompie;

import android.os.Looper;

import com.gi.pushlibrary.PushManager;
import com.gi.realbetisbalompie.cache.DataManager;
import com.gi.twitterlibrary.manager.TwitterManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import standin.StandInServer;

/**
 * Starts the stand-in servers once and clears the app's static caches before each test, so every
 * test starts the app as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected static StandInServer server;

	@Before
	public void startServerAndClearCaches() throws Exception {
		if (server != null) {
			server.stop();
		}
		server = StandInServer.start(new File("stubs/content"));
		for (Class<?> type : new Class<?>[] { DataManager.class, PushManager.class, TwitterManager.class }) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
	}

	/** Waits, running the main looper, until the condition holds or ten seconds have passed. */
	protected static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		return condition.call();
	}

	/** Runs the main looper and background tasks until both are idle, or the time runs out. */
	protected static void settle() {
		long end = System.currentTimeMillis() + 15000;
		do {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
			ShadowLooper.idleMainLooper();
		} while (!idle() && System.currentTimeMillis() < end);
	}

	private static boolean idle() {
		return Shadows.shadowOf(Looper.getMainLooper()).isIdle() && android.os.AsyncTask.THREAD_POOL_EXECUTOR instanceof java.util.concurrent.ThreadPoolExecutor
				&& ((java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0;
	}

	/** Starts the launcher and returns the HomeMenu it opens. */
	protected static HomeMenu startApp() {
		return startAppController().get();
	}

	/** Starts the launcher and returns the controller of the HomeMenu it opens. */
	protected static ActivityController<HomeMenu> startAppController() {
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();
		settle();
		ActivityController<HomeMenu> next = Robolectric.buildActivity(HomeMenu.class, Shadows.shadowOf(main.get()).getNextStartedActivity()).setup();
		settle();
		return next;
	}
}
