package com.gi.libraryutility.throttle;

/**
 * Allows an action at most once per interval.
 */
public class RateLimiter {
	public int count = 0;

	public long windowEnd = 0;

	public long previousWindowEnd = 0;

	public long interval = 1000;

	public long lastTime = 0;

	public RateLimiter(long milliseconds) {
		interval = milliseconds;
		// The constructor takes the first permit, so the next tryAcquire succeeds only after more
		// than interval milliseconds.
		tryAcquire();
	}

	/**
	 * Try to acquire. Returns true if there is permission, false otherwise.
	 */
	public boolean tryAcquire() {
		lastTime = System.currentTimeMillis();
		boolean isEligible = false;

		// Strictly greater: with interval 1000 and a permit at t=0, a call at t=1000 is refused
		// and one at t=1001 is allowed.
		if (lastTime > windowEnd) {
			previousWindowEnd = windowEnd;
			windowEnd = lastTime + interval;
			count++;
			isEligible = true;
		}

		return isEligible;
	}
}
