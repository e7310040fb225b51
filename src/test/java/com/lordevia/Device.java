package com.lordevia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import promo.PromoServer;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Does the device's part: knows the sounds, and starts each activity from the intent the app sends. */
final class Device {
	static {
		// Unless a test has brought up the promotion server's stand-in, the app's downloads go to a
		// closed port on this machine.
		if (System.getProperty("http.proxyHost") == null) {
			try {
				// Runs when Device is loaded, and only if no proxy is set yet. A server that a
				// test starts later takes these properties over, and its stop also leaves them
				// pointing at a closed port.
				PromoServer none = new PromoServer(PromoServer.FILES);
				none.useAsProxy();
				none.stop();
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		}
	}

	private Device() {
	}

	static SharedPreferences settings() {
		// The tests seed and read the app's stored values through this file name, so it has to
		// match the name the app uses.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ANIMAL_MEMORY", 0);
	}

	/** Starts the app from the manifest's launcher intent, as the home screen does. */
	static Activity launch() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.lordevia");
		return start(launcher);
	}

	/** Starts the activity that an intent names, as Android does; the sounds are known to the device. */
	static Activity start(Intent intent) {
		// Every sound reports 200 ms and no delay. ShadowMediaPlayer throws for a data source it
		// has no info for.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
		try {
			// An intent without a component, that is an implicit one, fails here with a
			// NullPointerException.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Starts the activity that the given one asked for last. */
	static Activity follow(Activity from) {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** Waits until the AsyncTasks started so far have run: the default executor runs them in turn. */
	static void awaitBackgroundTasks() throws InterruptedException {
		CountDownLatch done = new CountDownLatch(1);
		// This is queued after every task already given to the serial executor, so the count drops
		// only once those have run.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		if (!done.await(20, TimeUnit.SECONDS)) {
			throw new AssertionError("the background tasks did not end");
		}
	}
}
