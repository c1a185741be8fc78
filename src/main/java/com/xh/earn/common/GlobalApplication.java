package com.xh.earn.common;

import android.app.Application;

/**
 * The application: the session and the start-up of what nothing else starts.
 */
public class GlobalApplication extends Application {

}
