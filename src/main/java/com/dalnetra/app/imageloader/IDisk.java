/*
 * Reads a file fully into bytes, or writes a stream or byte array to a path.
 */
package com.dalnetra.app.imageloader;

import java.io.InputStream;

/**
 * 磁盘(File)
 */
public interface IDisk {
	byte[] read(String path);
	boolean write(InputStream is,String destPath);
	boolean write(byte[] data,String destPath);
}
