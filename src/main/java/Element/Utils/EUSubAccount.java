/*
 * Splits a configured account number of exactly 11 characters into parts of 3, 2 and 6 characters
 * and stores them in session variables EUSubAccount_1 to EUSubAccount_3. Each outcome is logged,
 * and other lengths leave those variables unchanged. Exceptions are logged with their stack trace
 * and not rethrown.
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

public class EUSubAccount extends ActionElementBase implements ElementInterface {


	public EUSubAccount() {
		super();
	}

	public final String getElementName() {
		return "EUSubAccount";
	}

	public final String getDisplayFolderName() {
		return "Utils";
	}

	public final String getDescription() {
		return "";
	}

	/**
	 * One setting, passed true as its first boolean.
	 */
	public final Setting[] getSettings() throws ElementException {
		Setting[] settingArray = new Setting[1];
		settingArray[0] = new Setting("accountNum", "accountNum", "", true, true, true, Setting.SETTING_TYPE_STRING);
		return settingArray;
	}

	public final ElementData[] getElementData() throws ElementException {
		ElementData[] elementDataArray = new ElementData[1];
		elementDataArray[0] = new ElementData("value", "The result of performing the operation with the parameters.");
		return elementDataArray;
	}

	public final void doAction(String stName, ActionElementData actionData) throws ElementException, AudiumException {
		LogWriter lw;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		ActionElementConfig config = actionData.getActionElementConfig();
		lw = new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter(sw);

		String stCallKey = "";
		String stAni = "";

		svcCode = (String) actionData.getSessionData("m_strSvcCode");
		if (svcCode == null) {
			svcCode = "";
		}
		
		LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();

		try {

			stCallKey = (String) actionData.getSessionData("m_strCallkey");
			if (stCallKey == null)
				stCallKey = "";

			stAni = (String) actionData.getSessionData("m_strAnyNum");
			if (stAni == null)
				stAni = "";

			String param1 = "";
			// When accountNum is not configured, nothing is split or logged.
			if (config.containsSetting("accountNum")) {
				param1 = config.getSettingValue("accountNum", actionData);

				// Example: "12345678901" becomes "123", "45" and "678901"; the length check keeps
				// the fixed substring bounds in range.
				if (param1 != null && param1.length() == 11) {
					String tempStr1 = param1.substring(0, 3);
					String tempStr2 = param1.substring(3, 5);
					String tempStr3 = param1.substring(5);

					actionData.setSessionData("EUSubAccount_1", tempStr1);
					actionData.setSessionData("EUSubAccount_2", tempStr2);
					actionData.setSessionData("EUSubAccount_3", tempStr3);

					lw.write("2", "0", stCallKey, LogInfo, stAni, "EUSubAccount_1 [" + tempStr1 + "] EUSubAccount_2["
							+ tempStr2 + "]" + "EUSubAccount_3[" + tempStr3 + "]");

				} else {
					// A null or wrong-length value is only logged, so any earlier EUSubAccount
					// values stay in session.
					lw.write("2", "0", stCallKey, LogInfo, stAni, "not enough account len [param1:" + param1 + "]");
				}
			}

		} catch (Exception e) {
			// The stack trace is written into sw through pw and logged with "3" as the second
			// argument; the action then returns normally.
			e.printStackTrace(pw);
			lw.write("1", "3", stCallKey, LogInfo, stAni, sw.toString());
		}

	}
}
