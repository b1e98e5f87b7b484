/*
 * Reads whole files into byte arrays and writes streams or byte arrays to disk. Both writes go to
 * a temporary path made by appending a dot and the current milliseconds, then rename it onto the
 * target, so the target name appears only after the data is fully written. Any failure prints the
 * stack trace and returns false or null.
 */
package com.dalnetra.app.imageloader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Disk implements IDisk {

	@Override
	public byte[] read(String path) {
		File file=new File(path);
		// A missing path or a directory returns null without opening anything; read errors also
		// end in null.
		if(file.exists()&&!file.isDirectory()){
			ByteArrayOutputStream baos=null;
			FileInputStream fis=null;
			try{
				baos=new ByteArrayOutputStream();
				fis=new FileInputStream(file);
				
				byte[] buffer=new byte[1024];
				int len=0;
				while((len=fis.read(buffer))!=-1){
					baos.write(buffer, 0, len);
				}
				
				baos.flush();
				// The finally block still closes both streams after this return value is computed.
				return  baos.toByteArray();
			}catch(Exception e){
				e.printStackTrace();
			}finally{
				if(fis!=null){
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				
				if(baos!=null){
					try {
						baos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}

	@Override
	public boolean write(InputStream is, String destPath) {
		// Example: destPath /a/b.png with a clock reading of 1700 ms gives the temporary path
		// /a/b.png.1700.
		String destTempPath=new StringBuffer(destPath).append(".").append(String.valueOf(System.currentTimeMillis())).toString();
		 FileOutputStream fos=null;
		 try{
			 File destFile=new File(destTempPath);
			 File destFileParent=destFile.getParentFile();
	        	if(!destFileParent.exists()){
	        		if(!destFileParent.mkdirs()){//创建父文件夹失败
	        			return false;
	        		}
	        	}
	        	
	        	if(!destFile.exists()){
	        		destFile.createNewFile();
	        	}
			 fos=new FileOutputStream(destFile);
			 
			 byte[] buffer=new byte[1024];
			 int len=0;
		        // The caller keeps ownership of is: it is read to end of stream but never closed
		        // here.
		        while((len=is.read(buffer))!=-1){
		        	fos.write(buffer, 0, len);
		        }
		        fos.flush();
		        
		        File newFile=new File(destPath);
		       return destFile.renameTo(newFile);//将加入时间戳的临时文件重命名为目标文件名
		 }catch(Exception e){
			 e.printStackTrace();
		 }finally{
			 if(fos!=null){
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
		 }
		return false;
	}

	@Override
	public boolean write(byte[] data, String path) {
		String tempPath=new StringBuffer(path).append(".").append(String.valueOf(System.currentTimeMillis())).toString();
		FileOutputStream fos=null;
		try{
			File file=new File(tempPath);
			File parent=file.getParentFile();
			if(!parent.exists()){
				if(!parent.mkdirs()){
					return false;
				}
			}
			
			if(!file.exists()){
				file.createNewFile();
			}
			
			fos=new FileOutputStream(file);
			// The whole array is written in one call; a null data throws and is caught, so the
			// method returns false.
			fos.write(data);
			fos.flush();
			
			File newFile=new File(path);
			
			return file.renameTo(newFile);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return false;
	}

}
