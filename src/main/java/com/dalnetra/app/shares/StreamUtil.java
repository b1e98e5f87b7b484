/*
 * Reads an input stream to its end and returns all its bytes as one array.
 */
package com.dalnetra.app.shares;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {  
    public static byte[] readInputStream(InputStream inputStream) throws IOException {  
        byte[] buffer = new byte[1024];  
        int len = 0;  
        ByteArrayOutputStream bos = new ByteArrayOutputStream();  
        // read returns -1 only at end of stream, and each pass copies exactly len bytes.
        while((len = inputStream.read(buffer)) != -1) {  
            bos.write(buffer,0,len);  
        }  
        bos.close();  
        bos.flush();  
        // Closes the caller's stream; this is skipped if read throws.
        inputStream.close();  
        return bos.toByteArray();  
    }  
}
