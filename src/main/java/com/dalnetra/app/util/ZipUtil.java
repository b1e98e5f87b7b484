/*
 * Extracts every entry of a zip file into a target directory and reports success as a boolean,
 * creating the directory first if it does not exist. Entries are listed through a ZipInputStream,
 * while their bytes are read from a ZipFile opened on the same file. Each entry's canonical path
 * is checked to lie inside the target before anything is written, and any exception ends the walk
 * and yields false.
 */
package com.dalnetra.app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/***
 * 解压zip工具类
 * 
 */
public class ZipUtil {
	public static boolean unzip(String zipPath, String zipDirectory) {
		System.currentTimeMillis();

		boolean result = false;
		File temp = new File(zipDirectory);
		if (!temp.exists()) {
			temp.mkdirs();
		}
		ZipFile zipFile = null;
		FileOutputStream out = null;
		InputStream in = null;
		ZipInputStream zipInput = null;
		try {
			File file = new File(zipPath);
			zipFile = new ZipFile(file);
			// The stream only enumerates entries and the contents come from zipFile, so both
			// handles stay open for the whole loop.
			zipInput = new ZipInputStream(new FileInputStream(file));
			ZipEntry entry = null;
			String zipEntryName = null;
			byte[] buff = null;
			String canonicalDirectory = temp.getCanonicalPath();
			while ((entry = zipInput.getNextEntry()) != null) {
				zipEntryName = entry.getName();
				File fileDirectory = new File(zipDirectory + File.separator
						+ zipEntryName);
				// 条目名称中的 ../ 不得解压到目标目录之外
				String canonicalEntry = fileDirectory.getCanonicalPath();
				// An entry that resolves to the target itself passes, but a name like ../x
				// resolves to a sibling of the target, throws, and ends the method with false.
				if (!canonicalEntry.equals(canonicalDirectory)
						&& !canonicalEntry.startsWith(canonicalDirectory + File.separator)) {
					throw new ZipException("Entry is outside of the target directory: "
							+ zipEntryName);
				}
				if (entry.isDirectory()) {
					fileDirectory.mkdirs();
				} else {
					// Parent folders are not created here, so a file entry relies on an earlier
					// directory entry, or the target itself, having made them.
					out = new FileOutputStream(fileDirectory);
					in = zipFile.getInputStream(entry);
					buff = new byte[1024];
					int len = 0;
					while ((len = in.read(buff)) != -1) {
						out.write(buff, 0, len);
					}
					out.flush();
					out.close();
					in.close();
				}
			}
			result = true;
		} catch (ZipException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (zipInput != null) {
				try {
					zipInput.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		System.currentTimeMillis();
		return result;
	}

}
