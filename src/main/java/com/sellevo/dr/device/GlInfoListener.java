package com.sellevo.dr.device;

/**
 * Interface for GL info callback
 */
public interface GlInfoListener {
    void onInfo(String info);
}
