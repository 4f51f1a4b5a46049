/*
 * Base for Runnable network tasks that make blocking HTTP calls with the Apache client and hand
 * results back as return values. Every request helper builds a fresh client, applies a 20000 ms
 * connect and 10000 ms read timeout, resolves the address through RunSetting.url and shuts the
 * client's connection manager down in finally, so no connection outlives one call. Failures come
 * back as null or false with a log entry, except downloadFile, which throws to its caller.
 * Subclasses implement run and combine form to build bodies, a post or fetch helper to send them,
 * and isSuccess or their own parsing to read answers.
 */
package com.pelralia.threefivetwoaircleaner.engine;

import android.util.Log;

import com.pelralia.droid.util.IoUtils;
import com.pelralia.droid.util.StringUtils;
import com.pelralia.threefivetwoaircleaner.util.RunSetting;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpTask implements Runnable {

	/**
	 * A UTF-8 form of the access key followed by the key/value pairs given in turn.
	 */
	protected static UrlEncodedFormEntity form(String... keysAndValues) {
		// Always starts with the accessKey pair; arguments are read as key, value, key, value, and
		// a trailing key without a value is dropped, e.g. form("a","1","b") sends accessKey and
		// a=1 only.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accessKey", "YOUR_ACCESS_KEY"));
		for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
			params.add(new BasicNameValuePair(keysAndValues[i], keysAndValues[i + 1]));
		}
		// UTF-8 is a charset every Java platform must support, so the checked exception is
		// rethrown unchecked instead of being declared.
		try {
			return new UrlEncodedFormEntity(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whether a server answer is JSON that reports success.
	 */
	protected static boolean isSuccess(String json) {
		try {
			// False for null, for text that is not a JSON object, and when "success" is absent or
			// not true; optBoolean also accepts the string "true".
			return json != null && new JSONObject(json).optBoolean("success");
		} catch (JSONException e) {
			return false;
		}
	}
	
	/**
	 * Builds a client with HTTP/1.1, UTF-8 content charset, plain sockets on port 80 and the
	 * default SSL socket factory on 443, pooled by a thread-safe connection manager; if any step
	 * throws, a default client without these settings is returned instead.
	 */
	public static HttpClient createClient() {

        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {

            return new DefaultHttpClient();
        }
    }
	
	/**
	 * Returns the body of a 200 answer only when it is non-empty JSON whose "success" is true,
	 * otherwise null; e.g. {"success":false,"msg":"x"} logs x and returns null.
	 */
	protected String fetchString(String url) {
        HttpClient client = createClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);

        String result = null;
        HttpGet req = new HttpGet(RunSetting.url(url));

        try {
            HttpResponse resp = client.execute(req);
            if (resp.getStatusLine().getStatusCode() == 200) {
                result = EntityUtils.toString(resp.getEntity(), "utf-8");

                if (!StringUtils.isEmptyJson(result)) {
                    // Text that isEmptyJson accepts but JSONObject cannot parse throws here and is
                    // caught below, returning null.
                    JSONObject json = new JSONObject(result);
                    if (!json.optBoolean("success")) {
                    	Log.e("AbstractHttpTask", json.optString("msg"));
                        result = null;
                    }
                } else {
                    result = null;
                }
            } else {
            	// result stays null, so a non-200 status also returns null.
            	Log.e("AbstractHttpTask", "Response Status Code is not 200");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and failure alike, releasing the client built for this call.
            client.getConnectionManager().shutdown();
        }

        return result;
    }
	
	/**
	 * Streams the body of a 200 answer into target in 4096-byte chunks; a non-200 status or any
	 * read or write error is thrown to the caller.
	 */
	protected void downloadFile(String url, File target) throws IOException {

        HttpClient client = createClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);

        HttpGet req = new HttpGet(RunSetting.url(url));

        InputStream input = null;
        FileOutputStream output = null;
        // Set only after every chunk is written and flushed; the finally block uses it to tell a
        // finished file from a partial one.
        boolean done = false;

        try {
            HttpResponse resp = client.execute(req);
            if (resp.getStatusLine().getStatusCode() != 200) {
                // Thrown before target is opened, so an existing file at that path is left
                // untouched.
                throw new IOException("Response Status Code is not 200");
            }
            input = resp.getEntity().getContent();

            output = new FileOutputStream(target);
            byte [] buf = new byte[4096];
            int count = 0;

            while ((count = input.read(buf)) != -1) {
                output.write(buf, 0, count);
            }

            output.flush();
            done = true;
        } finally {
            IoUtils.closeQuietly(output);
            IoUtils.closeQuietly(input);
            // A failed transfer after the file was opened deletes it, so callers never find a
            // half-written target; e.g. a read timeout after 8192 bytes leaves no file.
            if (!done && output != null) {
                target.delete();
            }
            client.getConnectionManager().shutdown();
        }
    }
	
	/**
	 * True only for a 200 answer with non-empty JSON whose "success" is true; every other outcome,
	 * including exceptions, which are logged at debug level, yields false.
	 */
	protected boolean postForSuccess(String url, HttpEntity entity) {
        boolean result = false;
        
        HttpClient client = createClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);

        HttpPost req = new HttpPost(RunSetting.url(url));
        req.setEntity(entity);

        try {
            HttpResponse resp = client.execute(req);
            if (resp.getStatusLine().getStatusCode() == 200) {
                String contentStr = EntityUtils.toString(resp.getEntity(), "utf-8");

                if (!StringUtils.isEmptyJson(contentStr)) {
                    JSONObject json = new JSONObject(contentStr);
                    if (json.optBoolean("success")) {
                        result = true;
                    } else {
                    	Log.e("AbstractHttpTask", json.optString("msg"));
                    }
                }
            } else {
            	Log.e("AbstractHttpTask", "Response Status Code is not 200");
            }
        } catch (Exception e) {
        	Log.d("AbstractHttpTask", "Exception:"+e.getMessage(),e);
        } finally {
            client.getConnectionManager().shutdown();
        }

        return result;
    }
	
	/**
	 * Returns the raw body of a 200 answer that isEmptyJson does not reject, without checking any
	 * "success" field, so callers such as LoginTask read the result themselves; null on other
	 * statuses, empty bodies or exceptions.
	 */
	protected String postForResult(String url, HttpEntity entity) {
        
        // Uses a default DefaultHttpClient rather than createClient, so this call gets neither the
        // custom scheme registry and thread-safe manager nor the HTTP/1.1 and UTF-8 parameters.
        HttpClient client = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);

        HttpPost req = new HttpPost(RunSetting.url(url));
        req.setEntity(entity);
        String result = null;
        try {
            HttpResponse resp = client.execute(req);
            if (resp.getStatusLine().getStatusCode() == 200) {
                String contentStr = EntityUtils.toString(resp.getEntity(), "utf-8");

                if (!StringUtils.isEmptyJson(contentStr)) {
                    result = contentStr;
                }
            } else {
            	Log.e("AbstractHttpTask", "Response Status Code is not 200");
            }
        } catch (Exception e) {
        	Log.d("AbstractHttpTask", "ExceptionName:" + e.getMessage());
        	return null;
        } finally {
            client.getConnectionManager().shutdown();
        }

        return result;
    }
	
	/**
	 * Same contract as postForResult but on a createClient client, and an exception is logged at
	 * debug level with its stack trace.
	 */
	protected String postForResultLogged(String url, HttpEntity entity) {
        
        HttpClient client = createClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);

        HttpPost req = new HttpPost(RunSetting.url(url));
        req.setEntity(entity);
        String result = null;
        try {
            HttpResponse resp = client.execute(req);
            if (resp.getStatusLine().getStatusCode() == 200) {
                String contentStr = EntityUtils.toString(resp.getEntity(), "utf-8");

                if (!StringUtils.isEmptyJson(contentStr)) {
                    result = contentStr;
                }
            } else {
            	Log.e("AbstractHttpTask", "Response Status Code is not 200");
            }
        } catch (Exception e) {
        	Log.d("AbstractHttpTask", "Exception:" + e.getMessage(), e);
        	return null;
        } finally {
            client.getConnectionManager().shutdown();
        }

        return result;
    }
	
	/**
	 * Same contract as postForResultLogged except that an exception is printed with
	 * printStackTrace instead of Log.d.
	 */
	protected String postForResultTraced(String url, HttpEntity entity) {
        
        HttpClient client = createClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);

        HttpPost req = new HttpPost(RunSetting.url(url));
        req.setEntity(entity);
        String result = null;
        try {
            HttpResponse resp = client.execute(req);
            if (resp.getStatusLine().getStatusCode() == 200) {
                String contentStr = EntityUtils.toString(resp.getEntity(), "utf-8");

                if (!StringUtils.isEmptyJson(contentStr)) {
                    result = contentStr;
                }
            } else {
            	Log.e("AbstractHttpTask", "Response Status Code is not 200");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }

        return result;
    }
	
	/**
	 * Identical in behaviour to postForResultTraced.
	 */
	protected String postForResultQuiet(String url, HttpEntity entity) {
        
        HttpClient client = createClient();
        HttpConnectionParams.setConnectionTimeout(client.getParams(), 20000);
        HttpConnectionParams.setSoTimeout(client.getParams(), 10000);

        HttpPost req = new HttpPost(RunSetting.url(url));
        req.setEntity(entity);
        String result = null;
        try {
            HttpResponse resp = client.execute(req);
            if (resp.getStatusLine().getStatusCode() == 200) {
                String contentStr = EntityUtils.toString(resp.getEntity(), "utf-8");

                if (!StringUtils.isEmptyJson(contentStr)) {
                    result = contentStr;
                }
            } else {
            	Log.e("AbstractHttpTask", "Response Status Code is not 200");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            client.getConnectionManager().shutdown();
        }

        return result;
    }
}
