/*
 * Path-based helpers that test whether a file exists and delete files or whole directory trees.
 */
package com.ad.phone;

import java.io.File;

/**
 * 文件工具类
 */
public final class FileUtils {
	/**
	 * Children are deleted depth-first before their directory. The result is true whenever the
	 * file existed at the start, whether or not each delete succeeded.
	 */
	private static boolean deleteRecursive(File file)
	 {
	    boolean ret = false;
	    if (file.exists())
	    {
	    	ret = true;
	      if (file.isFile()) {
	    	  file.delete();
	      } else if (file.isDirectory()) {
	        File[] children = file.listFiles();
	        for (int i = 0; i < children.length; i++)
	          deleteRecursive(children[i]);
	       }

	       file.delete();
	    }
	    return ret;
	 }
	
	public static boolean exists(String path){
	  return new File(path).exists();
	}
	  
	public static boolean delete(String path)
	{
	   return deleteRecursive(new File(path));
	}
}
