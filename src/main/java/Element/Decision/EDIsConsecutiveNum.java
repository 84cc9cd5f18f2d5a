/*
 * Decision element that reads a "value" setting, passes it to ArsLib.isConsecutiveNum, logs which
 * way the check went and exits TRUE or FALSE to match. The default here is TRUE: a missing
 * setting, a null value or any exception all lead to the TRUE exit. Only a non-null value that
 * fails the check yields FALSE. Session data supplies the service code, callkey and ANI used in
 * the log lines.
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

public class EDIsConsecutiveNum extends DecisionElementBase implements ElementInterface
{
	
	//private variable
	private static final String TRUE = "TRUE";
	private static final String FALSE = "FALSE";
	

	public EDIsConsecutiveNum() {
		super();
	}
		
	public final String getElementName() {
		return "EDIsConsecutiveNum";
	}
	
	public final String getDisplayFolderName() {
		return "Decision";
	}
	
	public final String getDescription() {
		return "check Whether consecutive number or not";
	}

	public final Setting[] getSettings() throws ElementException {
		Setting[] s = new Setting[1];
		
		s[0] = new Setting("value", "value", "input number for checking", true, true, true, Setting.SETTING_TYPE_STRING);	
		return s;
	}
	/**
	 * Exit state names must equal the TRUE and FALSE strings returned by doDecision.
	 */
	public ExitState[] getExitStates() throws ElementException {
		ExitState[] states = new ExitState[2];
		states[0] = new ExitState(TRUE, TRUE, TRUE);
		states[1] = new ExitState(FALSE, FALSE, FALSE);
		return states;
	}

	public ElementData[] getElementData() throws ElementException {
		ElementData[] ed = new ElementData[1];
		ed[0] = new ElementData("date check", "");
		return null;
	}

	public String doDecision(String str, DecisionElementData dd) throws AudiumException {
		LogWriter lw = null;
		String callkey;  // Callkey
		String ani;  // ANI
		ArsLib arslib;
		StringWriter sw; //Stack trace String 값으로 받기 위한 객체
		PrintWriter pw; //Stack trace String 값으로 받기 위한 객체
		String LogInfo; //LOG FILE에 남길 기본 정보 String
		String svcCode;//서비스코드 
		DecisionElementConfig cfg = dd.getDecisionElementConfig();
		lw = new LogWriter();
		sw = new StringWriter(); //Stack trace String 값으로 받기 위한 객체
        pw = new PrintWriter(sw); //Stack trace String 값으로 받기 위한 객체
		
		svcCode = (String)dd.getSessionData("m_strSvcCode");
		if(svcCode == null)
			svcCode = "";
        // The log prefix is the application name, then the service code in brackets, then the
        // current element, for example App[S01], ElementName.
        LogInfo = dd.getApplicationName() + "[" + svcCode + "], " + dd.getCurrentElement(); //Application, 서비스코드, Current Element 정보

		callkey = (String)dd.getSessionData("m_strCallkey");;
		if(callkey == null)
			callkey = "";
		ani = (String)dd.getSessionData("m_strAnyNum");
		if(ani == null)
			ani = "";		
		try{
			// Starts true, so without a usable "value" setting the element exits TRUE.
			boolean result = true;
			
			if (cfg.containsSetting("value"))
			{
				String value  = cfg.getSettingValue("value", dd); 
				if(value != null)
				{
					// ArsLib is created only when there is a non-null value to test.
					arslib = new ArsLib();
					if(arslib.isConsecutiveNum(value))
					{
						// Each branch logs the tested value, so the log shows the input that
						// decided the exit.
						lw.write("1", "0", callkey, LogInfo, ani, "[" + value + "] is consecutive number ! ");
						result = true;
					}
					else
					{
						lw.write("1", "0", callkey, LogInfo, ani, "[" + value + "] is Not consecutive number ! ");
						result = false;
					}
				}
			}			
			
			if(result)
				return TRUE;
			else
				return FALSE;				

		}catch(Exception e){
			// Errors are logged with first argument "2" rather than the "1" used for the info
			// lines above, and the call still exits TRUE.
			e.printStackTrace(pw);
			lw.write("2", "3", callkey, LogInfo, ani, sw.toString());
			return TRUE;
		}
	}
}
