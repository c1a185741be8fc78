/*
 * Stand-in for the Umeng share and sign-in service, which is not here: only the members this app
 * calls, answering as a plain completed share or sign-in.
 */
package com.umeng.socialize.shareboard;

public class SnsPlatform {

    public String mKeyword;
}
