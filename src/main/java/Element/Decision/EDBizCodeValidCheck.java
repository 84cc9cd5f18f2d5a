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

/**
 입력받은 사업자번호를 체크하는 클래스<br>
 사업자번호의 유효성을 검사 Decision flow Element<br> 
@param <br>
 <b>bizNumber</b>  : 오디움 변수에 저장되어 있는 사업자 번호<br>
<br>
</b>Result Value:</b><br>
<b>valid</b> : 초기 입력받은 사업자번호가 유효한 값<br>
<b>invalid</b> : 초기 입력받은 사업자번호가 유효하지 않은 값<br>
<br>
 <b>재사용 예제</b><br>
	-. Audium xml 예제<br>
 	  &lt;voiceElement elementName="EDBizCodeValidCheck" elementKey="EDBizCodeValidCheck17" isAppStartElement="false"&gt;<br>
 		&lt;setting name="bizNumber" value="0000000000"/&gt;<br>
 		  &lt;/voiceElement&gt;<br>
        &lt;decisionFlow decisionElementKey="EDBizCodeValidCheck17" name="valid" exitStateElementKey="SESetData46" /&gt;<br>
		&lt;decisionFlow decisionElementKey="EDBizCodeValidCheck17" name="invalid" exitStateElementKey="SESetData46" /&gt;<br>
*/
public class EDBizCodeValidCheck extends DecisionElementBase implements ElementInterface{
	

	private static final String VALID = "valid";
	private static final String INVALID = "invalid";


	public final String getElementName()
	{
		return "EDBizCodeValidCheck";
	}

	public final String getDisplayFolderName()
	{
		return "Decision";
	}
	
	public final String getDescription()
	{
		return "check business number validation decision";
	}

	public final Setting[] getSettings() throws ElementException
	{
		Setting[] settings = new Setting[1];

		settings[0] = new Setting("bizNumber", "bizNumber", "", true, true,	true, Setting.SETTING_TYPE_STRING);
		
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
	 * Exits valid only when the bizNumber setting is present, non-null and passes isValidBizNum. A
	 * missing setting, a null value or any exception exits invalid.
	 */
	public String doDecision(String strDecisionName, DecisionElementData decisionData) throws AudiumException
	{
		LogWriter lw = null;
		String callkey = null;											//콜키
		String ani = null;												//ANI
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;											//LOG 출력 내용
		String svcCode;											//SVC_CODE		
		//Audium Element의 설정 정보를 가지고 온다.
		DecisionElementConfig config = decisionData.getDecisionElementConfig();
		
		//ISI Client 의 로그 클래스
		lw = new LogWriter();
		
		//예외처리 및 로깅을 위한 클래스 선언(사용 Method : printStackTrace())
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		//Parameter 명과 값을 출력 하기 위한 변수 내용
		// AP 명 및 Application Name 출력을 위한 변수 내용
		String stAppName = "APP=" + decisionData.getApplicationName() + ", ELEMENT=" + decisionData.getCurrentElement();		
		
		//svc code 구해오기
		svcCode = (String) decisionData.getSessionData("m_strSvcCode");
		if (svcCode == null) {
			svcCode = "";
		}
		//파라미터 명과 값을 출력 하기 위한 변수 내용
		//AP명 뿐만 아니라 Call Key, ANI를 출력하기 위한 내용
		LogInfo = decisionData.getApplicationName() + "[" + svcCode + "]" + ", "
				+ decisionData.getCurrentElement();
		
		try {
			
			//세션에서 콜키 값을 구해온다. 없으면 빈 값.
			callkey = (String) decisionData.getSessionData("m_strCallkey");
			if (callkey == null) {
				callkey = "";
			}
			
			//세션에서 ANI 값을 구해온다. 없으면 빈 값.
			ani = (String) decisionData.getSessionData("m_strAnyNum");
			if (ani == null) {
				ani = "";
			}
			
			boolean isValid = false;
			// Stays empty when the setting is absent, so the log line below then shows an empty
			// number with VALID false.
			String strBizNum = "";
			
			//Key값에 bizNumber롤 등록된 키가 있을 때 비교하여 Setting이 있어서야 권 한다.
			if (config.containsSetting("bizNumber")){
				//설정한 값에서 가져온다.
				strBizNum = config.getSettingValue("bizNumber", decisionData);

				if (strBizNum != null) {
					isValid = isValidBizNum(stAppName, strBizNum);			
				}
			}
			
			//유효성, 로직 상태 값은 정상이기 때 여기서 false인 경우는 비지니스 로직의 실패로 판단
			lw.write("1", "0", callkey, LogInfo, ani, "[BIZ_NUMBER:"+ strBizNum + ", VALID: " + isValid + "]");
			
			//사업자 번호가 유효한 값이 아닐 경우 실패로 리턴한다.
			if(!isValid)
			{
				return INVALID;
			}
			
			return  VALID;

		} catch (Exception e)
		{
			e.printStackTrace(pw);
			//예외처리 수집.
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
			return INVALID;
		}
	}
	
	/**
	 * 사업자 번호의 유효성체크<br>
	 * 1. 10자리 숫자인지 확인한다.<br>
	 * 2. 앞 9자리에 "137137135"를 자리별로 곱하여 합한다.<br>
	 * 3. 9번째 자리 값에 5를 곱하고 10으로 나눈 몫을 더한다.<br>
	 * 4. 합계의 1의 자리에 대한 10의 보수가 마지막 자리와 같으면 유효한 사업자 번호로 처리한다.(true)
	 * @param stAppName AP 정보
	 * @param bizID 사업자번호
	*/
	public boolean isValidBizNum(String stAppName, String bizID) throws Exception {

		// Length is checked before anything else, so the charAt(8) and charAt(9) reads below
		// always have ten characters to work with.
		int nStrLen = bizID.length();

		// 사업자등록 번호의 길이가 10이 아닌 경우
		if (nStrLen != 10) {
			return false;
		}

		// 숫자가 아닌 값이 있다면 유효하지 않은 번호로 처리한다.
		for (int i = 0; i < nStrLen; i++) {
			char ch = bizID.charAt(i);
			// Only ASCII 0 to 9 pass. Spaces, hyphens and other digit forms make the number
			// invalid.
			if (ch < '0' || ch > '9') {
				return false;
			}
		}

		// Worked example for 1234567891. The weighted sum of the first nine digits is
		// 1+6+21+4+15+42+7+24+45 = 165. The ninth digit then adds 9*5/10 = 4 by integer division,
		// giving 169. Next, 169 % 10 = 9 and (10 - 9) % 10 = 1. That matches the last digit, so
		// the number is valid.
		int sum = 0;

		// 고정된 가중치로 사업자번호 유효성체크
		String checkNo = "137137135";
		// The weights cover only the first nine digits; the tenth is the check digit compared at
		// the end.
		nStrLen = checkNo.length();
		for (int i = 0; i < nStrLen; i++) {
			char bizCh = bizID.charAt(i);
			char checkCh = checkNo.charAt(i);

			sum += (bizCh - '0') * (checkCh - '0');
		}

		// 앞서 계산한 합에 9번째 번호*5/10의 몫을 더한다.
		sum += (bizID.charAt(8) - '0') * 5 / 10;

		// 1의 자리 숫자만 필요하다
		sum %= 10;

		// 10의 보수를 만든다. (나머지가 0이면 0)
		sum = (10 - sum) % 10;

		// checkNo와 비교한 값이 현재 사업자번호의 마지막 번호와 같으면 유효한 번호

		if (sum == (bizID.charAt(9) - '0')) {
			return true;
		} else {
			return false;
		}

	}

}
