/*
 * Base visitor for page walks: accept passes each item to handle, which may call match or stop to
 * flag that item, and reset clears both flags before the next item.
 */
package app.pages;

public abstract class BasePage<T> {
	private boolean stopped;
	private boolean matched;
	private int matchCount;

	public boolean isStopped() {
		return stopped;
	}

	public boolean isMatched() {
		return matched;
	}

	public void accept(T item) {
		handle(item);
	}

	public void stop() {
		stopped = true;
	}

	public void match() {
		++matchCount;
		matched = true;
	}

	public void reset() {
		stopped = false;
		matched = false;
	}

	public void end() {
	}

	public void begin() {
	}

	public abstract void handle(T item);
}
