// Stand-in for the Tingyun (networkbench) APM agent, com.networkbench.agent.impl.NBSAppAgent:
// not served by Maven Central. It monitors nothing and sends nothing.
package com.networkbench.agent.impl;

import android.content.Context;

/**
 * Stand-in: the agent's builder, as called by
 * NBSAppAgent.setLicenseKey(key).withLocationServiceEnabled(true).start(context).
 * It only remembers the settings and whether start was called (for tests to read).
 */
public class NBSAppAgent {
	public static String sLicenseKey;
	public static boolean sLocationServiceEnabled;
	public static boolean sStarted;

	public static NBSAppAgent setLicenseKey(String key) {
		sLicenseKey = key;
		return new NBSAppAgent();
	}

	public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
		sLocationServiceEnabled = enabled;
		return this;
	}

	public void start(Context context) {
		sStarted = true;
	}
}
