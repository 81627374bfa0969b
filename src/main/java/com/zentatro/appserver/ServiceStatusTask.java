package com.zentatro.appserver;

import com.zentatro.redis.RedisDevice;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

import redis.clients.jedis.JedisPubSub;

/**
 * 
 * 启动线程，规律向redis中写入server的状态信息
 *
 */
public class ServiceStatusTask extends Thread{

	private static final Logger log = Logger.getLogger(ServiceStatusTask.class.getName());
	RedisDevice device;
	private String instanceId;
	private String version;
	
	public ServiceStatusTask(String hostId, String pwd) {
		setName("ServiceStatusTask");
		device = new RedisDevice(hostId, pwd);
	}
	
	
	/**
	 * 设置服务属性
	 * @param instanceId
	 * @param version
	 */
	public void setProductInfo(String instanceId, String version){
		this.instanceId = instanceId;
		this.version = version;
	}
	
	/**
	 * 订阅其他管理信息
	 * @param topic
	 * @param pubSub
	 */
	public void subscriberInfo(String topic, JedisPubSub pubSub){
		// Each subscription gets its own thread, because subscribing blocks until it ends.
		SubThread subThread = new SubThread(device, topic, pubSub);
		subThread.start();
	}
	
	public void run() {
		Timestamp stamp = new Timestamp(System.currentTimeMillis());
		
		while (true) {
			// The 6 s TTL is renewed every 2 s. The key survives two missed renewals and
			// disappears about 6 s after the loop stops. The version and start time are written
			// again each time, so a key lost while Redis was unreachable comes back.
			device.set(instanceId, null, version+" | "+stamp.toString());		
			device.expire(instanceId, null,6);
			try {
				Thread.sleep(2 * 1000);
			} catch (InterruptedException e) {
				log.error(e);
			}
		}
	}
	
	public static void main(String[] args) {
		ServiceStatusTask task = new ServiceStatusTask(System.getProperty("redis.host", "172.16.2.229:6379"), "");
		task.setProductInfo("test-1", "1.22");
		task.subscriberInfo("log", new LogSubscriber());
		task.start();
	}
}
