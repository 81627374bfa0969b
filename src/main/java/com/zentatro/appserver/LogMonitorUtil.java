/*
 * Publishes log entries to the Redis channel named log for monitoring. Each call packs service
 * type, instance id, level and text into a LogInfo, converts it to JSON with Gson, and publishes
 * it through the device's original buffer.
 */
package com.zentatro.appserver;

import com.zentatro.redis.RedisDevice;
import com.google.gson.Gson;

/**
 * 
 * 发布-订阅，向消息中心发布日志消息，供监控使用
 *
 */
public class LogMonitorUtil {
	RedisDevice device;
	private static Gson gson = new Gson();
	
	public LogMonitorUtil(String hostId, String pwd) {
		device = new RedisDevice(hostId, pwd);
	}
	
	/**
	 * 
	 * @param serverType	服务类型
	 * @param instanceId	实例ID
	 * @param level			日志等级
	 * @param info			日志消息体
	 */
	public void addLogInfo(String serverType, String instanceId, String level, String info){
		LogInfo lInfo = new LogInfo();
		lInfo.setServerType(serverType);
		lInfo.setInstanceId(instanceId);
		lInfo.setLevel(level);
		lInfo.setInfo(info);
		device.getOriginalBuffer().publish("log", gson.toJson(lInfo));
	}
	
	
	
	public static void main(String[] args) {
		// The host is read from the redis.host property as host:port, and the password is empty.
		LogMonitorUtil util = new LogMonitorUtil(System.getProperty("redis.host", "172.16.2.229:6379"), "");
		
		util.addLogInfo("ces", "ces-1", "info", "sss123");
	}
}
