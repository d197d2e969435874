/*
 * Provides the app's networking helpers: connectivity checks, a direct Wi-Fi check, blocking GET
 * downloads and queued requests. The request entry point hands a RequestTask to the app executor.
 * That task either posts a multipart upload here or calls sendRequest, which builds an encrypted
 * form body or plain parameters and passes them to the shared xUtils client. SendCallback then
 * reports the outcome. Results reach callers as Handler messages: 101 when a send starts, 103 with
 * the response text on success, 104 on failure. The static download methods block the calling
 * thread.
 */
package com.norvedor.g1app.func;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Handler;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.norvedor.g1app.application.AppBmap;
import com.norvedor.g1app.basefunc.HttpUtilsHelper;
import com.norvedor.g1app.basefunc.LogUtil;
import com.norvedor.g1app.basefunc.SharePreferUtil;
import com.norvedor.g1app.basefunc.SmsResultCallback;
import com.norvedor.g1app.basefunc.WifiUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 联网数据请求类
 */
public class NetUtils {

	/** 获取当前的网络的类型: 0 无网络, 1 wifi, 2 移动网络 */
	public static int getNetworkType(Context pContext) {
		// Starts at 0, so a null context or no live network reports none. Wi-Fi is checked first,
		// so a device with both Wi-Fi and mobile up returns 1. Connecting counts the same as
		// connected.
		int netType = 0;
		if (pContext == null) {
			LogUtil.info2("NetUtils", "getNetworkState: context = null");
		} else {
			ConnectivityManager manager = (ConnectivityManager) pContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
			if (wifi == State.CONNECTED || wifi == State.CONNECTING) {
				netType = 1;
			} else {
				NetworkInfo mobileInfo = manager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE);
				// The mobile info can be null, for example without a mobile radio; mobile then
				// stays null and the type stays 0.
				State mobile = mobileInfo == null ? null : mobileInfo.getState();
				if (mobile == State.CONNECTED || mobile == State.CONNECTING) {
					netType = 2;
				}
			}
		}
		return netType;
	}

	/**
	 * Volatile so that the double-checked lock in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile NetUtils instance;

	public static NetUtils getInstance() {
		if (instance == null) {
			synchronized (NetUtils.class) {
				// This second check inside the lock stops two threads that both saw null from each
				// creating an instance.
				if (instance == null) {
					instance = new NetUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * 通过url获取文本内容,失败时返回空字符串
	 */
	public static String downloadText(String url) {
		// 7000 ms is used as both connect and read timeout. An empty result therefore means either
		// failure or an empty body. Bytes are decoded with the platform default charset.
		byte[] data = downloadBytes(url, 7000);
		if (data == null)
			return "";
		return new String(data);
	}

	/**
	 * 直连监测: 校验当前连接的wifi是否为本车的wifi
	 */
	public static void checkDirectConnect(Handler pHandler, Context pContext) {
		LogUtil.info2("NetUtils", "直连检测开始 ");
		String wifiName = WifiUtil.getWifiSsid(pContext);
		String localWifiName = "";
		if (!TextUtils.isEmpty(wifiName)) {
			// The stored Wi-Fi name takes precedence. Only when it is empty is the expected name
			// built as "G1_" plus the stored car IMEI, e.g. IMEI 123 gives G1_123.
			localWifiName = SharePreferUtil.getString2(
					pContext, "shareprefer_main", "wifiname");
					
			if (TextUtils.isEmpty(localWifiName)) {// 没有wifiName，使用本地IMEI
				LogUtil.info2("NetUtils","G1_ 使用本地wifiName");
				localWifiName = "G1_"+SharePreferUtil.getString2(
						pContext, "shareprefer_main", "car_imei");
			}

			LogUtil.info2("NetUtils", "localWifiName:"+localWifiName + "  WifiName: " + wifiName);
			// The SSID is compared with its double quotes removed, so a reported "\"G1_123\""
			// matches a stored G1_123. A match sends what 120 with arg1 1 and "wifi". A mismatch,
			// or no SSID at all, sends 121 with arg1 0.
			if (wifiName.replace("\"", "").equals(localWifiName)) {
				LogUtil.info2("NetUtils", "直连返回 " + wifiName);
				if (pHandler != null) {
					pHandler.obtainMessage(120, 1, 0, "wifi").sendToTarget();;
				}
			} else {
				if (pHandler != null) {
					pHandler.obtainMessage(121, 0, 0, "").sendToTarget();
				}
			}
		} else {
			// wifi未连接
			LogUtil.info2("NetUtils", "newGetKey远程 :");
			if (pHandler != null) {
				pHandler.obtainMessage(121, 0, 0, "").sendToTarget();
			}
		}
	}

	/**
	 * 通过xUtils 发送请求, lWhat为1时使用GET, 否则使用POST
	 */
	private void xUtilsSend(String pUrl, RequestParams pParams,
			final Handler pHandler, int lWhat) {
		LogUtil.info2("NetUtils", "xUtilsSend--url---" + pUrl);
		// Any value other than 1 gives POST, so callers pass 0 for POST.
		HttpMethod lMethod = HttpMethod.POST;
		if (lWhat == 1)
			lMethod = HttpMethod.GET;
		LogUtil.info2("NetUtils", "lMethod-lMethod-lMethod--" + lMethod);
		HttpUtils http = HttpUtilsHelper.getInstance().getHttpUtils();

		// The send is asynchronous; SendCallback turns start, success, failure and cancel into
		// Handler messages.
		http.send(lMethod, pUrl, pParams, new SendCallback(this, pHandler));
	}

	/**
	 * 以表单方式把参数字符串作为请求体post发送
	 */
	private void postFormBody(String pUrlStr,
			String pParamString, Handler pHandler) {
		LogUtil.info2("NetUtils", "paramString.=" + pParamString);
		RequestParams params = new RequestParams();
		params.setContentType("application/x-www-form-urlencoded");

		try {
			// If building the entity fails, the exception is only logged and the request still
			// goes out as a POST without this body.
			StringEntity entity = new StringEntity(pParamString
					, "UTF-8");
			params.setBodyEntity(entity);
		} catch (Exception e) {
			LogUtil.info2("NetUtils", "xUtilsHttp异常：" + e);
			e.printStackTrace();
		}
		xUtilsSend(pUrlStr, params, pHandler, 0);
	}

	/** 通过url 得到内容字符串,不使用线程。 */
	public static void getWithHandler(String pUrlStr, String pApi,
			Handler pHandler, int pMsgWhat) {
		LogUtil.info2("NetUtils", "oldGet :" + pUrlStr+pApi);
		// Runs on the caller's thread. A non-empty body is sent as what 103 with arg1 set to
		// pMsgWhat, so the receiver can tell requests apart. Failure or an empty body sends 108.
		String value_res = NetUtils.downloadText(pUrlStr+pApi);
		if (!TextUtils.isEmpty(value_res)) {
			if (pHandler != null)
				pHandler.obtainMessage(103,
						pMsgWhat, 0, value_res).sendToTarget();
		} else {
			if (pHandler != null)
				pHandler.obtainMessage(108,
						pMsgWhat, 0, "").sendToTarget();
		}
	}

	public static void requestUrl(String pUrlStr, String pApi) {

		// 结果字符串
		StringBuffer sbf = new StringBuffer();
		LogUtil.info2("NetUtils", "pUrlStr:" + pUrlStr);
		try {
			// The API path is appended to the base URL as is, so the base must already end with
			// any separator the path needs.
			URL url = new URL(pUrlStr + pApi);// 请求网址
			LogUtil.info2("NetUtils", "请求地址:" + pUrlStr + pApi);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(10000);
			con.setRequestMethod("GET");
			con.connect();// 连接IP

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			String lines;
			// readLine drops line terminators, so a multi-line body is joined into one line. The
			// text is only logged and nothing is returned.
			while ((lines = reader.readLine()) != null) {
				sbf.append(lines);
			}
			reader.close();
			// 断开连接
			con.disconnect();
		} catch (Exception e) {
			LogUtil.info2("NetUtils", "Exception:" + e.toString());
			e.printStackTrace();
		} finally {
			LogUtil.info2("NetUtils", "buffer:" + sbf.toString());
		}
	}
	
	/** 通过url 得到内容字符串并回调结果,不使用线程。 */
	public static void requestUrlWithCallback(String pUrlStr, String pApi,SmsResultCallback pSMSResult) {

		// 结果字符串
		StringBuffer sbf = new StringBuffer();
		LogUtil.info2("NetUtils", "pUrlStr:" + pUrlStr);
		try {
			URL url = new URL(pUrlStr + pApi);// 请求网址
			LogUtil.info2("NetUtils", "请求地址:" + pUrlStr + pApi);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(10000);
			con.setRequestMethod("GET");
			con.connect();// 连接IP

			BufferedReader reader = new BufferedReader(new InputStreamReader(
					con.getInputStream()));
			String lines;
			while ((lines = reader.readLine()) != null) {
				sbf.append(lines);
			}
			reader.close();
			// 断开连接
			con.disconnect();
			
			// Success is reported only after the whole body is read. Any exception from connecting
			// or reading goes to onSmsFailure with the exception text instead.
			if (pSMSResult != null)pSMSResult.onSmsSuccess(sbf.toString());
			
		} catch (Exception e) {
			if(pSMSResult!=null)pSMSResult.onSmsFailure(e.toString());
			LogUtil.info2("NetUtils", "Exception:" + e.toString());
			e.printStackTrace();
		} finally {
			LogUtil.info2("NetUtils", "buffer:" + sbf.toString());
		}
	}

	/** 发送请求参数 */
	final void sendRequest(String pUrlStr,
			String pApi, Map<String, Object> pParamsMap, boolean pEncrypt, Handler pHandler,
			int pHttpMethod) {
		// Encrypted mode wraps the API name and the JSON params into "method=<api>&param=<json>".
		// The API therefore travels inside the body, and the POST goes to the bare base URL. Plain
		// mode sends the map itself.
		JSONObject jsonObject = new JSONObject(pParamsMap);
		String jsonStr = null;
		if (pEncrypt) {
			jsonStr = "method=" + pApi + "&param=" + jsonObject.toString();
		} else {
			jsonStr = jsonObject.toString();
		}
		LogUtil.info2("NetUtils", jsonStr);
		try {
			if (pEncrypt) {// 加密参数
				jsonStr = new String(jsonStr.getBytes(), "UTF-8");
				// The plaintext is DES-encrypted to hex and stripped of whitespace before the
				// checksum. The CRC32 therefore covers exactly the hex text that is URL-encoded,
				// giving a body like "<encoded hex>&num=<crc>".
				String lEncrypt = removeWhitespace(DesCipher.encryptToHex(jsonStr, "YOUR_DES_KEY"));
				String lBody = URLEncoder.encode(lEncrypt, "UTF-8")
						+ "&num="
						+ crc32Checksum(lEncrypt);
				LogUtil.notice("NetUtils", "还原加密=" + lEncrypt);
				// Encrypted requests are always POSTed, whatever pHttpMethod says.
				postFormBody(pUrlStr, lBody, pHandler);// 加密
			} else {
				// Here pHttpMethod 1 means GET and any other value POST, as in xUtilsSend.
				sendParams(pUrlStr + pApi, pParamsMap, pHandler,
						pHttpMethod);// 非加密接口
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void sendParams(String pUrlStr, Map<String, Object> pParams,
			Handler pHandler, int pFun) {
		LogUtil.info2("NetUtils", "paramMap.=" + pParams);
		RequestParams params = new RequestParams();
		params.setContentType("application/x-www-form-urlencoded");
		// For GET, each key=value pair is appended straight onto the URL. For any other value the
		// pairs become form body parameters. Null values become empty strings in both cases.
		if (pFun == 1) {
			for (Object key : pParams.keySet()) {
				pUrlStr += key
						+ "="
						+ (pParams.get(key) == null ? "" : pParams
								.get(key));
			}
		} else {
			try {
				for (Object key : pParams.keySet()) {
					// If adding a parameter throws, the error is logged and the request is still
					// sent with the parameters added so far.
					params.addBodyParameter((String) key, pParams
							.get(key) == null ? ""
							: pParams.get(key).toString());
				}
			} catch (Exception e) {
				LogUtil.info2("NetUtils", "xUtilsHttp异常："
						+ e);
				e.printStackTrace();
			}
		}
		xUtilsSend(pUrlStr, params, pHandler, pFun);
	}

	/** 通过url 得到内容字节,失败时返回null */
	public static byte[] downloadBytes(String pUrlStr, int pTimeout) {
		HttpURLConnection conn = null;
		InputStream is = null;
		LogUtil.info2("NetUtils", "url:" + pUrlStr);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			URL url = new URL(pUrlStr);
			conn = (HttpURLConnection) url.openConnection();
			try {
				// A failure setting the timeouts returns null at once; the finally block still
				// disconnects.
				conn.setConnectTimeout(pTimeout);
				conn.setReadTimeout(pTimeout);
			} catch (Exception e) {
				LogUtil.error2("NetUtils", e.toString());
				return null;
			}
			conn.setRequestMethod("GET");
			LogUtil.info2("NetUtils", "getResponseCode:"
					+ conn.getResponseCode());
			// Only status 200 yields data; any other status, or any exception, gives null.
			// HttpURLConnection keeps the response code, so this second call reuses the one read
			// for the log.
			if (conn.getResponseCode() == 200) {
				is = conn.getInputStream();
				// Reads in 100 KB chunks into an in-memory stream, so the whole body is held in
				// memory before returning.
				byte[] buffer = new byte[100 * 1024];
				int count = 0;
				while ((count = is.read(buffer)) != -1) {
					baos.write(buffer, 0, count);
				}
				return baos.toByteArray();
			} else
				return null;
		} catch (final Exception e) {
			LogUtil.error2("NetUtils", e.toString());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return null;
	}

	public static long crc32Checksum(final String pText) {
		CRC32 checksum = new CRC32();
		// The bytes use the platform default charset. The result is the unsigned 32-bit CRC held
		// in a long, from 0 to 4294967295.
		checksum.update(pText.getBytes());
		return checksum.getValue();
	}

	/** 开启线程请求 */
	private void submitTask(int pMethod, String pUrlStr, String pApi,
			boolean pEncrypt, Map<String, Object> pParamsMap, Map<String, File> pFiles,
			Handler pHandler) {
		// The Thread serves only as a Runnable: the app's shared executor runs it on one of its
		// own threads.
		Thread requestThread = new Thread(new RequestTask(this, pParamsMap, pUrlStr,
				pApi, pMethod, pFiles, pHandler, pEncrypt));
		AppBmap.getInstance().getExecutor().execute(requestThread);
	}

	/** 用post分块来上传 */
	static void postMultipart(String pUrlStr, Map<String, Object> pParamsMap,
			Map<String, File> pFileMap, Handler pHandler) {
		LogUtil.info2("NetUtils", "httpPartsPost=" + pUrlStr);
		PostMethod filePost = new PostMethod(pUrlStr);
		// 参数
		int paramLen = (pParamsMap == null) ? 0 : pParamsMap.size();
		int fileLen = (pFileMap == null) ? 0 : pFileMap.size();
		Part[] parts = new Part[paramLen + fileLen];
		int i = 0;

		if (pParamsMap != null) {
			for (Object key : pParamsMap.keySet()) {
				LogUtil.info2("NetUtils", key + "=" + pParamsMap.get(key));
				// Each parameter becomes a UTF-8 text part, with null values sent as empty text.
				parts[i] = new StringPart(key.toString(), pParamsMap.get(key) == null ? ""
						: pParamsMap.get(key).toString(), "UTF-8");
				i++;
			}
		}
		// 文件
		if (pFileMap != null)
			for (Object key : pFileMap.keySet()) {
				try {
					// The uploaded file name is a numeric sum, not a string join. With i at 2 and
					// a current time of 1000, ++i gives 3 and the name is 1003 plus the key's
					// extension, e.g. 1003.jpg. The pre-increment also moves i to the next slot.
					LogUtil.notice("NetUtils", "parts-i=" + i);
					LogUtil.notice("NetUtils", "fileName="
							+ key);
					LogUtil.notice("NetUtils", "fileSize="
							+ ((File) pFileMap.get(key)).length());

					// 上传文件名: (序号+1与当前时间相加) + 原扩展名
					parts[i] = new FilePart((++i)
							+ System.currentTimeMillis()
							+ key.toString().substring(
									key.toString().lastIndexOf(".")),
							(File) pFileMap.get(key));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}

		try {
			filePost.setRequestEntity(new MultipartRequestEntity(parts,
					filePost.getParams()));
			HttpClient client = new HttpClient();
			client.getHttpConnectionManager().getParams()
					.setConnectionTimeout(5000);
			// Message 101 is sent before the upload, as SendCallback does on start, so receivers
			// can handle both paths alike.
			if (pHandler != null)
				pHandler.sendMessage(pHandler.obtainMessage(
						101, null));
			int status = client.executeMethod(filePost);
			// Only 200 counts as success: the body, decoded with the default charset, is sent as
			// 103. Other statuses and any exception send 104 with a fixed failure text.
			if (status == HttpStatus.SC_OK) {
				byte[] b;
				b = filePost.getResponseBody();
				String lResult = new String(b);
				LogUtil.info2("NetUtils", "上传成功:" + lResult);
				if (pHandler != null)
					pHandler.sendMessage(pHandler.obtainMessage(
							103, lResult));
			} else {
				LogUtil.info2("NetUtils", "上传失败");
				if (pHandler != null)
					pHandler.sendMessage(pHandler.obtainMessage(
							104, "上传失败"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (pHandler != null)
				pHandler.sendMessage(pHandler.obtainMessage(
						104, "上传失败"));
		} finally {
			// Releases the connection on every path, including failures.
			filePost.releaseConnection();
		}
	}

	/** 判断当前的网络环境 */
	public static boolean isNetworkAvailable(Context pContext) {
		// True for Wi-Fi or mobile, whether connected or connecting.
		return getNetworkType(pContext) == 0 ? false : true;
	}

	/**
	 * Removes all whitespace from the String.
	 * 
	 * @param s
	 *            String to examine.
	 * @return String with all whitespace removed.
	 */
	public static String removeWhitespace(String s) {
		if (s != null) {
			// Removes every whitespace character, so "a b\n" becomes "ab". Null input gives an
			// empty string rather than null.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(s);
			String after = m.replaceAll("");
			return after;
		}
		return "";
	}

	public void request(final int pMethod, final String pUrlStr,
			final String pApi, final boolean pEncrypt,
			final Map<String, Object> pParamsMap, final Map<String, File> pFiles,
			Handler pHandler) {
		// Only the hand-off to the executor is guarded; exceptions thrown later inside the task
		// are not caught here.
		try {
			submitTask(pMethod, pUrlStr, pApi, pEncrypt, pParamsMap,
					pFiles, pHandler);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
