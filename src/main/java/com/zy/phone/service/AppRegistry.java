/*
 * A process-wide singleton that holds AppInfo records by key and, for each package, the other
 * packages recorded as its users. Lookups find only what putAppRecord and addPackageUser have
 * stored. removeAppRecord also resets the current token and status. Both maps are plain HashMaps
 * with no synchronization.
 */
package com.zy.phone.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppRegistry {
	private Map packageUsers = new HashMap();
	private Map appRecords = new HashMap();
	private static AppRegistry instance = new AppRegistry();
	private int status;
	private String currentToken;
	
	private AppRegistry(){
		
	}
	
	public static AppRegistry getInstance(){
		return instance;
	}

	public final AppInfo getAppRecord(String key){
		return (AppInfo) appRecords.get(key);
	}
	
	public final void setStatus(int newStatus){
		status = newStatus;
	}
	
	public final void putAppRecord(String key, AppInfo info){
		appRecords.put(key, info);
	}
	
	public final void addPackageUser(String packageName, String userPackageName){
		// A new package gets a fresh list; for a known package the user is added only if absent,
		// so adding ("a", "b") twice keeps one "b".
		if(!packageUsers.keySet().contains(packageName)){
			ArrayList usersOfApp = new ArrayList();
			usersOfApp.add(userPackageName);
			packageUsers.put(packageName, usersOfApp);
		} else{
			ArrayList usersOfApp = (ArrayList) packageUsers.get(packageName);
			if(!usersOfApp.contains(userPackageName)){
				usersOfApp.add(userPackageName);
			}
		}
		
	}
	
	public final String getCurrentToken(){
		return currentToken;
	}
	
	/**
	 * Returns true only when the record exists, its required list is non-empty, a user list exists
	 * and every trimmed required name is in it. With required ["x", " y"] and users [x, y] the
	 * result is true; with users [x] the loop stops false at "y".
	 */
	public final boolean checkPackageUser(String packageName){
		boolean result = false;
		AppInfo info = (AppInfo) appRecords.get(packageName);
		if(info != null){
			List required = info.getRequiredPackages();
			// Users are looked up by the record's own package name, not by the key passed in.
			ArrayList usersOfApp = (ArrayList) packageUsers.get(info.getPackageName());
			if(required != null){
				for(String requiredApp : (List<String>)required){
					if(usersOfApp != null){
						if(usersOfApp.contains(requiredApp.trim()))
							result = true;
						else{
							result = false;
							break;
						}
					}
				}
			}
		}
		return result;
	}

	public final void removeAppRecord(String packageName){
		appRecords.remove(packageName);
		packageUsers.remove(packageName);
		// Removing any record also resets the token to "" and the status to 0, not only when it is
		// the current app.
		currentToken = "";
		status = 0;
	}
	
	public final void setCurrentToken(String token){
		currentToken = token;
	}
}
