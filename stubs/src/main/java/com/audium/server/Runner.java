/* Stand-in for the Cisco Unified CVP VXML Server: runs the steps of one call flow file on one session. */
package com.audium.server;

import com.audium.server.session.ActionElementData;
import com.audium.server.session.DecisionElementData;
import com.audium.server.session.ElementAPI;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.xml.ActionElementConfig;
import com.audium.server.xml.DecisionElementConfig;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Usage: Runner FLOW_FILE. The flow is a properties file: app, srcApp, session.NAME, and
 * numbered steps N.element (class), N.name, N.SETTING. N.name names the element and is also its
 * setting "name" (the table of EUMultiInputBlock, ...). Prints what each step decided and set.
 */
public class Runner {

	public static void main(String[] args) throws Exception {
		Properties flow = new Properties();
		try (Reader in = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
			flow.load(in);
		}
		isps.IspsServer.start();
		run(flow, new PrintStream(System.out, true, "UTF-8"));
	}

	/** Runs every step of the flow on one new session and returns that session. */
	public static Map<String, Object> run(Properties flow, PrintStream out) throws Exception {
		Map<String, Object> session = new HashMap<String, Object>();
		for (String key : flow.stringPropertyNames()) {
			if (key.startsWith("session.")) session.put(key.substring(8), flow.getProperty(key));
		}
		String app = flow.getProperty("app");
		String srcApp = flow.getProperty("srcApp");
		if (srcApp != null && srcApp.isEmpty()) srcApp = null;
		for (int n = 1; flow.getProperty(n + ".element") != null; n++) {
			Class<?> type = Class.forName(flow.getProperty(n + ".element"));
			String name = flow.getProperty(n + ".name", type.getSimpleName());
			Map<String, String> settings = new HashMap<String, String>();
			String prefix = n + ".";
			for (String key : flow.stringPropertyNames()) {
				String setting = key.startsWith(prefix) ? key.substring(prefix.length()) : null;
				if (setting != null && !setting.equals("element")) {
					settings.put(setting, flow.getProperty(key));
				}
			}
			Object element = type.getDeclaredConstructor().newInstance();
			out.println("[" + n + "] " + name + " (" + type.getName() + ")");
			ElementAPI data;
			if (element instanceof DecisionElementBase) {
				DecisionElementData decision = new DecisionElementData(app, srcApp, name, session, new DecisionElementConfig(settings));
				out.println("exit=" + ((DecisionElementBase) element).doDecision(name, decision));
				data = decision;
			} else {
				ActionElementData action = new ActionElementData(app, srcApp, name, session, new ActionElementConfig(settings));
				((ActionElementBase) element).doAction(name, action);
				data = action;
			}
			for (Map.Entry<String, Object> e : data.elementDataSet.entrySet()) {
				out.println("element." + e.getKey() + "=" + e.getValue());
			}
			for (Map.Entry<String, Object> e : data.sessionDataSet.entrySet()) {
				out.println("session." + e.getKey() + "=" + e.getValue());
			}
		}
		return session;
	}
}
