/*
 * A fixed-size map that drops its least recently used entry once a put takes it past maxSize; get
 * and put share one lock.
 */
package com.google.phonenumbers.util;

import java.util.LinkedHashMap;
import java.util.Map;

class LruCache<T1, T2> {

	// Least recently used stuff gets removed first.
	private LinkedHashMap map;
	
	int maxSize;

	public LruCache(int maxSize) 
	{
		this.maxSize = maxSize;
		// The true flag keeps access order, so get moves a key to the end; a capacity of
		// maxSize*4/3+1 at load factor 0.75 holds maxSize entries without a rehash, e.g. 100 gives
		// 134.
		map = new LinkedHashMap(maxSize * 4/3 + 1, 0.75f, true) {
		    @Override
		    protected boolean removeEldestEntry(Map.Entry eldest) {
		        return size() > LruCache.this.maxSize;
		    }
		};
	}
	
	/**
	 * Synchronized even for reads, because in an access-ordered map get relinks the entry it
	 * finds.
	 */
	public synchronized T2 get(T1 key) {		
		return (T2)map.get(key);
	}
	
	public synchronized void put(T1 key, T2 value)
	{
		map.put(key, value);
	}
	
}
