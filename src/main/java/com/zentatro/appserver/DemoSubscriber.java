/*
 * Logs Redis pub/sub events. As a JedisPubSub listener, it writes each channel message and each
 * subscribe or unsubscribe confirmation at info level, and ignores the pattern-based callbacks.
 * Jedis calls these methods on the thread that is blocked inside subscribe.
 */
package com.zentatro.appserver;

import com.google.gson.Gson;

import org.apache.log4j.Logger;

import redis.clients.jedis.JedisPubSub;

public class DemoSubscriber extends JedisPubSub  {
	private static Logger logger = Logger.getLogger(DemoSubscriber.class.getName());
	static Gson gson = new Gson();
	
	public DemoSubscriber (){
		
	}

	@Override
	public void onMessage(String channel, String message) {
		logger.info(String.format("onMessage, channel %s, message %s", channel, message));

	}
	@Override
	public void onPMessage(String pattern, String channel, String message) {
		
	}
	@Override
	public void onSubscribe(String channel, int subscribedChannels) {
		// The placeholder labelled message receives the number of channels still subscribed after
		// this change, not a message body.
		logger.info(String.format("onSubscribe, channel %s, message %s", channel, subscribedChannels));
	}
	@Override
	public void onUnsubscribe(String channel, int subscribedChannels) {
		logger.info(String.format("onUnsubscribe, channel %s, message %s", channel, subscribedChannels));		
	}
	@Override
	public void onPUnsubscribe(String pattern, int subscribedChannels) {
		
	}
	@Override
	public void onPSubscribe(String pattern, int subscribedChannels) {
		
	}
	



}
