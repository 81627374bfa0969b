/*
 * Runs one blocking Redis subscription on its own thread so the caller is not held up. run hands
 * the channel and listener to RedisDevice.subscribeTopic, which returns only when the subscription
 * ends or fails.
 */
package com.zentatro.appserver;

import com.zentatro.redis.RedisDevice;

import org.apache.log4j.Logger;

import redis.clients.jedis.JedisPubSub;

public class SubThread extends Thread{
	private static Logger logger = Logger.getLogger(SubThread.class.getName());
	private final RedisDevice device;
	private String channel = "";
	private JedisPubSub subscriber;
	
	   
	public SubThread( RedisDevice device, String channel,  JedisPubSub sub) {
		super("SubThread");
		this.device = device;
		this.channel =channel;
		this.subscriber = sub;
	}
	
	public void run() {
		logger.info(String.format("subscribe redis, channel %s, thread will be blocked", channel));

		device.subscribeTopic(channel,  subscriber);
	}
}
