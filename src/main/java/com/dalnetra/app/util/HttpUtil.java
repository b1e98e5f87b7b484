/*
 * Sends HTTP GET requests that carry a stored session cookie, and saves cookies from responses so
 * later requests can send them back. getStringWithCookie adds a query string built by union,
 * attaches the cookie through addCookies, runs the request with 30-second timeouts and returns the
 * response body. saveCookies takes the text before the first ";" of each Set-Cookie header, joins
 * these with ";" and writes the result through CookieUtil, where addCookies reads it on the next
 * request.
 */
package com.dalnetra.app.util;

import android.app.Application;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	//添加cookies
	public static void addCookies(HttpGet request,Application app){
		String sessionKey = CookieUtil.getInstance().readCookie(app.getApplicationContext());
		// Every request's Cookie header starts with the fixed AppOriginID entry; the stored
		// session string follows, or nothing when none has been saved.
		request.addHeader("Cookie","AppOriginID=13; "+ (sessionKey == null ? "" : sessionKey));
	}
	
	//url+?+参数来调用接口   cookies在请求header中    httpget get方法
	
	public static String getStringWithCookie(String url,Map<String,String> params,Application app) throws IOException {
		//url组装
		url+=HttpUtil.union(params);
		System.out.println(url);
		final BasicHttpParams data = new BasicHttpParams();
        // Both the connect timeout and the socket read timeout are 30 000 ms, so a stalled server
        // fails the call with an IOException after at most about 30 seconds of inactivity.
        HttpConnectionParams.setConnectionTimeout(data,30*1000);
        HttpConnectionParams.setSoTimeout(data,30*1000);
        DefaultHttpClient client = new DefaultHttpClient(data);
        HttpGet get = new HttpGet(url);
        //添加cookies
        addCookies(get, app);
        String result=null;
        try {
        HttpResponse response = client.execute(get);
        LogUtil.info("http","http get code:" + response.getStatusLine().getStatusCode());
       // Any status other than 200 returns null, so callers must handle null. The connection
       // manager is shut down on every path.
       if(response.getStatusLine().getStatusCode() == 200) {
    	   // EntityUtils.toString reads the whole body into memory, using the charset the entity
    	   // declares or the library default.
    	   result = EntityUtils.toString(response.getEntity());
      }
        } finally {
        	client.getConnectionManager().shutdown();
        }
       return result;
	}	
	
	//保存cookies
	public static void saveCookies(HttpResponse response,Application app)
	{
		String cookie = "";
        Header[] headers = response.getHeaders("Set-Cookie");
        // The lower-case lookup below is tried only when this lookup returns null.
        if( headers != null)
        {
        	 for(int i=0; i < headers.length; i++)
             {
             	// Only the last header gets no trailing ";". Each part is the header value up to
             	// its first ";", so two headers give "a;b".
             	if( i == headers.length -1 )
             	{
             		cookie = cookie.concat(headers[i].getValue().split(";")[0]);
             	}
             	else
             	{
             		cookie = cookie.concat(headers[i].getValue().split(";")[0]+";");
             	}
             }
             // With a zero-length header array the loop adds nothing, so an empty string is
             // written over the stored cookie.
             CookieUtil.getInstance().writeCookie(app.getApplicationContext(), cookie);
        }
        else
        {
        	LogUtil.print("未获取到Cookie");
        	
        	headers = response.getHeaders("set-cookie");
            if( headers != null)
            {
            	 for(int i=0; i < headers.length; i++)
                 {
                 	if( i == headers.length -1 )
                 	{
                 		cookie = cookie.concat(headers[i].getValue().split(";")[0]);
                 	}
                 	else
                 	{
                 		cookie = cookie.concat(headers[i].getValue().split(";")[0]+";");
                 	}
                 }
                
                 CookieUtil.getInstance().writeCookie(app.getApplicationContext(), cookie);
            }
            else
            {
            	LogUtil.print("未获取到Cookie");
            }
        }
	}
	
	 /**
	  * Turns a map into a query string: {a=1, b=2} gives "?a=1&b=2", in the map's iteration order;
	  * null or empty gives "". Keys and values are appended as given, without URL encoding.
	  */
	 public static String union(Map<String,String> params){
		 String result = "";
		 if(params !=null && !params.isEmpty()){
			 StringBuffer util = new StringBuffer("?");
			 Iterator<Entry<String,String>> it = params.entrySet().iterator();
			 while(it.hasNext()){
				 Entry<String,String> en = it.next();
				 util.append(en.getKey()).append("=").append(en.getValue()).append("&");
			 }
			 // Drops the trailing "&" left by the last entry.
			 util.delete(util.length()-1, util.length());
			 result = util.toString();
		 }
		 
		 return result;
	 }
}
