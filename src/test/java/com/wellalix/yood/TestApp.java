package com.wellalix.yood;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.wellalix.yood.activity.MainActivity;
import com.wellalix.yood.activity.SplashScreenActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as its launcher does, and clears what the JVM keeps between tests. */
public final class TestApp {

	/** The singletons keep their first Context, and Robolectric keeps their classes between tests. */
	public static void reset() throws Exception {
		for (Class<?> singleton : new Class<?>[] { SearchManager.class, TypeManager.class, SearchSettings.class,
				FavoritesManager.class }) {
			Field instance = singleton.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** The launcher's intent, the splash's three seconds, then the MainActivity it opens. */
	public static ActivityController<MainActivity> launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.wellalix.yood");
		assertNotNull(launcher);
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(splash.isFinishing());
		return Robolectric.buildActivity(MainActivity.class, next(splash)).setup();
	}

	/** The activity's next started intent, which must resolve through the manifest. */
	public static Intent next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNotNull(intent);
		assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
		return intent;
	}

	/** Idles the main looper until the condition holds, as background work posts to it. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
