package Element.Decision;

import com.audium.server.AudiumException;
import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.isiClient.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

/**
 * Decision element that exits "week", "saturday" or "sunday" from the current day of the week;
 * holidays play no part here.
 */
public class EDWeekCheck extends DecisionElementBase implements ElementInterface {


	private final static String WEEK     = "week";
	private final static String SATURDAY = "saturday";
	private final static String SUNDAY   = "sunday";


	public final String getElementName() {
		return "EDWeekCheck";
	}

	public final String getDisplayFolderName() {
		return "Decision";
	}

	/**
	 * 현재 element에 대한 설명을 적는다
	 * @return String
	 */
	public final String getDescription() {
	    return "check date return week, saturday, sunday decision";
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
		// No settings are defined, so the exit depends only on the server clock.
		Setting[] settings = null;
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


		exitStates = new ExitState[3];

		exitStates[0] = new ExitState(WEEK, WEEK, WEEK);
		exitStates[1] = new ExitState(SATURDAY, SATURDAY, SATURDAY);
		exitStates[2] = new ExitState(SUNDAY, SUNDAY, SUNDAY);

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
	 * current date를 읽고 Day name을 return 해준다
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

		decisionData.getDecisionElementConfig();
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

			// Calendar.getInstance uses the JVM default time zone, so the day changes at midnight
			// on the server's clock.
			Calendar cal = Calendar.getInstance();
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

			String strDate = "";

			if (dayOfWeek == Calendar.SUNDAY) {
				strDate = SUNDAY;
			} else if (dayOfWeek == Calendar.SATURDAY) {
				strDate = SATURDAY;
			} else {
				// Monday through Friday all exit week.
				strDate = WEEK;
			}

			lw.write("1", "0", callkey, LogInfo, ani,  "[DATE : "+strDate+"]");

			return strDate;

		} catch (Exception e) {
			// On any exception the stack trace is logged and the element exits sunday.
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
	    }

		// 예외 발생 시 일요일로 처리
		return SUNDAY;
	}

}
