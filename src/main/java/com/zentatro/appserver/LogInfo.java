/*
 * Holds one log entry as four strings set through setters; JobsTest expects them published as JSON
 * keys in this field order.
 */
package com.zentatro.appserver;

/**
 * 日志消息，由LogMonitorUtil以JSON发布到频道"log"
 */
public class LogInfo {
	private String serverType;
	private String instanceId;
	private String level;
	private String info;

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
