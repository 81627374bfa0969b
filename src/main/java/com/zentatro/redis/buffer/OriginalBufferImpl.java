/*
 * Publishes messages to Redis channels through a shared RedisConnection, turning any failure into
 * a logged false.
 */
package com.zentatro.redis.buffer;

import com.zentatro.redis.RedisConnection;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;

public class OriginalBufferImpl implements IOriginalBuffer {

	private static final Logger logger = Logger.getLogger(OriginalBufferImpl.class);

	private RedisConnection rc;

	public OriginalBufferImpl(RedisConnection rc) {
		this.rc = rc;
	}

	public boolean publish(String channel, String message) {
		Jedis jedis = rc.getConnection();
		try {
			jedis.publish(channel, message);
			return true;
		} catch (Exception e) {
			logger.error("redis error", e);
			// Must come before onFinally: once the socket is closed, onFinally does not return
			// this connection to the idle queue.
			rc.onException(jedis);
			return false;
		} finally {
			rc.onFinally(jedis);
		}
	}
}
