/*
 * Integration tests against a live Redis that run the status and metric tasks, subscribe recorders
 * to channels, publish and log, then check keys, expiries and connection reuse with a separate
 * Jedis client.
 */
package com.zentatro.appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zentatro.redis.RedisConnection;
import com.zentatro.redis.RedisDevice;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import redis.clients.jedis.Jedis;

/**
 * Runs against the Redis server on 127.0.0.1:6379; port 1 stands for a server that is down.
 */
public class JobsTest {

	static final String HOST = "127.0.0.1:6379";
	static final String NO_SERVER = "127.0.0.1:1";
	Jedis redis = new Jedis("127.0.0.1", 6379);
	/**
	 * A fresh key per test instance, taken from the nanosecond clock, so runs do not read each
	 * other's values.
	 */
	String key = "test-" + System.nanoTime();

	/**
	 * Queues each message received and counts down once the subscription is confirmed.
	 */
	static class Recorder extends LogSubscriber {
		BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
		CountDownLatch subscribed = new CountDownLatch(1);

		@Override
		public void onMessage(String channel, String message) {
			messages.add(message);
		}

		@Override
		public void onSubscribe(String channel, int subscribedChannels) {
			subscribed.countDown();
		}
	}

	/**
	 * Blocks up to 5 seconds for the subscribe confirmation, because Redis does not deliver a
	 * message published before it to the recorder.
	 */
	Recorder subscribe(ServiceStatusTask task, String topic) throws InterruptedException {
		Recorder recorder = new Recorder();
		task.subscriberInfo(topic, recorder);
		assertTrue(recorder.subscribed.await(5, TimeUnit.SECONDS));
		return recorder;
	}

	@Test
	public void heartbeatKeepsStatusKeyAlive() throws Exception {
		ServiceStatusTask task = new ServiceStatusTask(HOST, "");
		task.setProductInfo(key, "1.22");
		task.setDaemon(true);
		task.start();
		// Seven seconds outlasts the expiry of at most 6 seconds asserted below, so a present key
		// shows the task renews it.
		Thread.sleep(7000);
		String status = redis.get(key);
		assertTrue(status.matches("1\\.22 \\| \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+"));
		long ttl = redis.ttl(key);
		assertTrue(ttl > 0 && ttl <= 6);
		// A key that expired or was lost comes back with the same start time.
		redis.del(key);
		// Gives the task 2.5 seconds to write the deleted key again.
		Thread.sleep(2500);
		assertEquals(status, redis.get(key));
		assertTrue(redis.ttl(key) > 0);
	}

	@Test
	public void subscriberGetsPublishedMessage() throws Exception {
		ServiceStatusTask task = new ServiceStatusTask(HOST, "");
		Recorder recorder = subscribe(task, key);
		assertTrue(task.device.getOriginalBuffer().publish(key, "hello"));
		assertEquals("hello", recorder.messages.poll(5, TimeUnit.SECONDS));
		recorder.unsubscribe();
	}

	@Test
	public void metricHoldsMemoryAndThreadSnapshot() throws Exception {
		ServiceInfoTask task = new ServiceInfoTask(HOST, "");
		task.setProductInfo(key);
		task.setDaemon(true);
		task.start();
		String json = null;
		// Polls every 100 ms, for up to 50 tries or about 5 seconds, until the task has written
		// the metric.
		for (int i = 0; i < 50 && json == null; i++) {
			Thread.sleep(100);
			json = redis.get(key + ":metric");
		}
		JsonObject metric = JsonParser.parseString(json).getAsJsonObject();
		assertTrue(metric.get("threadNames").toString().contains("\"ServiceInfoTask\""));
		assertEquals(metric.get("totalMemory").getAsLong() - metric.get("freeMemory").getAsLong(),
				metric.get("usedMem").getAsLong());
	}

	@Test
	public void logReachesSubscriberAfterAnotherUtilIsMade() throws Exception {
		LogMonitorUtil util = new LogMonitorUtil(HOST, "");
		// A second util aimed at a down server is made before logging; the entry from the first
		// util must still arrive.
		new LogMonitorUtil(NO_SERVER, "");
		Recorder recorder = subscribe(new ServiceStatusTask(HOST, ""), "log");
		util.addLogInfo("api", key, "info", "started");
		assertEquals("{\"serverType\":\"api\",\"instanceId\":\"" + key + "\",\"level\":\"info\",\"info\":\"started\"}",
				recorder.messages.poll(5, TimeUnit.SECONDS));
		recorder.unsubscribe();
	}

	@Test
	public void statusIsFalseWhenRedisIsNotReached() {
		assertTrue(new RedisDevice(HOST, "").setServiceStatus(key, "up"));
		assertEquals("up", redis.get(key));
		RedisDevice down = new RedisDevice(NO_SERVER, "");
		assertFalse(down.setServiceStatus(key, "up"));
		// Subscribing to a down server also reports false rather than throwing.
		assertFalse(down.subscribeTopic(key, new LogSubscriber()));
		// The password is sent on connect, and this server has none.
		assertFalse(new RedisDevice(HOST, "secret").setServiceStatus(key, "up"));
	}

	@Test
	public void failedConnectionIsDroppedAndTheNextOneWorks() {
		RedisDevice device = new RedisDevice(HOST, "");
		assertTrue(device.set(key, null, "a"));
		RedisConnection rc = device.getConnection();
		// The first set left its connection in the idle queue, so this takes that same one.
		Jedis used = rc.getConnection();
		redis.clientKill("127.0.0.1:" + used.getClient().getSocket().getLocalPort());
		// Only the server closed it, so it still looks connected and goes back to the idle queue.
		rc.onFinally(used);
		// This set gets the killed connection, fails, and onException drops it; the next set opens
		// a new one.
		assertFalse(device.set(key, null, "b"));
		assertTrue(device.set(key, null, "c"));
		assertEquals("c", redis.get(key));
	}
}
