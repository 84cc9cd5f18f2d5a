/*
 * Copies fields from a hashtable of received database values into named session variables. The
 * table is read from session data under g_objDBRecv. For N from 0 to 15, the key_N setting names a
 * field in that table and the SessionName_N setting names the session variable that receives it.
 * Pairs are processed in index order, and processing ends at the first index where either setting
 * is absent. A field missing from the table is stored as an empty string rather than stopping the
 * copy. Any exception is caught and logged with its stack trace, so the element always completes
 * normally for the call flow.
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

public class EUDataBaseOutput extends ActionElementBase implements ElementInterface 
{
	
	public final String getElementName()			{ return "EUDataBaseOutput"; }
	public final String getDisplayFolderName()		{ return "Utils"; }
	public final String getDescription()			{ return "" ; }
	
	/**
	 * Declares sixteen key/session-name pairs. Pair 0 differs from pairs 1 to 15 only in its first
	 * boolean flag. Because doAction reads pairs from index 0 upward until one is absent, a gap at
	 * index k hides every pair above k.
	 */
	public final Setting[] getSettings() throws ElementException 
	{
		Setting[] SETTING = 
		{
			new Setting("key_0"			,"key_0"		, "", true, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_0"	,"SessionName_0", "", true, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_1"			,"key_1"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_1"	,"SessionName_1", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_2"			,"key_2"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_2"	,"SessionName_2", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_3"			,"key_3"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_3"	,"SessionName_3", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_4"			,"key_4"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_4"	,"SessionName_4", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_5"			,"key_5"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_5"	,"SessionName_5", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_6"			,"key_6"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_6"	,"SessionName_6", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_7"			,"key_7"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_7"	,"SessionName_7", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_8"			,"key_8"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_8"	,"SessionName_8", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_9"			,"key_9"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_9"	,"SessionName_9", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_10"			,"key_10"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_10"	,"SessionName_10", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_11"			,"key_11"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_11"	,"SessionName_11", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_12"			,"key_12"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_12"	,"SessionName_12", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_13"			,"key_13"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_13"	,"SessionName_13", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_14"			,"key_14"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_14"	,"SessionName_14", "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("key_15"			,"key_15"		, "", false, true, true, Setting.SETTING_TYPE_STRING),
			new Setting("SessionName_15"	,"SessionName_15", "", false, true, true, Setting.SETTING_TYPE_STRING)
		};
        
        return SETTING;
	}
	
	public final ElementData[] getElementData() throws ElementException 
	{
		ElementData[] data = 
		{
			new ElementData("value", "The result of performing the operation with the parameters.")
		};
		
		return data;
	}
	
	/**
	 * The m_strCallkey, m_strAnyNum and m_strSvcCode session values are read only to tag log
	 * lines. Each defaults to an empty string when absent, so the log calls never receive null.
	 */
	public final void doAction(String stName, ActionElementData actionData) throws ElementException, AudiumException 
	{
		StringWriter sw = null;
		PrintWriter pw  = null;
		String LogInfo  = null;
		String svcCode  = null;
		ActionElementConfig config = actionData.getActionElementConfig();
		LogWriter lw = new LogWriter();
		// The catch block prints any stack trace into sw through pw, so the whole trace can be
		// logged as one string.
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		String stCallKey = "";
		String stAni = "";
		
		svcCode = (String)actionData.getSessionData("m_strSvcCode");
		if(svcCode == null)	svcCode = "";
		
		// LogInfo is built before the try block so the catch handler can always use it. For
		// example, application App, an empty service code and current element E give "App[], E".
		LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();
		
		try 
		{
			stCallKey = (String)actionData.getSessionData("m_strCallkey");
			if(stCallKey == null)
				stCallKey = "";
			
			stAni = (String)actionData.getSessionData("m_strAnyNum");
			if(stAni == null)
				stAni = "";
			
			String key = "";
			String sessionName = "";
			
			Hashtable<String, String> objHt = null;
			
			// The cast assumes an earlier element stored a Hashtable here. An object of another
			// type throws ClassCastException, which the catch below logs.
			objHt = (Hashtable<String, String>)actionData.getSessionData("g_objDBRecv");
			// Without the table nothing can be copied, so the element logs and returns, leaving
			// every target session variable untouched.
			if(objHt == null)
			{
				lw.write("2", "0", stCallKey, LogInfo, stAni, "Not found value [DATA:g_objDBRecv]");
				return;
			}
			
			// Copy each configured key/session pair until the first missing one
			for(int i = 0; i < 16; i++)
			{
				// Both settings of a pair must be present. For example, if pairs 0 and 1 are set
				// but key_2 is absent, two values are copied and the loop stops, even if key_3 is
				// set.
				if (config.containsSetting("key_"+i) &&
					config.containsSetting("SessionName_"+i))
				{
					key = config.getSettingValue("key_"+i, actionData);
					sessionName = config.getSettingValue("SessionName_"+i, actionData);
					
					// Hashtable.get returns null for a key not present in the table; that case is
					// handled just below.
					String strTmp = objHt.get(key); 
					// A missing field is logged and stored as "", so the session variable is
					// overwritten with an empty string rather than keeping an older value.
					if(strTmp == null)
					{
						lw.write("1", "0", stCallKey, LogInfo, stAni, "NO VALUE KEY["+key+"]");
						strTmp = "";
					}
					lw.write("2", "0", stCallKey, LogInfo, stAni, "SessionName["+sessionName+"] [Key : "+key+", Value : "+strTmp+"]");
					// Values are written one pair at a time, so if a later pair throws, the pairs
					// before it have already been copied.
					actionData.setSessionData(sessionName, strTmp);
				}
				else
				{
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(pw);
			lw.write("2", "3", stCallKey, LogInfo, stAni, sw.toString());
		}
	}
}
