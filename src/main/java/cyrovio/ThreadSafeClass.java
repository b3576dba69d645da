package cyrovio;

/**
 * Synchronized holder for one object handed between threads.
 */
public class ThreadSafeClass {
	/**
	 * Read and written only under the instance lock, so a reference set by one thread is visible
	 * to a get in another.
	 */
	private Object obj;

	/** Stores the object (null allowed). */
	public synchronized void setObj(Object obj) {
		this.obj = obj;
	}

	/** Returns the stored object. */
	public synchronized Object getObj() {
		return obj;
	}
}
