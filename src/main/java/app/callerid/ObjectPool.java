package app.callerid;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps released objects in one queue per key and hands them out again, so that costly objects
 * (ciphers with a derived key) are built once per key. Subclasses say how an object is built and
 * how a reused one is set up for its next use.
 */
public abstract class ObjectPool {

	protected final Map<String, Queue<Object>> table = new ConcurrentHashMap<>();

	public abstract Object createObject(String key, byte[] ivBytes, byte[] metadata);

	public abstract void initObject(Object object, byte[] initParams);

	/**
	 * Takes a released object for the key and sets it up with the metadata, or builds a new one
	 * when none is free. The key's queue exists afterwards, so release can offer into it.
	 */
	public final Object acquire(String key, byte[] ivBytes, byte[] metadata) {
		Queue<Object> queue = table.get(key);
		if (queue == null) {
			table.put(key, queue = new ConcurrentLinkedQueue<>());
		}
		Object object = queue.poll();
		if (object == null) {
			return createObject(key, ivBytes, metadata);
		}
		initObject(object, metadata);
		return object;
	}
}
