/*
 * Copies values out of a Hashtable kept in session under "g_objHostRecv" into session variables,
 * driven by up to 16 configured pairs of a lookup key and a target session name. getSettings
 * declares the pairs, and doAction walks them in order, stopping at the first pair that is not
 * fully configured. For each pair it writes the looked-up value, or an empty string, under the
 * named session variable. Trace text for each pair is gathered in a buffer and logged once at the
 * end. A missing table or any exception is logged and ends the action without rethrowing.
 */
package Element.Utils;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.ActionElementConfig;
import com.isiClient.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class EUSocketOutput extends ActionElementBase implements ElementInterface {

	/**
	 * Rebuilt on every getSettings call; doAction reads settings through the config instead of
	 * this array.
	 */
	private Setting[] settingArray;

	public EUSocketOutput() {
		super();
	}

	public final String getElementName() {
		return "EUSocketOutput";
	}

	public final String getDisplayFolderName() {
		return "Utils";
	}

	public final String getDescription() {
		return "";
	}

	/**
	 * Index 2n holds key_n and 2n+1 holds SessionName_n, for n from 0 to 15; only pair 0 passes
	 * true as the first boolean, and the count of 16 pairs must match the loop bound in doAction.
	 */
	public final Setting[] getSettings() throws ElementException {
		settingArray = new Setting[32];
		settingArray[0] = new Setting("key_0", "key_0", "", true, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[1] = new Setting("SessionName_0", "SessionName_0", "", true, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[2] = new Setting("key_1", "key_1", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[3] = new Setting("SessionName_1", "SessionName_1", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[4] = new Setting("key_2", "key_2", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[5] = new Setting("SessionName_2", "SessionName_2", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[6] = new Setting("key_3", "key_3", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[7] = new Setting("SessionName_3", "SessionName_3", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[8] = new Setting("key_4", "key_4", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[9] = new Setting("SessionName_4", "SessionName_4", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[10] = new Setting("key_5", "key_5", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[11] = new Setting("SessionName_5", "SessionName_5", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[12] = new Setting("key_6", "key_6", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[13] = new Setting("SessionName_6", "SessionName_6", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[14] = new Setting("key_7", "key_7", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[15] = new Setting("SessionName_7", "SessionName_7", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[16] = new Setting("key_8", "key_8", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[17] = new Setting("SessionName_8", "SessionName_8", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[18] = new Setting("key_9", "key_9", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[19] = new Setting("SessionName_9", "SessionName_9", "", false, true, true, Setting.SETTING_TYPE_STRING);

		settingArray[20] = new Setting("key_10", "key_10", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[21] = new Setting("SessionName_10", "SessionName_10", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[22] = new Setting("key_11", "key_11", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[23] = new Setting("SessionName_11", "SessionName_11", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[24] = new Setting("key_12", "key_12", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[25] = new Setting("SessionName_12", "SessionName_12", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[26] = new Setting("key_13", "key_13", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[27] = new Setting("SessionName_13", "SessionName_13", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[28] = new Setting("key_14", "key_14", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[29] = new Setting("SessionName_14", "SessionName_14", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[30] = new Setting("key_15", "key_15", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[31] = new Setting("SessionName_15", "SessionName_15", "", false, true, true, Setting.SETTING_TYPE_STRING);

		return settingArray;
	}

	public final ElementData[] getElementData() throws ElementException {
		ElementData[] elementDataArray = new ElementData[1];
		elementDataArray[0] = new ElementData("value", "The result of performing the operation with the parameters.");
		return elementDataArray;
	}

	public final void doAction(String stName, ActionElementData actionData) throws ElementException, AudiumException {
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		ActionElementConfig config = actionData.getActionElementConfig();
		LogWriter lw = new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		String appName = "";
		String stCallKey = "";
		String stAni = "";

		// Defaulting to empty keeps the log prefix from showing "null"; LogInfo takes the form
		// "App[SVC], ElementName".
		svcCode = (String) actionData.getSessionData("m_strSvcCode");
		if (svcCode == null) {
			svcCode = "";
		}
		LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();

		String elementName = actionData.getCurrentElement();
		appName = actionData.getApplicationName();

		try {

			// Null session values become empty strings so every log call below gets non-null text;
			// a non-String value here fails the cast and lands in the catch block.
			stCallKey = (String) actionData.getSessionData("m_strCallkey");
			if (stCallKey == null)
				stCallKey = "";

			stAni = (String) actionData.getSessionData("m_strAnyNum");
			if (stAni == null)
				stAni = "";

			Hashtable objHt = null;

			// Without the host reply table there is nothing to copy, so the action logs and
			// returns with no session variables changed.
			objHt = (Hashtable) actionData.getSessionData("g_objHostRecv");
			if (objHt == null) {
				lw.write("1", "0", stCallKey, LogInfo, stAni, "Not found value [DATA:g_objHostRecv]");
				return;
			}

			int i = 0;

			String param1 = "";
			String param2 = "";

			StringBuffer sb = new StringBuffer();
			// If pair n is not configured, the break skips every later pair even when it is set,
			// so pairs must be filled from 0 upward without gaps.
			while (i < 16) {
				if (config.containsSetting("key_" + String.valueOf(i)) && config.containsSetting("SessionName_" + String.valueOf(i))) {
					param1 = config.getSettingValue("key_" + String.valueOf(i), actionData);
					param2 = config.getSettingValue("SessionName_" + String.valueOf(i), actionData);
				} else {
					break;
				}

				// Trimming stops stray spaces in setting values from causing lookup misses or
				// padded session names.
				param1 = param1.trim();
				param2 = param2.trim();

				// Table values must be Strings, otherwise the cast throws; pairs already handled
				// keep the session values they were given.
				String strTmp = (String) objHt.get(param1);
				if (strTmp == null) {
					// For elements whose name contains "J11OI714", no trace text is added for any
					// pair, so sb stays empty and nothing is logged at the end, but the session
					// copy below still runs.
					if (!elementName.contains("J11OI714")) {
						sb.append("NO VALUE KEY[" + param1 + "]");
					}
					strTmp = "";
				}
				if (!elementName.contains("J11OI714")) {
					sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
				}
				// Example: key_0 "ACCT" and SessionName_0 "m_acct", with the table mapping ACCT to
				// "123", set m_acct to "123" and add "SessionName[m_acct] [Key : ACCT, Value :
				// 123]" to the trace.
				actionData.setSessionData(param2, strTmp);

				i = i + 1;
			}
			// The trace is written only when it is non-empty and the application name does not
			// start with "MDA000".
			if (!(sb.toString().isEmpty()) && !(appName.startsWith("MDA000"))) {

				lw.write("1", "0", stCallKey, LogInfo, stAni, sb.toString());
			}
			return;
		} catch (Exception e) {
			e.printStackTrace(pw);
			lw.write("1", "3", stCallKey, LogInfo, stAni, sw.toString());
		}
	}
}
