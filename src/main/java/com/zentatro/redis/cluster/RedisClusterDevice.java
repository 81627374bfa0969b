package com.zentatro.redis.cluster;

import java.util.Map;
import java.util.Set;

public interface RedisClusterDevice {

	/**
	 *	INFO 获取和探测性运行相关的信息
	 * @return
	 */
	Map<String, String> getInfo();
	
	Map<String, Set<String>> getKeys(String pattern);

	Map<String, String> scriptLoad(String script);
	
	Map<String, Boolean> scriptExists(String sha);
	
	Map<String, String> scriptFlush();
	
	/**
	 * format
	 *      
	 *		1) 1) (integer) 1
	 *		   2) "1486900279"
	 *		   3) (integer) 45
	 *		   4) "get \"dis0\""
	 *		2) 1) (integer) 0
	 *		   2) "1486900270"
	 *		   3) (integer) 12
	 *		   4) "get \"distest\""
	 * @return
	 */
	Map<String, String> getSlowLog();
}
