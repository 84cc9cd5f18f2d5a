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

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Properties;

/**
 * Decision element that exits "yes" when the current time is inside the working hours configured
 * for the session's service code, otherwise "no".
 */
public class EDServiceWorkTime extends DecisionElementBase implements
		ElementInterface {


	private final static String YES     = "yes";
	private final static String NO      = "no";


	// 근무시간 property 파일의 key 접미사
	private final static String SERVICE_WEEK_STARTTIME      =   "_SWST";
	/**
	 * Each value is an HHmm number such as 0900; any other text fails Integer.parseInt and the
	 * element exits no.
	 */
	private final static String SERVICE_WEEK_ENDTIME        =   "_SWET";
	private final static String SERVICE_SATURDAY_STARTTIME  =   "_SSST";
	private final static String SERVICE_SATURDAY_ENDTIME    =   "_SSET";
	private final static String SERVICE_HOLIDAY_STARTTIME   =   "_SHST";
	private final static String SERVICE_HOLIDAY_ENDTIME     =   "_SHET";

	public final String getElementName() {
		return "EDServiceWorkTime";
	}

	public final String getDisplayFolderName() {
		return "Decision";
	}

	/**
	 * 현재 element에 대한 설명을 적는다
	 * @return String
	 */
	public final String getDescription() {
	    return "agent working time checker";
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
		ExitState[] exitStates = new ExitState[2];

		exitStates[0] = new ExitState(YES, YES, YES);
		exitStates[1] = new ExitState(NO,  NO,  NO);
		return exitStates;
	}

	/**
	 * local cache에 쌓일 값들 정의 (별로 중요하지 않음)
	 */
	public ElementData[] getElementData() throws ElementException {
		ElementData[] data = new ElementData[1];

		data[0] = new ElementData("result", "");
		return data;
	}

	/**
	 * 현재 시간이 서비스코드의 근무시간 안인지 판단하여 yes/no를 return 해준다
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
		PropertyRead pr = null;
		LogWriter lw =null;
		String callkey = null;
		String ani = null;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;

		pr =new PropertyRead();
		lw =new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter(sw);

		decisionData.getDecisionElementConfig();
		String stAppName = "APP=" + decisionData.getApplicationName() +
							", ELEMENT=" + decisionData.getCurrentElement();

		svcCode = (String)decisionData.getSessionData("m_strSvcCode");

		if(svcCode==null)
			svcCode = "";

		LogInfo = decisionData.getApplicationName() + "[" + svcCode + "], " + decisionData.getCurrentElement();

		try 
		{

			callkey = (String) decisionData.getSessionData("m_strCallkey");
			if(callkey == null) callkey = "";

			ani = (String) decisionData.getSessionData("m_strAnyNum");
			if(ani == null) ani = "";


			String strSvcCode = svcCode;
			if(strSvcCode == null) strSvcCode= "";
			// An empty code or the literal "@null" exits no before any file is read; this also
			// keeps charAt(0) in checkWorkTime from seeing an empty string.
			if(strSvcCode.isEmpty() || strSvcCode.equals("@null")) 
			{
				return NO;
			}
			boolean result = false;

			// sw and pw are shared with holidayCheck, so a trace written there stays in sw and is
			// logged again if an exception later reaches the catch below.
			result = checkWorkTime(stAppName, strSvcCode, pr, lw, callkey, ani, sw, pw, LogInfo);
										
			if (result == false) {
				return NO;
			} else {
				return YES;
			}

		} catch (Exception e) {
			// Exceptions from checkWorkTime, such as a missing worktime file or a non-numeric time
			// value, end here and the element exits no.
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
	    }

		// 예외 발생 시 NO (서비스 불가)
		return NO;
	}

	/*
	*	서비스 근무시간 판단
	*/
	private boolean checkWorkTime(String stAppName, String strSvcCode, PropertyRead pr, LogWriter lw, String callkey, String ani, StringWriter sw, PrintWriter pw, String LogInfo) throws Exception
	{
		String      strPropFilePath = pr.getValue("INI_WORKTIME_PATH");
		Properties	agentWorkingTimeProp = new Properties();
        FileInputStream inputStream = null;

        // A missing or unreadable file throws here and reaches the catch in doDecision.
        inputStream = new FileInputStream(strPropFilePath);

        if (inputStream != null) {
			try {
				agentWorkingTimeProp.load(inputStream);
			} finally {
				inputStream.close();
			}

			// 요일별구분 StartTime & EndTime
			String strStartTime1 = "",strEndTime1 = "";

			// ServiceCode 요일 구분 없이 적용되는 로직을 위한 변수
			String strStartTime2 = "",strEndTime2 = "";

			// 요일별 서비스코드 설정 키 값
			String strServiceStartTime = "", strServiceEndTime = "";

			// 현재일시 구하기
			Calendar cal = Calendar.getInstance();
			// Calendar.getInstance uses the JVM default time zone, so day and time follow the
			// server clock.
			int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

			// 요일별 서비스시간 구하기
			// 일요일 또는 공휴일
			if (holidayCheck(stAppName, pr, lw, callkey, ani, sw, pw, LogInfo) || dayOfWeek == Calendar.SUNDAY) 
			{
				// Holiday is tested before Saturday, so a holiday on a Saturday uses the holiday
				// hours; Sunday always uses them.
				strServiceStartTime = SERVICE_HOLIDAY_STARTTIME;
				strServiceEndTime   = SERVICE_HOLIDAY_ENDTIME;
			}
			else if (dayOfWeek == Calendar.SATURDAY) 
			{ // 토요일 시작・종료시간
				strServiceStartTime = SERVICE_SATURDAY_STARTTIME;
				strServiceEndTime   = SERVICE_SATURDAY_ENDTIME;
			}
			else 
			{ // 평일 시작・종료시간
				strServiceStartTime = SERVICE_WEEK_STARTTIME;
				strServiceEndTime   = SERVICE_WEEK_ENDTIME;
			}

			// INI에서 가져오기 Start
			strStartTime1 = agentWorkingTimeProp.getProperty(strSvcCode + strServiceStartTime, "");
			strEndTime1 = agentWorkingTimeProp.getProperty(strSvcCode + strServiceEndTime, "");		
			
			// 서비스코드별 시간이 없을 경우 사용하는 대표코드(첫 글자 + "00000")의 시간
			strStartTime2 = agentWorkingTimeProp.getProperty("" + strSvcCode.charAt(0) + "00000" + strServiceStartTime, "");
			// Example: code A12345 on a weekday reads A12345_SWST and A12345_SWET, with
			// A00000_SWST and A00000_SWET as the fallback pair.
			strEndTime2 = agentWorkingTimeProp.getProperty("" + strSvcCode.charAt(0) + "00000" + strServiceEndTime, "");

			// Current time as an HHmm number, e.g. 14:05 gives 1405, so it compares directly with
			// the configured values.
			int nCurrentTime = cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE);

			lw.write("1", "0", callkey, LogInfo, ani,  "[TIME : "+nCurrentTime+"]");
			lw.write("1", "0", callkey, LogInfo, ani,  "[TIME : "+nCurrentTime+"]"+
									String.format("ServiceCode=%s, currentTime=%04d StartTime1=%s, EndTime1=%s, StartTime2=%s EndTime2=%s",
									strSvcCode, nCurrentTime, strStartTime1, strEndTime1, strStartTime2, strEndTime2));
														
			// The code's own pair is used only when both values are non-empty; if either is
			// missing, the fallback pair decides.
			if ((strStartTime1 != null && !strStartTime1.isEmpty()) && (strEndTime1 != null && !strEndTime1.isEmpty())) 
			{
				int nSTime = Integer.parseInt(strStartTime1);
				int nETime = Integer.parseInt(strEndTime1);

				// Start is inclusive and end exclusive: 0900 and 1800 accept 09:00 through 17:59.
				// A start later than the end never matches, so a range cannot cross midnight.
				if (!(nCurrentTime >= nSTime && nCurrentTime < nETime)) 
				{
					return false;
				}
				else
				{
					System.out.println(nCurrentTime + " , " + nSTime + " , " + nETime);
					return true;
				}
			} 
			else if ((strStartTime2 != null && !strStartTime2.isEmpty()) && (strEndTime2 != null && !strEndTime2.isEmpty())) 
			{
				int nSTime = Integer.parseInt(strStartTime2);
				int nETime = Integer.parseInt(strEndTime2);

				if (!(nCurrentTime >= nSTime && nCurrentTime < nETime)) 
				{
					return false;
				}
				else
				{
					System.out.println(nCurrentTime + " , " + nSTime + " , " + nETime);
					return true;
				}			
			}
		}

		// 서비스코드에 해당하는 StartTime,EndTime이 없는 경우
		return false;
	}

	/*
	*	현재일자가 휴일인지를 확인
	*   true = 휴일, false = 휴일아님
	*/
	public boolean holidayCheck(String stAppName, PropertyRead pr, LogWriter lw, String callkey, String ani, StringWriter sw, PrintWriter pw, String LogInfo)
	{
		Calendar cal = Calendar.getInstance(); //현재날짜와 시간정보를 가져옴

		int     day = cal.get(Calendar.DAY_OF_WEEK);

		String  year      = String.valueOf( cal.get(Calendar.YEAR) );
		String  mon_temp  = String.format("%02d", cal.get(Calendar.MONTH)+1 );
		String  day_temp  = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH) );

		try
		{

			// The holiday file is read on every call; its section is the four-digit year and its
			// key the zero-padded month and day, e.g. month 3 day 1 gives key 0301.
			IniFileProcess ini = new IniFileProcess(pr.getValue("INI_HOLIDAY_PATH"));
			String ini_result = ini.GetProfileString(year, mon_temp+""+day_temp);

			lw.write("1", "0", callkey, LogInfo, ani,  "[CURRENT_DATE:"+year+"-"+mon_temp+"-"+day_temp+",DAY_NAME : "+ini_result+"]");


			// Any non-empty value for the date marks a holiday; the value itself is only logged.
			if ( ini_result == null || ini_result.isEmpty() ) 
			{
				return false;
			}
			else
			{
				return true;
			}

		}
		catch (IOException e)
		{
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}
		catch (Exception e)
		{
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}

		// Failures are logged and treated as not a holiday, so the weekday, Saturday or Sunday
		// hours still apply.
		return false;

	}

}
