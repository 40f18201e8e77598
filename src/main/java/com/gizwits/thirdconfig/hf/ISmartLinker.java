/*
 * Contract for a smart-link provisioner that takes a password and target SSIDs, can be stopped,
 * and reports to one listener.
 */
package com.gizwits.thirdconfig.hf;

import android.content.Context;

public interface ISmartLinker {

	int V3 = 3;
	int V5 = 5;

	/** 配网接口 */
    public void start(Context context,String password,String ... targetSsids) throws Exception;
    public void stop();
    public boolean isSmartLinking();
	void setOnSmartLinkListener(OnSmartLinkListener onSmartLinkListener);
}
