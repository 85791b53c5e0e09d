/*
 * Pins both directions of JsonTools. getString builds a request from key/value pairs: a query
 * string for "cnntadd" and a one-element JSON array of an object for the other methods. getInfo
 * splits a reply of the form prefix?json into the result code and the payload for the given
 * method. pairs turns a flat argument list into the list of two-element arrays that getString
 * takes.
 */
package com.ixdavo.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

/** The request and reply forms of the tunnel's local API. */
public class JsonToolsTest {
	private final JsonTools json = JsonTools.getInstance();

	/**
	 * An odd number of arguments throws at the last key, because kv[i + 1] is read without a
	 * check.
	 */
	private static ArrayList<String[]> pairs(String... kv) {
		ArrayList<String[]> list = new ArrayList<String[]>();
		for (int i = 0; i < kv.length; i += 2) {
			list.add(new String[] { kv[i], kv[i + 1] });
		}
		return list;
	}

	@Test
	public void getStringGivesAQueryForConnectionsAndJsonElse() {
		assertEquals("session=7&peerid=p1", json.getString(pairs("session", "7", "peerid", "p1"), "cnntadd"));
		assertEquals("[{\"user\":\"a\",\"pass\":\"b\"}]", json.getString(pairs("user", "a", "pass", "b"), "login"));
		// Even with no pairs, the array still holds one empty object.
		assertEquals("[{}]", json.getString(pairs(), "login"));
	}

	@Test
	public void getInfoReadsResultAndDataPerMethod() {
		// For login, the data field is itself a JSON string, and only its sessionId is returned.
		assertArrayEquals(new String[] { "0", "4711" },
				json.getInfo("login", "userextend?{\"result\":\"0\",\"data\":\"[{\\\"sessionId\\\":\\\"4711\\\"}]\"}"));
		// When the data field is missing, the payload is an empty string and not null.
		assertArrayEquals(new String[] { "9", "" }, json.getInfo("login", "userextend?{\"result\":\"9\"}"));
		assertArrayEquals(new String[] { "0", "127.0.0.1:20001" },
				json.getInfo("cnntquery", "cnntquery?{\"result\":\"0\",\"clientaddr\":\"127.0.0.1:20001\"}"));
		assertArrayEquals(new String[] { "18", "" }, json.getInfo("cnntadd", "cnntadd?{\"result\":\"18\"}"));
		// For devquery, the data field is returned as it stands, without being parsed.
		assertArrayEquals(new String[] { "0", "[1]" }, json.getInfo("devquery", "userextend?{\"result\":\"0\",\"data\":\"[1]\"}"));
		// no answer, and an answer that is no JSON
		assertNull(json.getInfo("login", ""));
		// A reply that cannot be parsed gives an array of two nulls, while an empty reply gives
		// null itself.
		assertArrayEquals(new String[] { null, null }, json.getInfo("login", "userextend?oops"));
	}
}
