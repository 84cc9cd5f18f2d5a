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

/**
 입력받은 휴대폰 번호를 체크하는 클래스<br>
 휴대폰 번호의 유효성을 검사 Decision flow Element<br> 
@param <br>
 <b>cellPhoneNumber</b>  : 오디움 변수에 저장되어 있는 휴대폰 번호<br>
<br>
</b>Result Value:</b><br>
<b>valid</b> : 초기 입력받은 휴대폰 번호가 유효한 값<br>
<b>invalid</b> : 초기 입력받은 휴대폰 번호가 유효하지 않은 값<br>
<br>
 <b>재사용 예제</b><br>
	-. Audium xml 예제<br>
 	  &lt;voiceElement elementName="EDCellPhoneValidCheck" elementKey="EDCellPhoneValidCheck17" isAppStartElement="false"&gt;<br>
 		&lt;setting name="cellPhoneNumber" value="0000000000"/&gt;<br>
 		  &lt;/voiceElement&gt;<br>
        &lt;decisionFlow decisionElementKey="EDCellPhoneValidCheck17" name="valid" exitStateElementKey="SESetData46" /&gt;<br>
		&lt;decisionFlow decisionElementKey="EDCellPhoneValidCheck17" name="invalid" exitStateElementKey="SESetData46" /&gt;<br>
*/
public class EDCellPhoneValidCheck extends DecisionElementBase implements ElementInterface{
	

	private static final String VALID = "valid";
	private static final String INVALID = "invalid";

	public final String getElementName()
	{
		return "EDCellPhoneValidCheck";
	}

	public final String getDisplayFolderName()
	{
		return "Decision";
	}
	
	public final String getDescription()
	{
		return "check cell phone number validation decision";
	}

	public final Setting[] getSettings() throws ElementException
	{
		Setting[] settings = new Setting[1];

		settings[0] = new Setting("cellPhoneNumber", "cellPhoneNumber", "", true, true,	true, Setting.SETTING_TYPE_STRING);
		
		return settings;
	}

	public ExitState[] getExitStates() throws ElementException
	{
		//exit state 2개를 사용한다.(valid, invalid)
		ExitState[] exitstates = new ExitState[2];

		//사용할 exit state를 세팅한다.
		exitstates[0] = new ExitState(VALID, VALID, VALID);
		exitstates[1] = new ExitState(INVALID, INVALID, INVALID);

		return exitstates;
	}

	public ElementData[] getElementData() throws ElementException
	{
		//reserve data 1개를 사용한다.
		ElementData[] data = new ElementData[1];
		
		//세션으로 설정할 ReserveData 반환값을 세팅한다.
		data[0] = new ElementData("date check", "");
		return data;
	}

	/**
	 * Exits valid only when the cellPhoneNumber setting exists, is non-null and ArsLib.isCellphone
	 * accepts it. Anything else exits invalid, including an exception.
	 */
	public String doDecision(String strDecisionName, DecisionElementData decisionData) throws AudiumException
	{
		LogWriter lw = null;
		String callkey;											//콜키
		String ani;												//ANI
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;											//LOG 출력 내용
		String svcCode;											//SVC_CODE
		ArsLib arslib; 					//업무로직 클래스 관련
		//Audium Element의 설정 정보를 가지고 온다.
		DecisionElementConfig config = decisionData.getDecisionElementConfig();
		
		//ISI Client 의 로그 클래스
		lw = new LogWriter();
		
		//예외처리 및 로깅을 위한 클래스 선언(사용 Method : printStackTrace())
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
		
		//세션에서 콜키 값을 구해온다. 없으면 빈 값.
		callkey = (String) decisionData.getSessionData("m_strCallkey");
		// Call key and ANI are read before the try, so the catch block below always has non-null
		// values to log.
		if (callkey == null) {
			callkey = "";
		}
		
		//세션에서 ANI 값을 구해온다. 없으면 빈 값.
		ani = (String) decisionData.getSessionData("m_strAnyNum");
		if (ani == null) {
			ani = "";
		}
		
		// Declared outside the try and kept empty when the setting is absent, so the log line then
		// shows an empty number.
		String strCellPhoneNumber = "";
		
		try {			
			// Stays false unless isCellphone runs, so a missing or null setting exits invalid
			// without any exception.
			boolean isMatch = false;
			
			//Key값에 cellPhoneNumber로 등록된 Setting이 있을 때만 비교한다.
			if (config.containsSetting("cellPhoneNumber")){
				//설정한 값에서 가져온다.
				strCellPhoneNumber = config.getSettingValue("cellPhoneNumber", decisionData);

				if (strCellPhoneNumber != null) {
					arslib = new ArsLib();
					
					isMatch = arslib.isCellphone(strCellPhoneNumber);
				}
			}									
			
			//유효성, 로직 상태 값은 정상이기 때 여기서 false인 경우는 비지니스 로직의 실패로 판단
			lw.write("1", "0", callkey, LogInfo, ani,"Number[" + strCellPhoneNumber +"][MATCH : " + isMatch + "]");
			
			//휴대폰 번호가 유효한 값이 아닐 경우 실패로 리턴한다.
			if(!isMatch)
			{
				return INVALID;
			}
			
			return VALID;

		} catch (Exception e)
		{
			e.printStackTrace(pw);
			//예외처리 수집.
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
			return INVALID;
		}
	}
}
