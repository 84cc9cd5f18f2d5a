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
import java.util.Hashtable;

/**
 지정한 속성 안에 특정 Key값이 존재 유무에 따른 값을 반환함.<br> 

<예약어>
String callkey : 콜키를 사용하는 변수.
String ani : 전화번호를 사용하는 변수.
String TRUE : true를 대체하는 예약어.
String FALSE : false를 대체하는 예약어.
Hashtable tempTable : containsKey에서 사용할 실 해시테이블을 사용하기 위한 임시 해시테이블.
String objectName : 해시테이블인지 확인할 속성 명.
String Key : 비교할 키명.

 @return true | false<br> 
*/
public class EDContainsKey extends DecisionElementBase implements
		ElementInterface {
	
	private static final String TRUE = "true";
	private static final String FALSE = "false";
	
	
	public final String getElementName() {
		return "EDContainsKey";
	}

	public final String getDisplayFolderName() {
		return "Decision";
	}

	public final String getDescription() {
		return "check tele phone number validation decision";
	}

	public final Setting[] getSettings() throws ElementException {
		// 해쉬값을 변수명으로 받아오기 위한 처리.
		Setting[] settings = new Setting[2];
		settings[0] = new Setting("ObjectName", "ObjectName", "", true,
				true, true, Setting.SETTING_TYPE_STRING);
		settings[1] = new Setting("Key", "Key", "", true, true,
				true, Setting.SETTING_TYPE_STRING);

		return settings;
	}

	public ExitState[] getExitStates() throws ElementException {
		//Key 존재 여부에 따라 처리를 구분한다.
		ExitState[] exitstates = new ExitState[2];

		exitstates[0] = new ExitState(TRUE, TRUE, TRUE);
		exitstates[1] = new ExitState(FALSE, FALSE, FALSE);
		
		return exitstates;
	}

	public ElementData[] getElementData() throws ElementException {
		ElementData[] data = new ElementData[1];

		// 반환 값
		data[0] = new ElementData("", "");
		return null;
	}

	/**
	 * Exits true only when the session attribute named by ObjectName is a non-empty Hashtable
	 * containing Key. Every other case exits false, including exceptions.
	 */
	public String doDecision(String strDecisionName,
			DecisionElementData decisionData) throws AudiumException {
		LogWriter lw = null;
		String callkey;						//콜키
		String ani;							//ANI
		StringWriter sw;
		PrintWriter pw;
		String svcCode;						//SVC_CODE
		String LogInfo;						//LOG 출력 내용

		DecisionElementConfig config = decisionData.getDecisionElementConfig();
		
		//로그 클래스
		lw = new LogWriter();
		
		//예외처리 및 로깅을 위한 클래스 선언
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		//svc code 구해오기
		svcCode = (String) decisionData.getSessionData("m_strSvcCode");
		if (svcCode == null) {
			svcCode = "";
		}
		//파라미터 명과 값을 출력 하기 위한 변수 내용
		//AP명 뿐만 아니라 Call Key, ANI를 출력하기 위한 내용
		LogInfo = decisionData.getApplicationName() + "[" + svcCode + "]" + ", "
				+ decisionData.getCurrentElement();

		// SESSION값에서 콜키 구하기. 없으면 빈 값.
		callkey = (String) decisionData.getSessionData("m_strCallkey");
		if (callkey == null) {
			callkey = "";
		}
		
		// SESSION값에서 ANI 구하기. 없으면 빈 값.
		ani = (String) decisionData.getSessionData("m_strAnyNum");
		if (ani == null) {
			ani = "";
		}
		
		try {

			Hashtable tempTable;

			// A missing setting exits false without writing any log line.
			if(!config.containsSetting("ObjectName") || !config.containsSetting("Key"))
			{
				return FALSE;
			}
			
			//설정값에서 세션 속성명과 비교할 키를 가져온다.
			String objectName  = config.getSettingValue("ObjectName", decisionData);
			String Key  = config.getSettingValue("Key", decisionData);
			
			// An attribute that is not a Hashtable makes this cast throw. That is logged and exits
			// false.
			tempTable = (Hashtable) decisionData.getSessionData(objectName);
			
			//값을 담아 온적이 없는경우. 그 경가 경우도 결국 false
			if(tempTable == null || tempTable.isEmpty())
			{
				// An absent or empty table returns before the lookup, so nothing is logged for it.
				return FALSE;
			}
			
			// The lookup uses equals on the setting's String value, so a table keyed by non-String
			// objects never matches.
			if (tempTable.containsKey(Key))
			{
				lw.write("1", "0", callkey, LogInfo, ani, 
						objectName + " containsKey [true] value[" + tempTable.get(Key) + "]");
				return TRUE;
			}
			else
			{
				lw.write("1", "0", callkey, LogInfo, ani, 
						objectName + " containsKey [false] ");
				return FALSE;
			}

		} catch (Exception e) {
			
			e.printStackTrace(pw);

			//예외처리
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
			
			return FALSE;
		}

	}
}
