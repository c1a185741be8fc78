/*
 * Checked exception whose message always ends with a fixed note that there is no SO file to load.
 */
package com.sellevo.dr.nativeload;

/**
 * 没有可加载的SO文件时抛出。
 */
public final class LibraryNotFoundException extends Exception {

	public LibraryNotFoundException() {
		super("没有SO文件可加载，请检查SO文件是否存在！");
	}

	public LibraryNotFoundException(String msg) {
		super(msg + "---没有SO文件可加载，请检查SO文件是否存在！");
	}

}
