package com.zentatro.redis;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import redis.clients.jedis.Jedis;
import redis.clients.util.IOUtils;

/**
 * Hands out Jedis connections to one server "host:port" and takes them back for reuse.
 */
public class RedisConnection {

	private final String host;
	private final int port;
	private final String pwd;
	private final Queue<Jedis> idle = new ConcurrentLinkedQueue<Jedis>();

	public RedisConnection(String hostPort, String pwd) {
		String[] parts = hostPort.split(":");
		this.host = parts[0];
		this.port = Integer.parseInt(parts[1]);
		this.pwd = pwd;
	}

	/**
	 * An idle connection, or a new one. A new one connects, and sends the password if there is
	 * one, on its first command, so an unreachable server fails there and not here.
	 */
	public Jedis getConnection() {
		Jedis jedis = idle.poll();
		if (jedis == null) {
			jedis = new Jedis(host, port);
			if (pwd != null && !pwd.isEmpty()) {
				jedis.getClient().setPassword(pwd);
			}
		}
		return jedis;
	}

	/**
	 * Drops a connection whose command failed, so it is not handed out again.
	 */
	public void onException(Jedis jedis) {
		IOUtils.closeQuietly(jedis.getClient().getSocket());
	}

	/**
	 * Gives a connection back for reuse, unless it was dropped or never opened.
	 */
	public void onFinally(Jedis jedis) {
		if (jedis.isConnected()) {
			idle.offer(jedis);
		}
	}
}
