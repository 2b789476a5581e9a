/*
 * Resumes playback on the observer's device through its source's controlDevice.
 */
package app.amazon;

class PlayRunnable implements Runnable {

	final PostObserver observer;

	PlayRunnable(PostObserver outerInstance) {

		this.observer = outerInstance;
	}

	@Override
	public void run() {

		observer.source.controlDevice("play", observer.device);
	}
}
