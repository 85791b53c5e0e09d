package com.ixdavo;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * On a device SystemClock.sleep blocks its thread for that long; Robolectric's only moves its
 * clock on. The app's socket, tunnel and push threads poll with it, so off the main thread
 * this sleeps for real, as on a device, and the clock moves with the tests' own waiting.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class DeviceSleepShadow extends ShadowPausedSystemClock {
	@Implementation
	protected static void sleep(long millis) {
		if (Looper.getMainLooper() != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
			ShadowPausedSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
