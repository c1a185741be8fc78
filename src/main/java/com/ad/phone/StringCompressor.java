package com.ad.phone;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

public final class StringCompressor {
  public static byte[] compress(String paramString)
  {
    
    byte[] arrayOfByte = null;
    // Inputs of 100 bytes or fewer in the platform charset come back uncompressed, so callers
    // receive either raw or deflated bytes.
    if (paramString.getBytes().length <= 100) {
    	arrayOfByte = paramString.getBytes();
    } else {
      try
      {
        byte[] arrayOfByteInput = paramString.getBytes();
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(
            arrayOfByteInput.length);
        Deflater localDeflater = new Deflater();
        localDeflater.setLevel(9);
        localDeflater.setInput(arrayOfByteInput, 0, arrayOfByteInput.length); 
        localDeflater.finish();
        byte[] arrayOfByteBuffer = new byte[1024];
        // Each pass drains up to 1024 bytes until the deflater reports finished; the finish() call
        // above is what lets that happen.
        while (true){
          if (!localDeflater.finished()){
        	  
        	  int i = localDeflater.deflate(arrayOfByteBuffer);
              localByteArrayOutputStream.write(arrayOfByteBuffer,0,i);
          }else {
              localDeflater.end();
              arrayOfByte =  localByteArrayOutputStream.toByteArray();
              localByteArrayOutputStream.close();
              return arrayOfByte;
    	  }
        } 
      }catch (Exception ee) {
    	  ee.printStackTrace();
      }
    }
	// For short input this returns the raw bytes; for long input it is reached only after an
	// exception, giving null.
	return arrayOfByte;
  }
}
