/*
 * Checks how JsonUtil maps JSON to Java: objects become ParamMap, arrays ArrayList and numbers
 * Double, maps with String values get text, and broken input gives null.
 */
package com.mx.talbetia.lord.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;

import model.ParamMap;

public class JsonUtilTest {
	@Test
	public void objectsBecomeParamMapsArraysListsAndNumbersDoubles() {
		HashMap<String, Object> map = JsonUtil.fromJson("{\"code\":1000,\"ok\":true,\"result\":[{\"id\":\"7\",\"n\":{\"a\":1}}]}",
				new TypeToken<HashMap<String, Object>>() {});
		// 1000 comes back as 1000.0, so a code must be read through Number.intValue, as
		// ApiResponse does.
		assertEquals("1000.0", map.get("code").toString());
		assertEquals(Boolean.TRUE, map.get("ok"));
		ArrayList<?> result = (ArrayList<?>) map.get("result");
		ParamMap<?, ?> item = (ParamMap<?, ?>) result.get(0);
		assertEquals("7", item.get("id"));
		// Nested objects inside list items are ParamMaps too, not only the top level.
		assertTrue(item.get("n") instanceof ParamMap);
	}

	@Test
	public void stringValuedHoldersGetTextAndBadJsonGivesNull() {
		// Asking for String values turns numbers and booleans into their text.
		ParamMap<String, String> map = JsonUtil.fromJson("{\"amount\":12.5,\"paid\":false}", new TypeToken<ParamMap<String, String>>() {});
		assertEquals("12.5", map.get("amount"));
		assertEquals("false", map.get("paid"));
		assertNull(JsonUtil.fromJson("{not json", new TypeToken<ParamMap<String, Object>>() {}));
	}
}
