/*
 * Loads and saves java.util.Properties files by path, printing I/O errors instead of throwing
 * them.
 */
package com.dalnetra.app.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Properties 相关工具类
 */
public class PropertiesUtil {
	/**
	 * 获取properties
	 * 
	 * @param FilePath
	 * @return
	 */
	public static Properties getProperties(String FilePath) {
		// A missing or unreadable file yields an empty Properties, and a read failure midway keeps
		// the keys loaded so far; load(InputStream) reads ISO 8859-1.
		Properties properties = new Properties();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(FilePath);
			properties.load(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return properties;
	}

	/**
	 * 保存properties
	 *
	 * @param FilePath
	 */
	public static void saveProperties(Properties properties, String FilePath) {
		FileOutputStream fis = null;
		try {
			// append false truncates the file, so the whole file is replaced; store writes a
			// comment line for "" and a timestamp line before the entries.
			fis = new FileOutputStream(FilePath, false);
			properties.store(fis, "");
			fis.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
