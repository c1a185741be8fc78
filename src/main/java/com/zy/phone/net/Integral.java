package com.zy.phone.net;

/**
 * 积分回调: flag "0" 成功, "1" 失败; integral 为服务器返回的积分
 */
public interface Integral {
	/**
	 * Both values arrive as strings, so compare flag with "0" as text.
	 */
	void retCheckIntegral(String flag, String integral);

	void retMinusIntegral(String flag, String integral);

	void retAddIntegral(String flag, String integral);
}
