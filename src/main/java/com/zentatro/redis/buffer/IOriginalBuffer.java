package com.zentatro.redis.buffer;

public interface IOriginalBuffer {

	/**
	 * 向指定频道发布消息
	 * @param channel
	 * @param message
	 * @return false if Redis could not be reached
	 */
	boolean publish(String channel, String message);
}
