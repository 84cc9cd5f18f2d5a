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
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Exits valid when compareDate lies between startDate and endDate, both ends included. It exits
 * invalid when a setting is missing or empty, when a value fails to parse, or when the date is
 * outside the range.
 */
public class EDDateCompare extends DecisionElementBase implements ElementInterface
{
	
	//private variable
	private static final String VALID = "valid";
	private static final String INVALID = "invalid";

	public EDDateCompare() {
		super();
	}
		
	public final String getElementName() {
		return "EDDateCompare";
	}
	
	public final String getDisplayFolderName() {
		return "Decision";
	}
	
	public final String getDescription() {
		return "service working time checker";
	}

	public final Setting[] getSettings() throws ElementException {
		Setting[] s = new Setting[3];
		
		s[0] = new Setting("startDate", "startDate", "", true, true, true, Setting.SETTING_TYPE_STRING);	
		s[1] = new Setting("endDate", "endDate", "", true, true, true, Setting.SETTING_TYPE_STRING);	
		s[2] = new Setting("compareDate", "compareDate", "", true, true, true, Setting.SETTING_TYPE_STRING);	
		return s;
	}
	
	public ExitState[] getExitStates() throws ElementException {
		ExitState[] states = new ExitState[2];
		states[0] = new ExitState(VALID, VALID, VALID);
		states[1] = new ExitState(INVALID, INVALID, INVALID);
		return states;
	}

	public ElementData[] getElementData() throws ElementException {
		ElementData[] ed = new ElementData[1];
		ed[0] = new ElementData("result", "");
		return ed;
	}

	public String doDecision(String str, DecisionElementData dd) throws AudiumException {
		PropertyRead pr = null;	//로그 Properties 설정값 읽어오는 클래스 
		LogWriter lw = null;
		String callkey = null; 	//콜키 
		String ani = null;	//ANI 
		StringWriter sw; //Stack trace String 값으로 받기 위한 객체
		PrintWriter pw; //Stack trace String 값으로 받기 위한 객체
		String LogInfo; //LOG FILE에 남길 기본 정보 String
		String svcCode;//서비스코드 
		pr = new PropertyRead();
		lw = new LogWriter();
		sw = new StringWriter(); //Stack trace String 값으로 받기 위한 객체
        pw = new PrintWriter(sw); //Stack trace String 값으로 받기 위한 객체

		DecisionElementConfig cfg = dd.getDecisionElementConfig();
		svcCode = (String)dd.getSessionData("m_strSvcCode");
		if(svcCode == null)
			svcCode = "";
        // Prefix for every log line from this element: application name, service code in brackets,
        // then the current element.
        LogInfo = dd.getApplicationName() + "[" + svcCode + "], " + dd.getCurrentElement(); //Application, 서비스코드, Current Element 정보 

		try{
			callkey = (String)dd.getSessionData("m_strCallkey");//콜키 
			if(callkey == null)
				callkey = "";
			ani = (String)dd.getSessionData("m_strAnyNum");//ANI 
			if(ani == null)
				ani = "";
			
			String strSDate = cfg.getSettingValue("startDate", dd);  //시작날짜 (20100101 형식)
			String strEDate = cfg.getSettingValue("endDate", dd);    //종료날짜 (20201231 형식)
			String strCDate = cfg.getSettingValue("compareDate", dd);//현재날짜 (20100229 형식)
			boolean isValid = false;//날짜 비교의 결과 

			if(strSDate != null && strEDate != null && strCDate != null)
			{
				// Empty settings exit invalid before anything is parsed or logged.
				if(strSDate.isEmpty() || strEDate.isEmpty() || strCDate.isEmpty())
					return INVALID;
	            // Non-digit input such as "2010-01-01" makes parseInt throw. The catch below then
	            // logs the stack trace and exits invalid.
	            isValid = compareDate(strSDate, strEDate, strCDate);
	            lw.write("1", "0", callkey, LogInfo, ani, "Set Date Check Success [START_DATE:" + strSDate + ", END_DATE:" + strEDate+ ", CURRENT_DATE:" + strCDate + ", RESULT:" + isValid + "]");
	            if(!isValid)
	            	return INVALID;
			}
			else
			{
				return INVALID;				
			}
			
			return VALID;
		}catch(Exception e){
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
			return INVALID;
		}
	}  
	/**
	 * 날짜비교 
	 * @param strSDate : 시작날짜 (20100101 형식)
	 * @param strEDate : 종료날짜 (20201231 형식)
	 * @param strCDate : 현재날짜 (20100229 형식)
	 * @return 현재날짜가 시작날짜 ~ 종료날짜 안에 있으면 true
	 */
	private boolean compareDate(String strSDate, String strEDate, String strCDate)
	{
		// Comparing yyyyMMdd as integers keeps date order: 20100101 <= 20100229 <= 20201231 gives
		// true. Days are not checked against the calendar, so 20100229 parses. The ordering only
		// holds if all three values use the same eight-digit format.
		int nSDate = Integer.parseInt(strSDate);
		int nEDate = Integer.parseInt(strEDate);
		int nCDate = Integer.parseInt(strCDate);
		
		// If startDate is after endDate, no compareDate can match and the result is false.
		if( (nSDate <= nCDate) && (nEDate >= nCDate ))
			return true;
		else
			return false;
	}	
}
