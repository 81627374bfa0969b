/*
 * Runs a background thread that, every 30 seconds, samples this JVM's memory figures and live
 * threads and writes them as JSON through device.set, keyed by the instance id and metric.
 * setProductInfo must be called before start, because run reads instanceId on each pass.
 * getMonitorInfo builds one MonitorInfo snapshot holding a timestamp, heap sizes in whole
 * megabytes, and the names of the threads found from the root thread group.
 */
package com.zentatro.appserver;

import com.zentatro.redis.RedisDevice;
import com.google.gson.Gson;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class ServiceInfoTask extends Thread{
	private static final Logger logger = Logger.getLogger(ServiceStatusTask.class
			.getName());
	RedisDevice device;
	private String instanceId;
	private Gson gson = new Gson();

    public ServiceInfoTask(String hostId, String pwd) {
    		setName("ServiceInfoTask");
    		device = new RedisDevice(hostId, pwd);
    	}
    
	
	/**
	 * 设置服务属性
	 * @param instanceId
	 */
	public void setProductInfo(String instanceId){
		this.instanceId = instanceId;
	}
	
	@Override
	public void run() {
		// The loop never exits. An interrupt is only logged, and the next sample is taken at once.
		while (true) {
			MonitorInfo info = getMonitorInfo();
			device.set(instanceId, "metric", gson.toJson(info));
			try {
				Thread.sleep(1000 * 30);	//30s
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}
    
    /**
     * 获取当前java进程内存占用信息，包括空闲内存，最大内存，总内存，已使用的Mem
     */
    public MonitorInfo getMonitorInfo() {
		MonitorInfo info = new MonitorInfo();
		
		Timestamp stamp = new Timestamp(System.currentTimeMillis());
		info.setGetTime(stamp.toString());
    	
    	long freeMemory = Runtime.getRuntime().freeMemory();
        long totalMemory = Runtime.getRuntime().totalMemory();
        long maxsMemory = Runtime.getRuntime().maxMemory();
        // Integer division truncates. For example, 1,610,612,736 bytes becomes 1536 M, and
        // anything under 1 MiB becomes 0.
        freeMemory = freeMemory / 1024 / 1024;
        totalMemory = totalMemory / 1024 / 1024;
        maxsMemory = maxsMemory / 1024 / 1024;
        logger.info("### free mem " + freeMemory + "M | " + "total mem " + totalMemory + "M | " + "max mem " + maxsMemory
                + "M");
        // Used memory is derived from the truncated megabyte values, so it can differ by one from
        // the exact figure.
        long usedMem = totalMemory - freeMemory;
        logger.info("#### used mem " + (usedMem) + "M");
        
        info.setFreeMemory(freeMemory);
        info.setTotalMemory(totalMemory);
        info.setMaxsMemory(maxsMemory);
        info.setUsedMem(usedMem);
        
        //线程信息
        ThreadGroup group = Thread.currentThread().getThreadGroup();
        ThreadGroup topGroup = group;
         
        /* 遍历线程组树，获取根线程组 */
        while ( group != null ) {
            topGroup = group;
            group = group.getParent();
        }
        /* 激活的线程数加倍 */
        int estimatedSize = topGroup.activeCount() * 2;
        Thread[] slackList = new Thread[estimatedSize];
         
        /* 获取根线程组的所有线程 */
        int actualSize = topGroup.enumerate(slackList);
        /* copy into a list that is the exact size */
        Thread[] list = new Thread[actualSize];
        // Trimming removes the unused null slots, so the count and the loop below see only real
        // threads.
        System.arraycopy(slackList, 0, list, 0, actualSize);
        info.setThreadNum(list.length);
        for (Thread thread : list) {
        	info.getThreadNames().add(thread.getName());
		}
        return info;
	}
    
    
    
    
    
    
	public static void main(String[] args) {
		ServiceInfoTask task = new ServiceInfoTask(System.getProperty("redis.host", "172.16.2.229:6379"), "");
		task.setProductInfo("test-1");
		task.start();
	}
}
