package com.mx.talbetia.lord.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import model.ParamMap;

/**
 * JSON in and out. Objects become ParamMap, arrays ArrayList, numbers Double and the rest their text,
 * except where the holder's type asks for String values: then every plain value is its text.
 */
public class JsonUtil {
	private static final Gson GSON = new Gson();

	public static String toJson(Object value) {
		return GSON.toJson(value);
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, TypeToken<T> holder) {
		try {
			return (T) convert(JsonParser.parseString(json), holder.getType());
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static Object convert(JsonElement element, Type type) {
		if (element == null || element.isJsonNull()) return null;
		Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
		if (element.isJsonObject()) {
			Type valueType = args.length == 2 ? args[1] : Object.class;
			ParamMap<String, Object> map = new ParamMap<String, Object>();
			for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet())
				map.put(entry.getKey(), convert(entry.getValue(), valueType));
			return map;
		}
		if (element.isJsonArray()) {
			Type itemType = args.length == 1 ? args[0] : Object.class;
			ArrayList<Object> list = new ArrayList<Object>();
			for (JsonElement item : element.getAsJsonArray()) list.add(convert(item, itemType));
			return list;
		}
		JsonPrimitive primitive = element.getAsJsonPrimitive();
		if (type == String.class || !primitive.isNumber() && !primitive.isBoolean()) return primitive.getAsString();
		return primitive.isNumber() ? primitive.getAsDouble() : primitive.getAsBoolean();
	}
}
