package com.velratix.android.tool;

/**
 * Result 6 of LocationClient.getLocation means the request came too soon after the last one:
 * wait a second, then ask again.
 */
class LocationFetchTask implements Runnable {
	final LocationHelper owner;

	LocationFetchTask(LocationHelper owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			// An interrupt during the wait drops the retry instead of asking again at once.
			return;
		}
		owner.retryLocation();
	}
}
