package com.zentatro.appserver;

import com.zentatro.redis.RedisDevice;

import org.apache.log4j.Logger;

import redis.clients.jedis.JedisPubSub;

public class SubThread extends Thread{
	private static Logger logger = Logger.getLogger(SubThread.class.getName());
	private final RedisDevice jedis;
	private String channel = "";
	private JedisPubSub subInfo;
	
	   
	public SubThread( RedisDevice jedis, String channel,  JedisPubSub sub) {
		super("SubThread");
		this.jedis = jedis;
		this.channel =channel;
		this.subInfo = sub;
	}
	
	public void run() {
		logger.info(String.format("subscribe redis, channel %s, thread will be blocked", channel));

		// Blocks this thread until the subscriber unsubscribes. It uses the same RedisDevice as
		// the task that started it.
		jedis.subscribeTopic(channel,  subInfo);
	}
}
