/*
 * Snapshot of memory figures and threads, filled through setters and by adding to the thread-name
 * list; JobsTest reads it back as JSON stored under the key plus ":metric".
 */
package com.zentatro.appserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 进程内存(MiB)和线程信息，由ServiceInfoTask以JSON写入redis
 */
public class MonitorInfo {
	private String getTime;
	private long freeMemory;
	private long totalMemory;
	private long maxsMemory;
	/**
	 * JobsTest expects totalMemory minus freeMemory here, e.g. 256 minus 56 gives 200.
	 */
	private long usedMem;
	private int threadNum;
	private List<String> threadNames = new ArrayList<String>();

	public void setGetTime(String getTime) {
		this.getTime = getTime;
	}

	public void setFreeMemory(long freeMemory) {
		this.freeMemory = freeMemory;
	}

	public void setTotalMemory(long totalMemory) {
		this.totalMemory = totalMemory;
	}

	public void setMaxsMemory(long maxsMemory) {
		this.maxsMemory = maxsMemory;
	}

	public void setUsedMem(long usedMem) {
		this.usedMem = usedMem;
	}

	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	public List<String> getThreadNames() {
		return threadNames;
	}
}
