package com.wellalix.yood;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.wellalix.yood.activity.MainActivity;
import com.wellalix.yood.activity.SplashScreenActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import searchproxy.SearchProxy;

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

	/**
	 * Serves, through the search proxy's stand-in, four places around the device's location
	 * (40, -75): Near Pizza 200 m (rating 3), Slice House 800 m (4.5), Far Pizza 3 km (5) and
	 * Sushi Bar 100 m, and points the app at it.
	 */
	public static SearchProxy serve(File folder) throws Exception {
		File places = new File(folder, "places.json");
		Files.write(places.toPath(), ("["
				+ place("near", "Near Pizza", "pizza", 3, 40.0018) + ","
				+ place("slice", "Slice House", "pizza", 4.5, 40.0072) + ","
				+ place("far", "Far Pizza", "pizza", 5, 40.027) + ","
				+ place("sushi", "Sushi Bar", "japanese", 4, 40.0009) + "]").getBytes(StandardCharsets.UTF_8));
		SearchProxy proxy = new SearchProxy(places, 0);
		System.setProperty("yood.search.url", proxy.url());
		Location location = new Location(LocationManager.NETWORK_PROVIDER);
		location.setLatitude(40);
		location.setLongitude(-75);
		location.setTime(System.currentTimeMillis());
		LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
		return proxy;
	}

	private static String place(String id, String name, String category, double rating, double latitude) {
		return "{\"yelp_id\":\"" + id + "\",\"name\":\"" + name + "\",\"category\":\"" + category
				+ "\",\"phone\":\"555-0100\",\"rating\":" + rating + ",\"latitude\":" + latitude
				+ ",\"longitude\":-75,\"address\":[\"1 Main St\",\"" + name + " Town\"]}";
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
