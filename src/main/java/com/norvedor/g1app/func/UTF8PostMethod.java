package com.norvedor.g1app.func;

import org.apache.commons.httpclient.methods.PostMethod;

/**
 * A form POST whose body (the name/value pairs given to setRequestBody) is encoded as UTF-8
 * instead of commons-httpclient's default ISO-8859-1, so Chinese values reach the server intact.
 */
public class UTF8PostMethod extends PostMethod {

	public UTF8PostMethod(String url) {
		super(url);
	}

	@Override
	public String getRequestCharSet() {
		// PostMethod uses this charset when it encodes the name/value pairs into the body.
		return "UTF-8";
	}
}
