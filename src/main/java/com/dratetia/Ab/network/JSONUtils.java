package com.dratetia.Ab.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Reads a backend reply into the type that the TypeToken names.
 */
public class JSONUtils {

	private static Gson gson = new Gson();

	public static <T> T fromJson(String json, TypeToken<T> token) {
		return gson.fromJson(json, token.getType());
	}
}
