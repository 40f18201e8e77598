/*
 * Wraps a shared sniffer smart-link configurator in one instance that starts and stops Wi-Fi
 * provisioning and tracks whether a session is running. sharedInstance fetches the underlying
 * linker. start registers this object as its listener. The completion or timeout callbacks, or
 * stop, clear the running flag.
 */
package com.gizwits.gizwifisdk.api;

import android.content.Context;

import com.gizwits.gizwifisdk.log.SDKLog;
import com.gizwits.thirdconfig.hf.OnSmartLinkListener;
import com.gizwits.thirdconfig.hf.SmartLinkedModule;
import com.gizwits.thirdconfig.hf.SnifferSmartLinker;

/**
 * HiFlying设备配置的封装
 */
public class HFSnifferSmartLinker implements OnSmartLinkListener {

    private static final String TAG = "HFSnifferSmartLinkerManager";
    /**
     * Created once at class load; sharedInstance always returns this object.
     */
    private static HFSnifferSmartLinker mHFSnifferSmartLinker = new HFSnifferSmartLinker();
    private boolean mIsRunning = false;
    private static SnifferSmartLinker mSnifferSmartLinker;

    public static HFSnifferSmartLinker sharedInstance() {
        // Refetched on every call, and start and stop read this static field, so sharedInstance
        // must run before either of them.
        mSnifferSmartLinker = SnifferSmartLinker.getInstance();
        return mHFSnifferSmartLinker;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    public void start(String ssid, String psw, int timeOutMsec, Context context) {
        // A second start while a session is running is ignored, so the first session's SSID,
        // password and timeout stay in effect.
        if (mIsRunning) {
            return;
        }
        SDKLog.d("=====> Start HF config: ssid = " + ssid);
        try {
            mSnifferSmartLinker.setOnSmartLinkListener(this);
            mSnifferSmartLinker.setTimeoutPeriod(timeOutMsec);
            mSnifferSmartLinker.start(context, psw, ssid);
            // Set only after start returns. If any step throws, the exception is printed and the
            // flag stays false, so start can be retried.
            mIsRunning = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止一键配置，不回调相应的消息通知
     */
    public void stop() {
        if (!mIsRunning) {
            return;
        }
        SDKLog.d("=====> Stop HF config");
        // The listener is cleared before stopping, so this object is no longer registered for the
        // stopped session's callbacks.
        mSnifferSmartLinker.setOnSmartLinkListener(null);
        mSnifferSmartLinker.stop();
        mIsRunning = false;
    }

    @Override
    public void onLinked(SmartLinkedModule module) {
        // Only logs the found module; the session keeps running.
        SDKLog.d("onLinked hiflying_smartlinker_new_module_found: " + module.getMac() + ", "
                + module.getModuleIP());
    }

    @Override
    public void onCompleted() {
        SDKLog.d("onCompleted hiflying_smartlinker_completed");
        // Clearing the flag here, as onTimeOut also does, lets a later start call begin a new
        // session.
        mIsRunning = false;
    }

    @Override
    public void onTimeOut() {
        SDKLog.d("onTimeOut hiflying_smartlinker_timeout");
        mIsRunning = false;
    }
}
