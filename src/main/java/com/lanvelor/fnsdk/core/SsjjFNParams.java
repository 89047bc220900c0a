package com.lanvelor.fnsdk.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 功能参数与回调数据
 */
public class SsjjFNParams {
	private final Map<String, Object> values = new HashMap<String, Object>();

	public void add(String key, Object value) {
		values.put(key, value);
	}

	public String get(String key) {
		Object value = values.get(key);
		return value == null ? null : String.valueOf(value);
	}

	public Object getObj(String key) {
		return values.get(key);
	}

	public Set<String> keySet() {
		return values.keySet();
	}
}
