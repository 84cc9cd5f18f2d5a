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
 * Decision element that exits "valid" when the ssn setting passes the 13-digit check in isJumin,
 * otherwise "invalid".
 */
public class EDSSN_ValidCheck extends DecisionElementBase implements ElementInterface {


	private final static String VALID   = "valid";
	private final static String INVALID = "invalid";


	public final String getElementName() {
		return "EDSSN_ValidCheck";
	}

	public final String getDisplayFolderName() {
		return "Decision";
	}

	/**
	 * 현재 element에 대한 설명을 적는다
	 * @return String
	 */
	public final String getDescription() {
	    return "check Social security Number validation decision";
	}

	/**
	 * XML에 따라서 setting parameter를 정의한다. <setting> tag 이
	 * 정의되어 있지 않을 경우는 null을 return 한다. <setting> tag 에 정의된
	 * parameter 가 3개 이하인 경우는 배열의 개수를 조절하고, 게수 이상인 경우는 생성자
	 * 에서 추가 parameter 생성 및 추가를 한다. Audium 에서 값을 읽을 때
	 * count가 parameter 개수인 배열을 만들고 각배열객체를 new로 생성한다. 생성된 값이 optional 인지 refreshCaching도 확인함
	 * @return Setting[]
	 * @throws ElementException
	 */
	public final Setting[] getSettings() throws ElementException 
	{
		Setting[]  settings;

		settings = new Setting[1];
		settings[0] = new Setting("ssn",
							        "ssn",
							        "input ssn number for checking",
							        true,
							        true,
							        true,
							        Setting.SETTING_TYPE_STRING);
		return settings;
	}

	/**
	 * exit state 갯수에 맞게 배열을 생성
	 * 생성된 array의 각 객체를 new로 생성한다
	 * exit state의 경우 <config tag> 내용을 기술한다.
	 * @return ExitState[]
	 * @throws ElementException
	 */
	public ExitState[] getExitStates() throws ElementException {
		ExitState[] exitStates = null;

		exitStates = new ExitState[2];
		exitStates[0] = new ExitState(VALID, VALID, VALID);
		exitStates[1] = new ExitState(INVALID, INVALID, INVALID);

		return exitStates;
	}

	/**
	 * local cache에 쌓일 값들 정의 (별로 중요하지 않음)
	 */
	public ElementData[] getElementData() throws ElementException {
		ElementData[] data = null;

		data = new ElementData[1];
		data[0] = new ElementData("date check", "");
		return data;
	}

	/**
	 * ssn setting 값의 주민등록번호 유효성을 검사하여 valid/invalid를 return 해준다
	 * @param stMsgType
	 *            java.lang.String
	 * @param decisionData
	 *            com.audium.server.session.DecisionElementData
	 * @return java.lang.String
	 * @exception com.audium.server.AudiumException
	 *                The exception description.
	 */
	public String doDecision(String stMsgType, DecisionElementData decisionData)
			throws AudiumException {
		LogWriter lw =null;
		String callkey = null;
		String ani = null;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;

		DecisionElementConfig config = decisionData.getDecisionElementConfig();
		lw =new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter(sw);

		svcCode = (String)decisionData.getSessionData("m_strSvcCode");

		if(svcCode==null)
			svcCode = "";
		
		LogInfo = decisionData.getApplicationName() + "[" + svcCode + "], " + decisionData.getCurrentElement();

		try {

			callkey = (String) decisionData.getSessionData("m_strCallkey");
			if(callkey == null) callkey = "";

			ani = (String) decisionData.getSessionData("m_strAnyNum");
			if(ani == null) ani = "";


			String strSSN ;
			// Starts false, so a missing ssn setting or a null value exits invalid without calling
			// isJumin.
			boolean isMatch = false;
			// 초기값은 False (서비스 불가)
			if (config.containsSetting("ssn")) 
			{
				strSSN = config.getSettingValue("ssn", decisionData);
				if(strSSN != null)
				{
					isMatch = isJumin(strSSN);
				}					
			}			

			// Written on every normal path before the exit is chosen.
			lw.write("1", "0", callkey, LogInfo, ani, "[MATCH : "+isMatch+"]");		
				
			if (isMatch == false) {
				return INVALID;
			} else {
				return VALID;
			}

		} catch (Exception e) {
			// Any exception is logged with its stack trace and control falls through to the final
			// invalid.
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
	    }

		return INVALID;
	}

	/* 
	* Valid Check Directly by MOD
	*/
	public boolean isJumin(String jumin) {

		boolean isKorean = true;
		int check = 0;

		// Only the length is tested here; each character is then read with
		// Character.getNumericValue.
		if (jumin == null || jumin.length() != 13) return false;

		// 내/외국인 구분
		if (Character.getNumericValue(jumin.charAt(6)) > 4 && Character.getNumericValue(jumin.charAt(6)) < 9) {
			// Only a value of 5 to 8 at index 6 switches to the second weight set and the second
			// check-digit rule.
			isKorean = false;
		}

		for (int i = 0; i < 12; i++) {

			if (isKorean) {
				// Weights for positions 0 to 11 run 2,3,4,5,6,7,8,9,2,3,4,5; position 12 is the
				// check digit.
				check += ((i % 8) + 2) * Character.getNumericValue(jumin.charAt(i));
			} else { 
				// Weights for positions 0 to 11 run 9,8,7,6,5,4,3,2,9,8,7,6.
				check += ((9 - (i % 8)) * Character.getNumericValue(jumin.charAt(i)));
			}
		}

		if (isKorean) {
			// Example: sum 150 gives 150 % 11 = 7 and 11 - 7 = 4, so the check digit is 4;
			// remainders 0 and 1 give 11 and 10, which % 10 reduces to 1 and 0.
			check = 11 - (check % 11);
			check = check % 10;
		} else {
			// Remainder 0 becomes 1 and 10 becomes 0 before adding 2; e.g. remainder 9 gives 11,
			// reduced to 1, and remainder 0 gives 3.
			check = check % 11;
			if (check == 0) {check = 1;}
			else if (check == 10) {check = 0;}

			check = check + 2;

			if (check > 9) {check = check - 10;}
		}

		// 체크넘버와 주민등록번호 마지막자리 비교
		if (check == Character.getNumericValue(jumin.charAt(12))) {
			return true;
		} else {
			return false;
		}

	}

	// for test
	public static void main(String[] args)
	{
		EDSSN_ValidCheck chk = new EDSSN_ValidCheck();
		System.out.println(chk.isJumin("8103161860819"));
	}

}
