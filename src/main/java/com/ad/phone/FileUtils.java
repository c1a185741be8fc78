package com.ad.phone;

import java.io.File;

/**
 * 文件工具类
 */
public final class FileUtils {
	/**
	 * Returns true whenever the path existed, whether or not the deletes succeeded. Children go
	 * first because a non-empty directory cannot be deleted.
	 */
	private static boolean deleteRecursive(File paramFile)
	 {
	    boolean ret = false;
	    if (paramFile.exists())
	    {
	    	ret = true;
	      if (paramFile.isFile()) {
	    	  paramFile.delete();
	      } else if (paramFile.isDirectory()) {
	        File[] arrayOfFile = paramFile.listFiles();
	        for (int i = 0; i < arrayOfFile.length; i++)
	          deleteRecursive(arrayOfFile[i]);
	       }

	       // This removes the now-empty directory; for a plain file it repeats the delete.
	       paramFile.delete();
	    }
	    return ret;
	 }
	
	public static boolean exists2(String paramString){
	  File localFile = new File(paramString);
	  return  localFile.exists();
	}
	  
	public static boolean delete(String paramString)
	{
	   return deleteRecursive(new File(paramString));
	}
}
