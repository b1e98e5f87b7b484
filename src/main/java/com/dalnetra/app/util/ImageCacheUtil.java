/*
 * Helpers for an image cache on disk. They delete cached files by renaming first, read a cached
 * bitmap from external storage, and derive an MD5 file name from a URL.
 */
package com.dalnetra.app.util;

import com.dalnetra.app.imageloader.MD5Util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;

public class ImageCacheUtil {
	//先重命名再删除文件
	public static boolean deleteFileSafely(File file){
		if(file != null){
			// The temporary name is the parent folder plus the current time in milliseconds.
			String tmpPath = file.getParent()+File.separator+System.currentTimeMillis();
			File tmp = new File(tmpPath);
			// The rename result is ignored; if it fails, tmp does not exist, delete returns false
			// and the original file stays.
			file.renameTo(tmp);
			return tmp.delete();
		}
		return false;
	}
	
	public static boolean deleteFileSafely(String dir,String url){
		// Looks up the file named by url.hashCode() in decimal, which can be negative.
		File file = new File(dir+File.separator+url.hashCode());
		if(file.exists()){
			return deleteFileSafely(file);
		}
		return false;
	}
	
	public static Bitmap getPicFromDisk(String localPath,String httpUrl){
		// Reads only when external storage is mounted; otherwise it logs and returns null.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String filePath = localPath+File.separator+httpUrl;
			File subPath = new File(filePath);
			if(subPath.exists()){
				Bitmap bmp = BitmapFactory.decodeFile(filePath);
				if(bmp != null){
					return bmp;
				}else{
					// A file that fails to decode is deleted so it isn't read again, and the
					// method then returns null.
					subPath.delete();
				}
			}else{
				LogUtil.println("读取文件失败");
			}
		}else{
			LogUtil.println("内存卡挂载失败");
		}
		return null;
	}
	
	public static String getMD5ImgName(String url){
		return MD5Util.MD5Encode(url);
	}
}
