package com.xh.earn.ui;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * 所有界面的基类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Starts cls with a bare explicit Intent: no extras and no flags.
     */
    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
