/*
 * Extends AbstractRedisDevice with a status write and a pub/sub subscription. It also exposes an
 * IOriginalBuffer, built on the same connection, for raw commands such as publish. Both methods
 * borrow a Jedis client from RedisConnection, log an error and return false on failure, and hand
 * the client back in finally.
 */
package com.zentatro.redis;

import com.zentatro.redis.buffer.IOriginalBuffer;
import com.zentatro.redis.buffer.OriginalBufferImpl;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisPubSub;

public class RedisDevice extends AbstractRedisDevice {

	public static final Logger logger = Logger.getLogger(RedisDevice.class);
	
	private static final String hashTagS = "{";
	private static final String hashTagE = "}";
	
	public static final String UID_SESSION_KEY = "uid_sid_key";
	
	private IOriginalBuffer originalBuffer = null; 
	public RedisDevice(String host, String pwd) {
		super(host, pwd);
		this.setOriginalBuffer(new OriginalBufferImpl(getConnection()));
	}
	
	public IOriginalBuffer getOriginalBuffer() {
		return originalBuffer;
	}
	
	
	/** 
	 * 
	 * 
	 * @param serviceId	服务实例ID
	 * @param prop
	 * @return
	 */
	public boolean setServiceStatus(String serviceId,String prop) {
		RedisConnection rc = getConnection();
		Jedis jedis = rc.getConnection();
		
		try {
	        jedis.set(serviceId, prop);
			return true;
		} catch (Exception e) {
			logger.error("redis error", e);
			// On error, onException receives the client first. onFinally then runs on every path,
			// success included.
			rc.onException(jedis);
			return false;
		} finally {
			rc.onFinally(jedis);
		}
	}
	
	/**
	 * 订阅指定主题
	 * @param topic
	 * @param sub
	 * @return
	 */
	public boolean subscribeTopic(String topic, JedisPubSub sub) {
		RedisConnection rc = getConnection();
		Jedis jedis = rc.getConnection();
		try {
	        // subscribe blocks until the listener unsubscribes or the connection drops. True is
	        // returned only then, and the client stays borrowed the whole time.
	        jedis.subscribe(sub, topic);
			return true;
		} catch (Exception e) {
			logger.error("redis error", e);
			rc.onException(jedis);
			return false;
		} finally {
			rc.onFinally(jedis);
		}
	}
	
	public void setOriginalBuffer(IOriginalBuffer originalBuffer) {
		this.originalBuffer = originalBuffer;
	}

}
