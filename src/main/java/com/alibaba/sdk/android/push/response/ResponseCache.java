/*
 * Keeps the latest response string for each of request types 1 to 4, stamped with the time it was
 * stored. getEntry can then hand back a recent result, and returns null once five seconds have
 * passed. Entries sit in a ConcurrentHashMap keyed by type, and put replaces any earlier entry of
 * that type.
 */
package com.alibaba.sdk.android.push.response;

import java.util.concurrent.ConcurrentHashMap;

public class ResponseCache {

    private ConcurrentHashMap<Integer, CacheEntry> entries = new ConcurrentHashMap<Integer, CacheEntry>();
    // Entries are valid for 5 seconds after they were stored.
    private boolean isExpired(long putTime, long targetTime) {
        // Because the test is >=, an entry stored at 1000 ms is still returned at 5999 ms and
        // counts as expired from 6000 ms on.
        return targetTime - putTime >= 5 * 1000;
    }
    public CacheEntry getEntry(int type) {
        if (entries == null) {
            return null;
        }
        CacheEntry entry = entries.get(type);
        if (entry == null) return null;
        // An expired entry is not removed here. It stays in the map and keeps yielding null until
        // put replaces it.
        if (isExpired(entry.getTimestamp(), System.currentTimeMillis())) return null;
        return entry;
    }

    public void put(int type, String result) {
        if (entries == null) {
            return;
        }
        long time = System.currentTimeMillis();
        CacheEntry cacheEntry = null;
        // Types outside 1 to 4 match no case and are dropped, so getEntry never finds them.
        switch (type) {
            case 1:
                cacheEntry = new CacheEntry("1", result, time);
                entries.put(1, cacheEntry);
                break;
            case 2:
                cacheEntry = new CacheEntry("2", result, time);
                entries.put(2, cacheEntry);

                break;
            case 3:
                cacheEntry = new CacheEntry("3", result, time);
                entries.put(3, cacheEntry);

                break;
            case 4:
                cacheEntry = new CacheEntry("4", result, time);
                entries.put(4, cacheEntry);
                break;
        }
    }

    /**
     * Holds one cached response. The type string is stored, but only content and timestamp can be
     * read back.
     */
    class CacheEntry {
        private String content;
        private String type;
        private long timestamp;

        public CacheEntry(String type, String content, long timestamp) {
            this.type = type;
            this.content = content;
            this.timestamp = timestamp;
        }

        public String getContent() {
            return content;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
