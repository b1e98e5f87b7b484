package com.dalnetra.app.util;

import android.net.Uri;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 自定义的URL工具类(数据链接,图片链接等等)
 * 
 * 
 */
public class URLUtil
{

	/**
	 * 获取解码的字符串
	 * 
	 * @param encodingString
	 * @return
	 */
	public static String getDecodedString(String encodingString)
	{
		String decodingString = encodingString;
		if (decodingString != null && !decodingString.equals(""))
		{
			// Decodes repeatedly until the text stops changing, so "%2520" becomes "%20" and then
			// " ".
			while (isNeedDecode(decodingString))
			{
				try
				{
					decodingString = URLDecoder.decode(decodingString, "utf-8");
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
			}
		}
		return decodingString;
	}

	/**
	 * 对解码的字符串,再次进行编码
	 * 
	 * @return
	 */
	public static String getEncodedString(String decodingString)
	{
		String encodingString = decodingString;
		// Encodes only text that decoding would leave unchanged; anything containing "+" or a
		// valid "%xx" is returned as is. "a b" becomes "a+b".
		if (encodingString != null && !encodingString.equals("") && !isNeedDecode(encodingString))
		{
			try
			{
				encodingString = URLEncoder.encode(encodingString, "utf-8");
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
		}
		return encodingString;
	}

	/**
	 * 处理(服务端返回的)图片本机链接的路径;
	 * 
	 * @param serviceImagePath
	 * @return
	 */
	public static String handleImageUrl(String serviceImagePath) {
		// 编码过的字符串;
		String encodingString = serviceImagePath;
		// 解码完成的字符串;
		String decodeString = serviceImagePath;
		if (encodingString != null && !encodingString.equals("")) {
			// 标准路径,直接返回;
			if (isHttpUrl(encodingString)) {
				return encodingString;
			}
			// 解码字符串,正常url链接;
			decodeString = urlDecode(encodingString);
			if (isHttpUrl(decodeString)) {
				return decodeString;
			}
			// 问号开头，需要截掉,正常url链接
			if (encodingString.startsWith("?")) {
				String substring = encodingString.substring(1);
				// &分隔
				if (!substring.contains("&")) {
					// "url"
					int indexOf = substring.indexOf("=");
					// Requires a non-empty key before "=".
					if (indexOf > 0) {
						String key = substring.substring(0, indexOf);
						String value = substring.substring(indexOf + 1, substring.length());
						if (key.equals("url")) {
							String string = urlDecode(value);
							if (isHttpUrl(string)) {
								return string;
							}
						}
					}
				}
			}
		}
		return serviceImagePath;
	}

	/**
	 * 判断是不是详情页链接(Product/STS\d/)
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isDetail(String url)
	{
		if (url != null && !url.equals(""))
		{
			try
			{
				Uri uri = Uri.parse(url);
				// Opaque URIs such as "mailto:x" have a null path; the resulting exception is
				// caught and false is returned.
				return uri.getPath().contains("Product/STS");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			return false;
		}
	}

	/**
	 * 判断是否是http协议地址
	 * 
	 * @param checkUrl
	 * @return
	 */
	public static boolean isHttpUrl(String checkUrl)
	{
		boolean isHttpUrl = false;
		if (checkUrl != null && !checkUrl.equals(""))
		{
			try
			{
				URL url = new URL(checkUrl);
				// Only plain "http" counts; "https" returns false.
				isHttpUrl = (url.getProtocol().equalsIgnoreCase("http"));
			}
			catch (MalformedURLException e)
			{
				isHttpUrl = false;
			}
		}
		return isHttpUrl;
	}

	/**
	 * 判断是否是本站的图片域名
	 * 
	 * @param checkUrl
	 * @return
	 */
	public static boolean isImageDomain(String checkUrl)
	{
		boolean isHttpUrl = false;
		if (checkUrl != null && !checkUrl.equals(""))
		{
			try
			{
				URL url = new URL(checkUrl);
				LogUtil.println(url.getHost());

				isHttpUrl = (url.getHost().endsWith("image.shop.example"));
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
				isHttpUrl = false;
			}
		}
		return isHttpUrl;
	}

	/**
	 * 判断是否是本站的域名
	 * 
	 * @param checkUrl
	 * @return
	 */
	public static boolean isKadDomain(String checkUrl)
	{
		boolean isHttpUrl = false;
		if (checkUrl != null && !checkUrl.equals(""))
		{
			try
			{
				URL url = new URL(checkUrl);
				LogUtil.println(url.getHost());

				isHttpUrl = isHostInDomain(url.getHost(), "shop.example");
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
				isHttpUrl = false;
			}
		}
		return isHttpUrl;
	}

	/**
	 * 判断主机名是否为指定域名或其子域名
	 */
	private static boolean isHostInDomain(String host, String domain)
	{
		// The dot boundary means "a.shop.example" matches but "myshop.example" does not.
		return host != null && (host.equals(domain) || host.endsWith("." + domain));
	}

	/**
	 * 判断字符串是否需要解码,(已编码返回true)
	 * 
	 * @param checkString
	 * @return
	 */
	public static boolean isNeedDecode(String checkString)
	{
		if (checkString != null && !checkString.equals(""))
		{
			try
			{
				// True when decoding changes the text: "a+b" gives true, "abc" gives false.
				String decodeString = URLDecoder.decode(checkString, "utf-8");
				if (checkString.equals(decodeString))
				{
					return false;
				}
				else
				{
					return true;
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 判断url是否需要编码,(未编码返回true)
	 * 
	 * @param checkString
	 * @return
	 */
	public static boolean isNeedEncode(String checkString)
	{
		if (checkString != null && !checkString.equals(""))
		{
			try
			{
				// Letters, digits and ".-*_" encode to themselves, so such strings return false.
				String encodingStr = URLEncoder.encode(checkString, "utf-8");
				if (encodingStr.equals(checkString))
				{
					return false;
				}
				else
				{
					return true;
				}
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 判断是否是二维码登录地址(路径包含QRCode/LoginPC或QRCode/LoginAPP)
	 * 
	 * @param url
	 * @return
	 */
	public static boolean isQRCode(String url)
	{
		boolean qRCode = false;
		if (url != null && !url.equals(""))
		{
			try
			{
				Uri uri = Uri.parse(url);
				// Either path fragment is enough; a null path is caught and gives false.
				qRCode = uri.getPath().contains("QRCode/LoginPC");
				if (uri.getPath().contains("QRCode/LoginAPP"))
				{
					qRCode = true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				qRCode = false;
			}
		}
		return qRCode;
	}

	/**
	 * 判断是否是符合规范的https等安全协议
	 * 
	 * @param checkUrl
	 * @return
	 */
	public static boolean isSecurityHttpsUrl(String checkUrl)
	{
		boolean isHttpUrl = false;
		if (checkUrl != null && !checkUrl.equals(""))
		{
			try
			{
				URL url = new URL(checkUrl);
				LogUtil.println(url.getProtocol());
				isHttpUrl = (url.getProtocol().equalsIgnoreCase("https"));
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
				isHttpUrl = false;
			}
		}
		return isHttpUrl;
	}

	/**
	 * 对得到的字符串进行解码,以正常方式展示
	 * 
	 * @return
	 */
	public static String urlDecode(String srcString)
	{
		if (srcString != null && !srcString.equals(""))
		{
			String decodeString = "";
			try
			{
				// Decodes a single time, unlike getDecodedString, which repeats until the text is
				// stable.
				decodeString = URLDecoder.decode(srcString, "utf-8");
				LogUtil.info("URLUtil", decodeString);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return decodeString;
		}
		else
		{
			return srcString;
		}
	}

	/**
	 * 对得到的字符串进行编码,提供服务器解码使用
	 * 
	 * @return
	 */
	public static String urlEncode(String srcString)
	{
		if (srcString != null && !srcString.equals(""))
		{
			String encodeString = "";
			try
			{
				encodeString = URLEncoder.encode(srcString, "utf-8");
				LogUtil.info("URLUtil", encodeString);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			return encodeString;
		}
		else
		{
			return srcString;
		}
	}
}
