/*
 * Turns a string into bytes. Text whose default-charset encoding is at most 100 bytes is returned
 * raw, and longer text is deflated at best compression. The two forms carry no marker telling them
 * apart.
 */
package com.ad.phone;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

public final class StringCompressor {
  public static byte[] compress(String text)
  {
    
    byte[] compressed = null;
    // At exactly 100 bytes the text stays raw; at 101 bytes it is compressed.
    if (text.getBytes().length <= 100) {
    	compressed = text.getBytes();
    } else {
      try
      {
        byte[] input = text.getBytes();
        ByteArrayOutputStream output = new ByteArrayOutputStream(
            input.length);
        Deflater deflater = new Deflater();
        deflater.setLevel(Deflater.BEST_COMPRESSION);
        deflater.setInput(input, 0, input.length); 
        deflater.finish();
        byte[] buffer = new byte[1024];
        // Drains the deflater 1024 bytes at a time until it reports finished. It then ends the
        // deflater to release its native resources and returns the collected bytes.
        while (true){
          if (!deflater.finished()){
        	  
        	  int i = deflater.deflate(buffer);
              output.write(buffer,0,i);
          }else {
              deflater.end();
              compressed =  output.toByteArray();
              output.close();
              return compressed;
    	  }
        } 
      }catch (Exception e) {
    	  // On failure the stack trace is printed and null is returned, since compressed was never
    	  // assigned.
    	  e.printStackTrace();
      }
    }
	return compressed;
  }
}
