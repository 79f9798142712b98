/*
 * Holds one process-wide set of RecordItem results with a timestamp and a flag, all reached
 * through getInstance. Callers store values with the setters and read them back later. clear drops
 * the records and sets the timestamp to -1 but leaves the flag as it is.
 */
package com.belbeza.lucid.mobile.app.service.cache;

import app.keys.mobile.core.data.util.CollectionUtils;

import com.belbeza.lucid.mobile.app.service.model.RecordItem;

import java.util.List;

public class ResultCache {
    private static ResultCache instance;

    private List<RecordItem> records;
    private long timestamp;
    private boolean flagged;

    private ResultCache() {
    	/* does nothing */
	}

	/**
	 * Creates the single instance on first use and checks again inside the class lock, so two
	 * threads that race on first use still create only one.
	 */
	public static ResultCache getInstance() {
        if (instance == null) {
			synchronized (ResultCache.class) {
				if (instance == null) {
					instance = new ResultCache();
				}
			}
        }
        return instance;
    }

	public List<RecordItem> getRecords() {
        return records;
    }

	public long getTimestamp() {
        return timestamp;
    }

	public boolean hasRecords() {
        return CollectionUtils.isNotEmpty(records);
    }

	public boolean isFlagged() {
        return flagged;
    }

	public void clear() {
        records = null;
        timestamp = -1L;
    }

	public void setRecords(List<RecordItem> list) {
        records = list;
    }

	public void setFlagged(boolean flag) {
        flagged = flag;
    }

	public void setTimestamp(long value) {
        timestamp = value;
    }
}
