/*
 * Routes a call on one configured value: doDecision resolves the "value" setting, passes it to
 * ArsLib.isSameNum, and exits TRUE or FALSE depending on the answer. Session fields for service
 * code, call key and ANI are read only to label the log entry written when an exception occurs.
 * getExitStates declares the same TRUE and FALSE constants that doDecision returns.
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

public class EDIsSameNum extends DecisionElementBase implements ElementInterface  {
	  
    /**
     * Shared by getExitStates and doDecision, so every string doDecision returns matches a
     * declared exit state.
     */
    private static final String TRUE = "TRUE";
    private static final String FALSE = "FALSE";  
    
	public final String getElementName() {
		return "EDIsSameNum";
	}

	public final String getDisplayFolderName() {
		return "Decision";
	}

	public final String getDescription() {
		return "check Whether same number or not";
	}

	public final Setting[] getSettings() throws ElementException {
	    Setting [] settingArray = new Setting [1];
        settingArray [0] =  new Setting(
        		"value", "value", "input number for checking", 
        		true, true, true, Setting.SETTING_TYPE_STRING);
        return settingArray;
    } 
	public ExitState[] getExitStates () throws ElementException {	    
        ExitState [] exitStateArray = new ExitState[2];
         
        exitStateArray [0] = new ExitState(TRUE, TRUE, TRUE);
        exitStateArray [1] = new ExitState(FALSE, FALSE, FALSE);
       
        return exitStateArray;
    }
	public ElementData[] getElementData() throws ElementException {
	    ElementData [] elementDataArray = new ElementData [1];
         
	    elementDataArray [0] = new ElementData("date check", "");
	    return null;
	}
	/**
	 * result starts true, so when the "value" setting is absent or resolves to null, ArsLib is
	 * never called and the element exits TRUE; only a false answer from isSameNum leads to FALSE.
	 */
	public String doDecision(String name, DecisionElementData decisionData) throws AudiumException {
		LogWriter lw = null;
		String callkey;
		String ani;
		ArsLib arslib;
		StringWriter sw;
		PrintWriter pw;  
		String LogInfo;
		String svcCode;
		DecisionElementConfig config = decisionData.getDecisionElementConfig();
		 
		lw = new LogWriter();
		boolean result = true;
		boolean decision = true;
		// Stack traces are printed into this in-memory buffer so the whole trace can be passed to
		// LogWriter as one string.
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		svcCode = (String)decisionData.getSessionData("m_strSvcCode");
		if(svcCode == null)
		   svcCode = "";
		
		// Log label made of the application name, the bracketed service code (empty brackets when
		// the session has none) and the current element name.
		LogInfo = decisionData.getApplicationName()+"["+svcCode+"]"
		   + ", " + decisionData.getCurrentElement();
		      
	    callkey = (String)decisionData.getSessionData("m_strCallkey");
	    if(callkey == null)
	    	callkey = "";	    	    
	    ani = (String)decisionData.getSessionData("m_strAnyNum");
	    if(ani == null)
	    	ani = "";
	    try{ 
            if(config.containsSetting("value")){
            	String value = config.getSettingValue("value",decisionData);
            	if (value != null) {            		
                    arslib = new ArsLib();
                    if (arslib.isSameNum(value)) 
                       result = true;
                    else
                       result = false;
            	}                
            }
            if (result == false)
            	decision = false ;            
            else
            	decision = true;  
            }
            catch(Exception e)
            {
            	// Any exception from resolving the setting or from ArsLib ends up here; after the
            	// trace is logged, decision is set true, so a failure also exits TRUE.
            	e.printStackTrace(pw);	                	
            	lw.write("2","3",callkey,LogInfo,ani,sw.toString());                	
            	decision = true;
            }     
            if(decision == false)
            	return FALSE;
            else 
            	return TRUE;
	}
	
}
