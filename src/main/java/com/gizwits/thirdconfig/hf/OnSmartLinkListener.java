/*
 * Callbacks for a found module, for completion and for timeout.
 */
package com.gizwits.thirdconfig.hf;

public interface OnSmartLinkListener {

	void onLinked(SmartLinkedModule smartLinkedModule);
	void onCompleted();
	void onTimeOut();

}
