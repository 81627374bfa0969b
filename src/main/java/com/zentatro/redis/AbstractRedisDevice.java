package com.zentatro.redis;

import org.apache.log4j.Logger;

import redis.clients.jedis.Jedis;

public abstract class AbstractRedisDevice {

	private static final Logger logger = Logger.getLogger(AbstractRedisDevice.class);

	private RedisConnection connection;

	/**
	 * @param host	"host:port"
	 * @param pwd	empty for none
	 */
	public AbstractRedisDevice(String host, String pwd) {
		connection = new RedisConnection(host, pwd);
	}

	public RedisConnection getConnection() {
		return connection;
	}

	/**
	 * @param field	null for the key itself, else the key "key:field"
	 */
	public boolean set(String key, String field, String value) {
		RedisConnection rc = getConnection();
		Jedis jedis = rc.getConnection();
		try {
			jedis.set(toKey(key, field), value);
			return true;
		} catch (Exception e) {
			logger.error("redis error", e);
			rc.onException(jedis);
			return false;
		} finally {
			rc.onFinally(jedis);
		}
	}

	/**
	 * @param field	null for the key itself, else the key "key:field"
	 */
	public boolean expire(String key, String field, int seconds) {
		RedisConnection rc = getConnection();
		Jedis jedis = rc.getConnection();
		try {
			jedis.expire(toKey(key, field), seconds);
			return true;
		} catch (Exception e) {
			logger.error("redis error", e);
			rc.onException(jedis);
			return false;
		} finally {
			rc.onFinally(jedis);
		}
	}

	private String toKey(String key, String field) {
		return field == null ? key : key + ":" + field;
	}
}
