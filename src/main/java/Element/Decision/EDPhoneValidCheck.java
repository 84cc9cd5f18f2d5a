/*
 * Routes a call by whether a configured phone number is valid. doDecision resolves the
 * "PhoneNumber" setting and asks ArsLib.isTelePhone about it. It logs the number together with the
 * outcome, then maps the result through an int code to the exit state "valid" or "invalid".
 * Session data supplies only the service code, call key and ANI used in log lines.
 */
package Element.Decision;

import com.audium.server.AudiumException;
import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.DecisionElementConfig;
import com.isiClient.ArsLib;
import com.isiClient.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EDPhoneValidCheck extends DecisionElementBase implements ElementInterface  {
	  
    private static final String VALID = "valid";
    private static final String INVALID = "invalid";
    
	public final String getElementName() {
	    return "EDPhoneValidCheck";
	}

	public final String getDisplayFolderName() {
	    return "Decision";
	}

	public final String getDescription() {
		return "check  phone number validation decision";
	}

	public final Setting[] getSettings() throws ElementException {
	    Setting [] settingArray = new Setting [1];
        settingArray [0] =  new Setting(
        		"PhoneNumber", "PhoneNumber", "", 
        		true, true, true, Setting.SETTING_TYPE_STRING);
        
		 return   settingArray;
	}
	public ExitState[] getExitStates () throws ElementException {
        
        ExitState [] exitStateArray = new ExitState[2];
        
        exitStateArray [0] = new ExitState(VALID, VALID, VALID);
        exitStateArray [1] = new ExitState(INVALID, INVALID, INVALID);
        return exitStateArray;
	}
	
	public ElementData[] getElementData() throws ElementException {
		ElementData [] elementDataArray = new ElementData [1];
		 
		elementDataArray [0] = new ElementData("date check", "");

		return elementDataArray;
	
	}
	
	/**
	* Exits with "valid" when the PhoneNumber setting holds a valid
	* telephone number, otherwise (or on error) with "invalid".
	*/
	public String doDecision(String name, DecisionElementData decisionData)
	        throws AudiumException
	{
		LogWriter lw = null;
		String callkey;
		String ani;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		ArsLib arslib;
		DecisionElementConfig config = decisionData.getDecisionElementConfig();		
		lw = new LogWriter();
		// result starts false, so an absent setting or a setting that resolves to null yields
		// "invalid" without calling ArsLib.
		boolean result = false;
		// Exit code: 1 selects VALID and 2 selects INVALID. It stays 1 only when isTelePhone
		// returns true and no exception occurs.
		int type = 1;
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		svcCode = (String)decisionData.getSessionData("m_strSvcCode");
		if(svcCode == null)
		   svcCode = "";
		
		LogInfo = decisionData.getApplicationName()+"["+svcCode+"]"
		   + ", " + decisionData.getCurrentElement();
		      
	    callkey = (String)decisionData.getSessionData("m_strCallkey");
	    if(callkey == null)
	    	callkey = "";	    	    
	    ani = (String)decisionData.getSessionData("m_strAnyNum");
	    if(ani == null)
	    	ani = "";
	    // Initialised to an empty string, so the log line below reads "Number[]" when the setting
	    // is absent; a setting that resolves to null is logged as "null".
	    String strPhoneNumber = "";
    	try{ 
	            if(config.containsSetting("PhoneNumber")){
	            	strPhoneNumber = config.getSettingValue("PhoneNumber",decisionData);            		
	            	if (strPhoneNumber != null) {
	                    arslib = new ArsLib();
	                    result = arslib.isTelePhone(strPhoneNumber);
	            	}
	            }
	            // Written on every path that throws no exception, before the exit is chosen,
	            // including the path where the setting was absent.
	            lw.write("1","0",callkey,LogInfo,ani, "Number["+strPhoneNumber+"][MATCH : "+result+"]");
	            if(!result)
	            	type = 2 ;
	    }catch(Exception e){
		    // An exception from the setting lookup, from ArsLib or from the log write above is
		    // recorded with its stack trace and forces INVALID.
		    e.printStackTrace(pw);	                	
		    lw.write("1","3",callkey,LogInfo,ani,sw.toString());                	
		    type = 2;
	    }     
	            
		if (type == 1) {
			return VALID;
		}else if(type == 2) {
			return INVALID;
		}else {
			return INVALID ;
		}
	}
}
