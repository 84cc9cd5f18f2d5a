/*
 * Decision element that reads one "date" setting, passes it to ArsLib.isRightDate, logs the
 * outcome and exits "valid" only when that check returns true. Session data supplies the service
 * code, callkey and ANI that go into every log line. An exception during the check is logged as a
 * stack trace and routes to "invalid".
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

public class EDDateValidCheck extends DecisionElementBase implements ElementInterface
{
	
	//private variable
	private static final String VALID = "valid";
	private static final String INVALID = "invalid";
	
	public EDDateValidCheck() {
		super();
	}
		
	public final String getElementName() {
		return "EDDateFormatValidCheck";
	}
	
	public final String getDisplayFolderName() {
		return "Decision";
	}
	
	public final String getDescription() {
		return "check date format validation decision";
	}

	public final Setting[] getSettings() throws ElementException {
		Setting[] s = new Setting[1];
		
		// The setting name "date" must match the containsSetting and getSettingValue lookups in
		// doDecision, or the check never runs.
		s[0] = new Setting("date", "date", "input ssn number for checking", true, true, true, Setting.SETTING_TYPE_STRING);	
		return s;
	}
	
	/**
	 * Exit state names must equal the VALID and INVALID strings that doDecision returns.
	 */
	public ExitState[] getExitStates() throws ElementException {
		ExitState[] states = new ExitState[2];
		states[0] = new ExitState(VALID, VALID, VALID);
		states[1] = new ExitState(INVALID, INVALID, INVALID);
		return states;
	}

	public ElementData[] getElementData() throws ElementException {
		ElementData[] ed = new ElementData[1];
		ed[0] = new ElementData("date check", "");
		return ed;
	}

	/**
	 * Returns "valid" or "invalid"; the str argument is not read.
	 */
	public String doDecision(String str, DecisionElementData dd) throws AudiumException {
		LogWriter lw = null;
		String callkey, ani;  // Callkey, ani
		ArsLib arslib;
		StringWriter sw; //Stack trace String 값으로 받기 위한 객체
		PrintWriter pw; //Stack trace String 값으로 받기 위한 객체
		String LogInfo; //LOG FILE에 남길 기본 정보 String
		String svcCode;	//서비스코드
		DecisionElementConfig cfg = dd.getDecisionElementConfig();
		lw = new LogWriter();
		arslib = new ArsLib();
		sw = new StringWriter(); //Stack trace String 값으로 받기 위한 객체
        pw = new PrintWriter(sw); //Stack trace String 값으로 받기 위한 객체
		
		// Missing session values become empty strings, so the log prefix and the log calls never
		// receive null.
		svcCode = (String)dd.getSessionData("m_strSvcCode");
		if(svcCode == null)
			svcCode = "";
		LogInfo = dd.getApplicationName() + "[" + svcCode + "], " + dd.getCurrentElement(); //Application, 서비스코드, Current Element 정보

		callkey = (String)dd.getSessionData("m_strCallkey");//CALLKEY
		if(callkey == null)
			callkey = "";
		ani = (String)dd.getSessionData("m_strAnyNum");//ANI
		if(ani == null)
			ani = "";		
		try{
			// result starts false, so a missing "date" setting or a null setting value both fall
			// through to "invalid".
			boolean result = false;
			String strDate = "";

			//입력 날짜 validation check
			if (cfg.containsSetting("date"))
			{
				strDate = cfg.getSettingValue("date", dd); 
				if(strDate != null)
				{
					if(arslib.isRightDate(strDate))
						result = true;
					else
						result = false;
				}
				// Written whenever the setting exists, including when its value was null, in which
				// case the message shows null and result stays false.
				lw.write("1", "0", callkey, LogInfo, ani, "[Input Date : " + strDate + "] is Right Date[" + result +"]");
			}
			
			if(result)
				return VALID;
			else
				return INVALID;				

		}catch(Exception e){
			// The stack trace is printed into sw through pw, then sent as one log entry with level
			// "3".
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
			return INVALID;
		}
	}  
	
}
