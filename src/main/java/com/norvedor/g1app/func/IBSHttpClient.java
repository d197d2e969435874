/*
 * Static helpers for blocking GET and form POST calls with commons-httpclient. post and get each
 * create a client, build a method, execute it, read the body through getResponseBodyResult, print
 * the status line and body to standard output, and then release the connection. getPostMethod
 * turns a parameter map into form fields.
 */
package com.norvedor.g1app.func;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;

public class IBSHttpClient {
	public static HttpMethod getGetMethod(String url) {
		GetMethod get = new GetMethod(url);

		return get;
	}
	
	@SuppressWarnings("unchecked")
	public static HttpMethod getPostMethod(String url, Map<String, Object> map) {
		UTF8PostMethod post = new UTF8PostMethod(url);

		List<NameValuePair> list = new ArrayList<NameValuePair>();
		// The map must be non-null; each entry becomes one field, a null value stays null and any
		// other value is sent as its toString, so an Integer 5 becomes the text 5.
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = (Map.Entry<String, Object>) iterator
					.next();
			NameValuePair simcard = new NameValuePair(entry.getKey(),
					entry.getValue() == null ? null : entry.getValue().toString());
			System.out.println("key:----------" + entry.getKey() + " value:--------" + entry.getValue());
			list.add(simcard);

		}

		NameValuePair[] nv = new NameValuePair[list.size()];
		for (int i = 0; i < list.size(); i++) {
			nv[i] = list.get(i);
		}

		post.setRequestBody(nv);

		return post;
	}

	public static String getResponseBodyResult(HttpMethod method)
			throws Exception {
		String charSet = ((HttpMethodBase) method).getResponseCharSet();

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				method.getResponseBodyAsStream(), charSet));
		String htmlRet = "";
		// Lines are joined with no separator, so line breaks in the body are lost.
		while (true) {
			String tmp = reader.readLine();
			if (tmp == null) {
				break;
			}
			htmlRet += tmp;
		}

		// Re-encodes the text in the response charset and decodes it as UTF-8: with a UTF-8
		// charset nothing changes, and with ISO-8859-1 each char maps back to its raw byte, so
		// UTF-8 bytes read under that label are restored.
		return new String(htmlRet.getBytes(charSet), "utf-8");
	}

	@SuppressWarnings("unchecked")
	public static String post(String url, Map<String, Object> param)
			throws Exception {
		HttpClient client = new HttpClient();

		HttpMethod method = getPostMethod(url, param);
		client.executeMethod(method);

		System.out.println(method.getStatusLine());
		String ret = getResponseBodyResult(method);

		System.out.println(ret);
		method.releaseConnection();

		return ret;
	}

	public static String get(String url) throws Exception {
		HttpClient client = new HttpClient();

		HttpMethod method = getGetMethod(url);
		client.executeMethod(method);

		System.out.println(method.getStatusLine());
		String ret = getResponseBodyResult(method);

		System.out.println(ret);
		method.releaseConnection();

		return ret;
	}

}
