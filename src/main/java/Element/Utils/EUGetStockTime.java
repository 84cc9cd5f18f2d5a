/*
 * Loads twelve time values from the STOCK_TIME section of an INI file into session variables
 * STOCK_TIME_0 through STOCK_TIME_11. The file path comes from the INI_STOCK_TIME_PATH property.
 * Each value is read using its index as the key, stored, and appended in brackets to a single log
 * line written after the loop. Any exception is logged with its stack trace, and values stored
 * before the failure remain in the session.
 */
package Element.Utils;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.isiClient.IniFileProcess;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EUGetStockTime extends ActionElementBase implements ElementInterface {

	public final String getElementName() { return "EUGetStockTime"; }
	public final String getDisplayFolderName() { return "Utils"; }
	public final String getDescription() { return "Get StockTime From INI File"; }
	/**
	 * No settings or element data are declared; the element's only output is the twelve session
	 * variables.
	 */
	public final Setting[] getSettings() throws ElementException { return null; }
	public final ElementData[] getElementData() throws ElementException { return null; }
	
	public void doAction(String name, ActionElementData actionData) throws AudiumException {
		LogWriter lw = null;
		PropertyRead pr = null;

		String callkey = null;
		String ani = null;
		
		StringWriter sw = null;
		PrintWriter pw = null;
		String LogInfo = null;
		String svcCode = null;
		
		pr = new PropertyRead();
		lw = new LogWriter();
		
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		svcCode = (String)actionData.getSessionData("m_strSvcCode");
		if(svcCode == null)	svcCode = "";
		
		LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();
		
		try
		{
			callkey = (String)actionData.getSessionData("m_strCallkey");
			if(callkey == null) callkey = "";
			
			ani = (String)actionData.getSessionData("m_strAnyNum");
			if(ani == null) ani = "";
			
			StringBuffer sb = new StringBuffer();
			
			// The INI file handle is created once and reused for all twelve lookups.
			IniFileProcess ini = new IniFileProcess(pr.getValue("INI_STOCK_TIME_PATH"));
			
			String[] timeArr = new String[12];
			
			for(int i = 0; i < 12; i++)
			{
				// Keys are the plain indexes 0 to 11, so session variable STOCK_TIME_3 receives
				// the value stored under key 3.
				timeArr[i] = ini.GetProfileString("STOCK_TIME", String.valueOf(i));
				sb.append("["+timeArr[i]+"]");
				actionData.setSessionData("STOCK_TIME_" + String.valueOf(i), timeArr[i]);
			}
			
			// Each value is wrapped in brackets inside an outer pair, giving for example
			// [[v0][v1]...[v11]].
			lw.write("2", "0", callkey, LogInfo, ani, "STOCK TIME ["+sb.toString()+"]");
		}
		catch(Exception e)
		{
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}
	}
}
