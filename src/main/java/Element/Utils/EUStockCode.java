/*
 * Resolves a display name for the configured stock code by searching up to four INI files in turn.
 * Their paths come from the property keys INI_STOCKCODE_PATH, INI_ETN_PATH, INI_ETF_PATH and
 * INI_ELW_PATH, and each file is read under section "stockcode". doAction reads the setting and
 * hands it to getStockName, which stores the code in m_strItemCode and the resolved name in
 * m_strItemName. Any exception from the lookup is logged with its stack trace instead of being
 * thrown.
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
import com.isiClient.IniFileProcess;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EUStockCode extends ActionElementBase implements ElementInterface {

	private Setting[] settingArray;
	

	public EUStockCode() {
		super();
	}

	public final String getElementName() {
		return "EUStockCode";
	}

	public final String getDisplayFolderName() {
		return "Utils";
	}

	public final String getDescription() {
		return "";
	}

	public final Setting[] getSettings() throws ElementException {

		settingArray = new Setting[1];

		settingArray[0] = new Setting("stockCode", "stockCode", "", true, true, true, Setting.SETTING_TYPE_STRING);

		return settingArray;
	}

	public final ElementData[] getElementData() throws ElementException {
		ElementData[] elementDataArray = new ElementData[1];
		elementDataArray[0] = new ElementData("value", "The result of performing the operation with the parameters.");
		return null;
	}

	public final void doAction(String stName, ActionElementData actionData) throws ElementException, AudiumException {
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		LogWriter lw;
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

			String stockCode = "";

			// When stockCode is not configured, no lookup runs and the session item variables keep
			// their earlier values.
			if (config.containsSetting("stockCode")) {
				stockCode = config.getSettingValue("stockCode", actionData);

				getStockName(stockCode, actionData);
			}
			
		} catch (Exception e) {
			e.printStackTrace(pw);
			lw.write("1", "3", stCallKey, LogInfo, stAni, sw.toString());
		}

	}

	/**
	 * Each later file is opened only when the one before gave null or empty, so the first
	 * non-empty name wins; the boolean result is true on every path that returns.
	 */
	private boolean getStockName(String stockCode, ActionElementData actionData) throws Exception {
		PropertyRead pr;  // 환경파일 Read

		pr = new PropertyRead();
		
		IniFileProcess ini = null;
		String filePath = pr.getValue("INI_STOCKCODE_PATH");
		
		ini = new IniFileProcess(filePath);
		String stockName = ini.GetProfileString("stockcode", stockCode);

		if (stockName == null || stockName.isEmpty()) {
			filePath = pr.getValue("INI_ETN_PATH");
			ini = new IniFileProcess(filePath);
			stockName = ini.GetProfileString("stockcode", stockCode);

			if (stockName == null || stockName.isEmpty()) {
				filePath = pr.getValue("INI_ETF_PATH");
				ini = new IniFileProcess(filePath);
				stockName = ini.GetProfileString("stockcode", stockCode);

				if (stockName == null || stockName.isEmpty()) {
					filePath = pr.getValue("INI_ELW_PATH");
					ini = new IniFileProcess(filePath);
					stockName = ini.GetProfileString("stockcode", stockCode);
				}
			}
		}
		
		// When no file matches, the name becomes a label carrying the code, e.g. code "A001" gives
		// "종목코드, [ A001]", so m_strItemName is never left empty.
		if(stockName == null || stockName.isEmpty())
		{
			stockName = "종목코드, [ " + stockCode + "]";
		}
		
		// Both session values are written whether or not a match was found, overwriting any values
		// stored earlier.
		actionData.setSessionData("m_strItemCode", stockCode);
		actionData.setSessionData("m_strItemName", stockName);
		
		return true;
	}
}
