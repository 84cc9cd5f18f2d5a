/*
 * Copies up to fifteen entries out of a Hashtable kept in session data into separate session
 * variables, as a call-flow action element. The name setting gives the session variable that holds
 * the table, and each slot n maps the table key in paramN_key to the target session variable named
 * in paramN_value. doAction reads the caller identifiers for logging, fetches the table, walks
 * slots 1 to 15 in order and writes one combined log line for all copied entries. Exceptions
 * inside its try block are logged and not rethrown.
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

/**
 * The element has no fields, so every value doAction uses comes from its settings or from session
 * data, and nothing carries over between calls.
 */
public class EUMultiOutputBlock extends ActionElementBase implements ElementInterface
{
	public final String getElementName()
	{
	    return "EUMultiOutputBlock";
	}
	
	public final String getDisplayFolderName()
	{
	    return "Utils";
	}
	
	public final String getDescription()
	{
	    return "";
	}
		
	/**
	 * Index 2n-1 holds paramN_key and index 2n holds paramN_value, so param7_key is at 13 and
	 * param7_value at 14. doAction looks settings up by name and not through this array, so adding
	 * a slot needs both a larger array here and a matching block in doAction.
	 */
	public final Setting[] getSettings()
	    throws ElementException
	{	
		// 31 = 1 name setting + 15 pairs × 2.
		Setting[] settingArray = new Setting[31];
		settingArray[0] = new Setting("name", "name", "", true, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[1] = new Setting("param1_key", "param1_key", "", true, true, true, Setting.SETTING_TYPE_STRING);
		// param1_value passes false as the fourth argument, like every later setting, while name
		// and param1_key pass true; doAction skips slot 1 unless both param1_key and param1_value
		// are present.
		settingArray[2] = new Setting("param1_value", "param1_value", "", false, true, true, Setting.SETTING_TYPE_STRING);	
		settingArray[3] = new Setting("param2_key", "param2_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[4] = new Setting("param2_value", "param2_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[5] = new Setting("param3_key", "param3_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[6] = new Setting("param3_value", "param3_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[7] = new Setting("param4_key", "param4_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[8] = new Setting("param4_value", "param4_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[9] = new Setting("param5_key", "param5_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[10] = new Setting("param5_value", "param5_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[11] = new Setting("param6_key", "param6_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[12] = new Setting("param6_value", "param6_value", "", false, true, true, Setting.SETTING_TYPE_STRING);	
		settingArray[13] = new Setting("param7_key", "param7_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[14] = new Setting("param7_value", "param7_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[15] = new Setting("param8_key", "param8_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[16] = new Setting("param8_value", "param8_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[17] = new Setting("param9_key", "param9_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[18] = new Setting("param9_value", "param9_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[19] = new Setting("param10_key", "param10_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[20] = new Setting("param10_value", "param10_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[21] = new Setting("param11_key", "param11_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[22] = new Setting("param11_value", "param11_value", "", false, true, true, Setting.SETTING_TYPE_STRING);	
		settingArray[23] = new Setting("param12_key", "param12_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[24] = new Setting("param12_value", "param12_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[25] = new Setting("param13_key", "param13_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[26] = new Setting("param13_value", "param13_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[27] = new Setting("param14_key", "param14_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[28] = new Setting("param14_value", "param14_value", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[29] = new Setting("param15_key", "param15_key", "", false, true, true, Setting.SETTING_TYPE_STRING);
		settingArray[30] = new Setting("param15_value", "param15_value", "", false, true, true, Setting.SETTING_TYPE_STRING);		
		
	    return settingArray;
	}

	public final ElementData[] getElementData()
	    throws ElementException
	{
	    ElementData[] elementDataArray = new ElementData[1];
	    elementDataArray[0] = new ElementData("value", "The result of performing the operation with the parameters.");
	    return elementDataArray;
	}
	
	/**
	 * Order of work: resolve the log identifiers, return silently if name is unset, log and return
	 * if the named session value is missing, then process slots 1 to 15 in ascending order, so
	 * when two slots name the same target the higher slot's value is the one left.
	 */
	public final void doAction(String stName, ActionElementData actionData)
	    throws ElementException, AudiumException
	{
        StringWriter sw;
        PrintWriter pw;
        String LogInfo;
        String svcCode;
        ActionElementConfig config = actionData.getActionElementConfig();
        LogWriter lw = new LogWriter();
        // The StringWriter/PrintWriter pair only turns a caught exception's stack trace into a
        // string for the log in the catch block.
        sw = new StringWriter();
        pw = new PrintWriter(sw);
        
        String stCallKey = "";
        String stAni = "";
 
        // This read sits outside the try block, so a non-String value here throws
        // ClassCastException to the caller instead of being logged; null becomes an empty string
        // so the log prefix still forms.
        svcCode = (String)actionData.getSessionData("m_strSvcCode");
        if(svcCode == null)
        	svcCode = "";
        
        // The prefix has the form application[serviceCode], element; e.g. application APP1,
        // service code 100 and element copy_1 give "APP1[100], copy_1", and with no service code
        // "APP1[], copy_1".
        LogInfo = actionData.getApplicationName() + "[" + svcCode + "]" + ", " + actionData.getCurrentElement();
        
        String appName; // Global service name
        String elementName; // Current element name
        
        appName = actionData.getApplicationName();
        elementName = actionData.getCurrentElement();
        
        try
        {
        	// stCallKey and stAni start as empty strings before the try, so the catch block still
        	// has non-null values if these reads fail.
        	stCallKey = (String)actionData.getSessionData("m_strCallkey");
        	if(stCallKey == null)
        		stCallKey = "";
        	
        	stAni = (String)actionData.getSessionData("m_strAnyNum");
        	if(stAni == null)
        		stAni = "";
        	
            Hashtable objHt = null;
            Object obj = null;
            
            // Without a name setting there is no table to read, so the element returns without
            // logging and without touching session data.
            if(!config.containsSetting("name"))
                return;

            String name = config.getSettingValue("name", actionData);
            // The name setting holds a session variable name and not the table itself; e.g. name =
            // custInfo makes the element read the session value stored under custInfo.
            obj = actionData.getSessionData(name);
            if (obj == null)
            {
                // A missing table is logged under its variable name and ends the action; no target
                // variable is written, so each keeps any earlier value.
                String msg = "Not found value [DATA:" + name + "]";
                lw.write("1", "0", stCallKey, LogInfo, stAni, msg);
                return;
            }

            // A session value that is not a Hashtable makes this cast throw ClassCastException,
            // which the catch block logs with its stack trace.
            objHt = (Hashtable)obj;

            //Temp
            String strTmp = "";            
            // Receives one bracketed entry per processed slot with no separator and is logged once
            // after all slots; e.g. two slots give "SessionName[a] [Key : k1, Value :
            // v1]SessionName[b] [Key : k2, Value : v2]".
            StringBuffer sb = new StringBuffer();
            
            // Param 1
            if(config.containsSetting("param1_key") && config.containsSetting("param1_value"))
            {            	
            	// In every slot block, param1 is the table key and param2 the target session
            	// variable name, whatever the slot number.
            	String param1 = config.getSettingValue("param1_key", actionData);
            	String param2 = config.getSettingValue("param1_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	// A non-String table value makes the cast above throw, which stops the later slots
            	// while the earlier slots stay written; a missing key gives null, turned into an
            	// empty string here so the target is still overwritten.
            	if(strTmp == null)
            		strTmp = "";

            	// Example: key ACCT, target acctNo and table entry ACCT=123 append
            	// "SessionName[acctNo] [Key : ACCT, Value : 123]" and set acctNo to "123".
            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
            // Param 2
            if(config.containsSetting("param2_key") && config.containsSetting("param2_value"))
            {            	
            	// Each slot is checked on its own, so leaving slot 2 unset does not stop slots 3
            	// to 15 from running.
            	String param1 = config.getSettingValue("param2_key", actionData);
            	String param2 = config.getSettingValue("param2_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }

            // Param 3
            if(config.containsSetting("param3_key") && config.containsSetting("param3_value"))
            {            	
            	String param1 = config.getSettingValue("param3_key", actionData);
            	String param2 = config.getSettingValue("param3_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
            // Param 4
            if(config.containsSetting("param4_key") && config.containsSetting("param4_value"))
            {            	
            	String param1 = config.getSettingValue("param4_key", actionData);
            	String param2 = config.getSettingValue("param4_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
            // Param 5
            if(config.containsSetting("param5_key") && config.containsSetting("param5_value"))
            {            	
            	String param1 = config.getSettingValue("param5_key", actionData);
            	String param2 = config.getSettingValue("param5_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
         // Param 6
            if(config.containsSetting("param6_key") && config.containsSetting("param6_value"))
            {            	
            	String param1 = config.getSettingValue("param6_key", actionData);
            	String param2 = config.getSettingValue("param6_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }

            // Param 7
            if(config.containsSetting("param7_key") && config.containsSetting("param7_value"))
            {            	
            	String param1 = config.getSettingValue("param7_key", actionData);
            	String param2 = config.getSettingValue("param7_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
            // Param 8
            if(config.containsSetting("param8_key") && config.containsSetting("param8_value"))
            {            	
            	String param1 = config.getSettingValue("param8_key", actionData);
            	String param2 = config.getSettingValue("param8_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
            // Param 9
            if(config.containsSetting("param9_key") && config.containsSetting("param9_value"))
            {            	
            	String param1 = config.getSettingValue("param9_key", actionData);
            	String param2 = config.getSettingValue("param9_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
            // Param 10
            if(config.containsSetting("param10_key") && config.containsSetting("param10_value"))
            {            	
            	String param1 = config.getSettingValue("param10_key", actionData);
            	String param2 = config.getSettingValue("param10_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
            // Param 11
            if(config.containsSetting("param11_key") && config.containsSetting("param11_value"))
            {            	
            	String param1 = config.getSettingValue("param11_key", actionData);
            	String param2 = config.getSettingValue("param11_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
         // Param 12
            if(config.containsSetting("param12_key") && config.containsSetting("param12_value"))
            {            	
            	String param1 = config.getSettingValue("param12_key", actionData);
            	String param2 = config.getSettingValue("param12_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
            // Param 13
            if(config.containsSetting("param13_key") && config.containsSetting("param13_value"))
            {            	
            	String param1 = config.getSettingValue("param13_key", actionData);
            	String param2 = config.getSettingValue("param13_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
            // Param 14
            if(config.containsSetting("param14_key") && config.containsSetting("param14_value"))
            {            	
            	String param1 = config.getSettingValue("param14_key", actionData);
            	String param2 = config.getSettingValue("param14_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }
            
            // Param 15
            if(config.containsSetting("param15_key") && config.containsSetting("param15_value"))
            {            	
            	// Slot 15 is the last; settings past param15 are never read even if configured.
            	String param1 = config.getSettingValue("param15_key", actionData);
            	String param2 = config.getSettingValue("param15_value", actionData);

            	// Getting Value
            	strTmp = (String)objHt.get(param1);
            	if(strTmp == null)
            		strTmp = "";

            	sb.append("SessionName[" + param2 + "] [Key : " + param1 + ", Value : " + strTmp + "]");
                actionData.setSessionData(param2, strTmp);
            }

            //Logging
            if(!sb.toString().isEmpty())
            {
          	  // The line is written only when at least one slot ran, and never for applications
          	  // whose name begins with MDA000 or elements whose name contains market_time; the
          	  // not-found and exception logs still apply to those.
          	  if(!appName.startsWith("MDA000") && !elementName.contains("market_time"))
          		  lw.write("1", "0", stCallKey, LogInfo, stAni, sb.toString());            	
            }
            
            return;

        }
        catch(Exception e)
        {
        	// The stack trace is logged with the same call key, prefix and caller number as the
        	// normal line, passing "3" as the second argument where the other writes pass "0".
        	e.printStackTrace(pw);	
    		lw.write("1", "3", stCallKey, LogInfo, stAni, sw.toString());
            // The exception is not rethrown, and session variables written by earlier slots keep
            // their new values.
            return;
        }
	  }
}
