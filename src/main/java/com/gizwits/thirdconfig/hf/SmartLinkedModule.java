/*
 * Holds the reply text and sender IP address of a module that answered, unchangeable after
 * construction.
 */
package com.gizwits.thirdconfig.hf;

public class SmartLinkedModule {

	private final String mMac, mModuleIP;

	public SmartLinkedModule(String mac, String moduleIP) {
		mMac = mac;
		mModuleIP = moduleIP;
	}

	public String getMac() {
		return mMac;
	}

	public String getModuleIP() {
		return mModuleIP;
	}
}
