package Element.Decision;

import com.audium.server.AudiumException;
import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.isiClient.IniFileProcess;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 직전 평일 날짜를 구하는 Decision<br>
 주말과 공휴일 ini 파일에 등록된 날짜는 제외한다.<br>

 @return yes | no  <br>
*/

public class EDBeforeWorkDate extends DecisionElementBase implements
		ElementInterface {
	
	private static final String YES = "yes";
	private static final String NO = "no";
	
	public final String getElementName() {
		return "EDBeforeWorkDate";				//Element Name
	}

	public final String getDisplayFolderName() {
		return "Decision";
	}

	public final String getDescription() {
		return "";
	}

	public final Setting[] getSettings() throws ElementException {
		return null;
	}

	public ExitState[] getExitStates() throws ElementException {

		ExitState[] exitstates = new ExitState[2];

		exitstates[0] = new ExitState(YES, YES, YES);
		exitstates[1] = new ExitState(NO, NO, NO);

		return exitstates;
	}

	public ElementData[] getElementData() throws ElementException {
		ElementData[] data = new ElementData[1];

		// 반환 값
		data[0] = new ElementData("date check", "");
		return data;
	}

	/**
	 * Exits yes once the previous workday is stored as element data "value". It exits no only when
	 * reading session data or storing the result throws. GetBeforeWorkDay catches its own errors,
	 * logs them and returns today's date, so those cases still exit yes.
	 */
	public String doDecision(String strDecisionName,
			DecisionElementData decisionData) throws AudiumException {
		LogWriter lw = null;
		PropertyRead pr = null;
		String callkey = null;						//콜키
		String ani = null;							//ANI
		StringWriter sw;
		PrintWriter pw;
		String svcCode;						//SVC_CODE
		String LogInfo;						//LOG 출력 내용
	
		// PropertyRead 클래스
		pr = new PropertyRead();  
		// 로그 출력 하기 위한 클래스
		lw = new LogWriter();
		
		//예외처리 및 로깅을 위한 클래스 선언
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		// 현재 DESCISION 설정값_  특별히 xml에 설정된것은 없으나 console 환경은 이것으로 시작한다.
		decisionData.getDecisionElementConfig();
		
		// 로그를 위한 AP 정보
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
			
			//직전 평일 날짜 구하기
			String date = GetBeforeWorkDay(lw, pr, callkey, ani, sw, pw, LogInfo);
			
			//생성한 날짜를 설정. 반환 값으로 yes, no가 있으므로 yes값만 설정.
			decisionData.setElementData("value", date);

		} catch (Exception e) {
			e.printStackTrace(pw);

			//에러 
			lw.write("1", "3", callkey, stAppName, ani, sw.toString());

			return NO;
		}
		return YES;
	}
	
	/**
	 오늘 이전의 가장 가까운 평일 날짜를 리턴한다.(주말, 공휴일 제외)
	 @return 전 평일을 계산하여 리턴해주는 값 (예:20100719)<br> 
	 @exception Exception
	*/
	public String GetBeforeWorkDay(LogWriter lw, PropertyRead pr, String callkey, String ani, StringWriter sw, PrintWriter pw, String LogInfo) throws Exception 
	{
		//시작 날짜
		DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		Date date = null;
		// Uses the default time zone, so "today" is the server's local date.
		Calendar cal = Calendar.getInstance();
		String year = String.valueOf(cal.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so July reads 6 and is written as "07".
		String month = String.format("%02d", (cal.get(Calendar.MONTH) + 1)); // 0x00
																// ~ 0x0B
		String day = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
		
		// 결과 값
		//초기화를 안해주게 되면 날짜 구하는 과정에서 계산이 안되는 경우 그대로 넘어간다.
		String strNewDate = year + month + day;
		
		//ini파일을 컨트롤하기 위한 개인 클래스.
		IniFileProcess ini = null;
		// The search starts from yesterday, so today is never returned even when it is a workday.
		// If anything below throws, such as an unreadable holiday ini file, strNewDate keeps
		// today's yyyyMMdd.
		try {
			
			//스트링으로 되어 있는 값을 Date형식으로 변환.
			date = dateFormat.parse(year + month + day);
			
			//이전 날짜 설정
			cal.add(Calendar.DATE, (-1));
			//날짜 값 설정
			date = cal.getTime();
			
			//ini파일 경로 읽어오기. 공휴일 관리를 위한 목록 파일.
			ini = new IniFileProcess(pr.getValue("INI_HOLIDAY_PATH"));
			
			//평일이 나올 때까지 하루씩 이전 날짜로 이동하는 while문 설정
			while (true) 
			{
				//날짜 마다 휴일을 체크 하기 위해서는 루프를 돌며
				//ini에서 자른 휴일을 비교해서 다를 경우에
				//날짜를 뽑아 아래 로직을 실행 해야 함.

				//날짜 정보 설정
				cal.setTime(date);
				//날짜에 따른 요일 정보.\\ 날짜 정보중 요일만 가져온다.
				int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

				//ini의 정보를 읽어서 날짜 값과 다를 경우의 결과 값을 반환한다.
				//확인 중인 날짜의 년도(섹션)와 월일(키)로 조회한다.
				String checkDate = dateFormat.format(date);
				// The section is the four-digit year and the key is the MMdd part. For 20100719
				// the lookup is section "2010", key "0719". Any non-empty value marks the date as
				// a holiday.
				String ini_result = ini.GetProfileString(checkDate.substring(0, 4), checkDate.substring(4));

				// A date is accepted only when it has no holiday entry and falls Monday to Friday.
				// The loop has no other exit, so it ends only when such a date is found.
				if ((ini_result == null || ini_result.isEmpty())
						&& dayOfWeek != Calendar.SUNDAY	&& dayOfWeek != Calendar.SATURDAY) 
				{
					break;
				} 
				else 
				{
					//위 조건문 어디에도 해당되지 않을 경우에는
					//전날짜 날짜 수를 빼준여 포문을 돌게 한다.
					cal.add(Calendar.DATE, (-1));
					// cal keeps the current time of day across steps. Only the yyyyMMdd part is
					// formatted into the result.
					date = cal.getTime();
				}
			}
			
			//아래와 같은 형식 양식으로 설정할 수 있도록 날짜포맷을 설정한다.
			strNewDate = dateFormat.format(cal.getTime());

		} catch (Exception e) {
			e.printStackTrace(pw);

			//에러 
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
			// This returns the start value, today's date, rather than a previous workday.
			return strNewDate;
		}
		
		return strNewDate;
	}
}
