/*
 * Validates a 13-digit resident registration number taken from the "SID" setting. doDecision
 * resolves the setting, runs isJumin on it, logs a half-masked copy of the input with the outcome,
 * and exits "valid" or "invalid". isJumin does the arithmetic alone. It picks a weighting from the
 * seventh digit, sums the first twelve digits with their weights, and compares the check digit it
 * derives with the thirteenth.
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
import com.isiClient.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EDSIDValidCheck extends DecisionElementBase implements ElementInterface  {
    
    private static final String VALID = "valid";
    private static final String INVALID = "invalid";
    
	public final String getElementName() {
		return "EDSIDValidCheck";
	}

	public final String getDisplayFolderName() {
	    return "Decision";
	}

	public final String getDescription() {
		return "check SID validation decision";
	}

	public final Setting[] getSettings() throws ElementException {
	    Setting [] settingArray = new Setting [1];
        settingArray [0] =  new Setting(
        		"SID", "SID", "input ssn number for checking", 
        		true, true, true, Setting.SETTING_TYPE_STRING);
		 return  settingArray;
	}
	public ExitState[] getExitStates () throws ElementException {
               ExitState [] exitStateArray = new ExitState[2];        
         // Define exit state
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
	* Exits with "valid" when the SID setting holds a resident registration
	* number with a correct check digit, otherwise (or on error) with "invalid".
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
		DecisionElementConfig config = decisionData.getDecisionElementConfig();		
		lw = new LogWriter();
		
		// Starts false, so an absent setting, a null value or an exception all lead to "invalid".
		boolean result = false;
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
	      
        try{
        	if(config.containsSetting("SID")){
        		String SID = config.getSettingValue("SID",decisionData);
        		if (SID != null) {            			
        			if(isJumin(SID)) {
        				result = true;
        			}else {
        				result = false;
        			}
        		}
        		        		
        		
        		// Shows only the first half, rounded up, of the input: a 13-character SID keeps 7
        		// characters and gets 6 asterisks. String.repeat needs Java 11 or later.
        		lw.write("1","0",callkey,LogInfo,ani, "[Input Date : "+(SID == null ? null : SID.substring(0, SID.length() - SID.length() / 2) + "*".repeat(SID.length() / 2))+"] is Right SID ["+result+"]");
        	}
		} catch (Exception e){
			// The stack trace is logged and result is reset to false, so any exception exits
			// "invalid".
			e.printStackTrace(pw);	                	
			lw.write("1","3",callkey,LogInfo,ani,sw.toString());
			result = false;
	    }		
		if (result == false) {
			return INVALID ;
		}else{
			return VALID;
		}		
	}
	
	// Checks the check digit of a 13-digit resident registration number
	// (7th digit 5-8: foreigner's number, which uses a different weighting)
	public boolean isJumin(String jumin) {
		int check = 0;
		boolean isKorean = true;
		
		// Checking the length first guarantees that charAt indexes 0 to 12 exist. Characters are
		// not otherwise checked to be digits; Character.getNumericValue returns -1 for a character
		// with no numeric value, and that -1 simply enters the sum.
		if(jumin == null || jumin.length() != 13){
			return false;         
		}
		
		// A seventh character of 5, 6, 7 or 8 selects the second weighting; any other value,
		// including 0 to 4 and 9, keeps the first.
		if (Character.getNumericValue(jumin.charAt(6)) > 4 && Character.getNumericValue(jumin.charAt(6)) < 9){
			isKorean = false;
		}else{
			isKorean = true;
		} 
		
		for (int i=0; i<12; i++) {
			if (isKorean) {
				// Weights i%8+2 run from 2 to 9 over the first eight digits and from 2 to 5 over
				// the next four.
				check += ((i%8+2) * Character.getNumericValue(jumin.charAt(i)));
			} else {
				// Weights 9-i%8 run from 9 down to 2, then from 9 down to 6.
				check += ((9-i%8) *  Character.getNumericValue(jumin.charAt(i)));
			}
		}
		if (isKorean) {
			// The check digit is (11 - sum%11) % 10. A sum of 0 gives 11 and then 1, so
			// "0000000000001" passes; a sum of 1 gives 10 and then 0.
			check = 11- (check%11);
			check %= 10;
		} else {
			// Remainder 0 maps to 1 and remainder 10 maps to 0; then 2 is added and wrapped past
			// 9. So remainder 0 ends as 3, remainder 10 as 2, and remainder 9 becomes 11 and then
			// 1.
			check = check%11;
			if (check == 0) check = 1;
			else if (check == 10) check = 0;
			check +=2;
			if (check > 9) check -= 10;
		}
		
		if (check == Character.getNumericValue(jumin.charAt(12))) {
			return true;
		} else {
			return false;
		}
	}
}
