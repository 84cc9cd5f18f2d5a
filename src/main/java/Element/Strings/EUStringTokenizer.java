/*
 * Splits param1 into tokens, treating each character of param2 as a delimiter, and keeps the
 * tokens in a Hashtable held in the session under "g_objParser". Tokens are stored under the keys
 * "0", "1", … and their count under "CNT". That one map is reused across calls, cleared each time,
 * and written back, so later elements read the result from session data. Unlike the other elements
 * here, no element data is set.
 */
package Element.Strings;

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
import java.util.StringTokenizer;

public class EUStringTokenizer extends ActionElementBase implements ElementInterface
{

	public final String getElementName()
	{
		return "EUStringTokenizer";
	}

	public final String getDisplayFolderName()
	{
		return "Strings";
	}

	public final String getDescription()
	{
		return "This action element performs basic append String functions.";
	}

	public final Setting[] getSettings() throws ElementException
	{
		Setting[] settingArray = new Setting[2];
		// Both settings are strings: param1 is the text to split and param2 is the set of
		// delimiter characters.
		settingArray[0] = new Setting("param1", "param1", "", true, true, true, Setting.SETTING_TYPE_STRING);

		settingArray[1] = new Setting("param2", "param2", "", true, true, true, Setting.SETTING_TYPE_STRING);

		return settingArray;
	}

	public final ElementData[] getElementData() throws ElementException
	{
		ElementData[] elementDataArray = new ElementData[1];

		elementDataArray[0] = new ElementData("value", "The result of performing the operation with the parameters.");

		return elementDataArray;
	}

	public final void doAction(String stName, ActionElementData objActionData) throws ElementException, AudiumException
	{
		LogWriter lw;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		ActionElementConfig config = objActionData.getActionElementConfig();
		lw = new LogWriter();		
		sw = new java.io.StringWriter();
		pw = new java.io.PrintWriter(sw);		
		// Call key and caller number are read before the try block, so a failure in the tokenizing
		// code can still log them.
		String callkey = "";	String ani = "";
		svcCode = (String)objActionData.getSessionData("m_strSvcCode");
		if( svcCode == null ) svcCode = "";
		LogInfo = objActionData.getApplicationName() + "[" + svcCode + "], " + objActionData.getCurrentElement();
		callkey  = (String)objActionData.getSessionData("m_strCallkey");
		if( callkey  == null ) callkey  = "";	
		ani      = (String)objActionData.getSessionData("m_strAnyNum");
		if( ani  == null ) ani      = "";

		try{
			// An existing map is cleared in place so that tokens from the previous call do not
			// linger; "CNT" is then reset to "0" in case tokenizing is skipped.
			Hashtable<String, String> ht = (Hashtable)objActionData.getSessionData("g_objParser");
			if(ht != null)
			{
				ht.clear();
				ht.put("CNT","0");
			}
			else
				ht = new Hashtable<String, String>();

			if( config.containsSetting("param1") && config.containsSetting("param2") ){
				String param1 = config.getSettingValue("param1", objActionData);
				String param2 = config.getSettingValue("param2", objActionData);
				try
				{
					// tokens are stored under "0", "1", ... and their number under "CNT"
					StringTokenizer st = new StringTokenizer(param1, param2);
					int nCount = 0;

					// Consecutive delimiters produce no empty tokens. For example, "010--1234"
					// with "-" gives "0"→"010" and "1"→"1234", then "CNT"→"2".
					while( st.hasMoreTokens() ){
						ht.put(nCount+"", st.nextToken());
						nCount++;
					}
					ht.put("CNT",nCount+"");
				}
				catch(Exception e)
				{
					// When tokenizing fails, the map keeps whatever was put before the failure,
					// and it is still logged and saved below.
					e.printStackTrace(pw);
					lw.write("1","3", callkey, LogInfo, ani, sw.toString());
				}
			}
			// The whole map, with every token, is written to the log on each run that reaches this
			// point.
			lw.write("1","0", callkey, LogInfo, ani, ht.toString());
			objActionData.setSessionData("g_objParser", ht);
		}
		catch(Exception e)
		{
			e.printStackTrace(pw);
			lw.write("1","3", callkey, LogInfo, ani, sw.toString());
		}
	}
}
