package Element.Decision;

import com.audium.server.AudiumException;
import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.isiClient.DBConnectOracle;
import com.isiClient.IniFileProcess;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

/**
 * 오늘이 휴일인지 체크하는 Decision
 * 
 * DB(TB_HOLIDAY_INFO)에서 휴일 여부를 조회하고, DB 연결 실패 시 holiday.ini 값을 읽어서 Holiday체크 
 */
public class EDHolidayCheck extends  DecisionElementBase implements ElementInterface{
	
	
	//valid or not
	private static final String YES = "yes"; 
	private static final String NO = "no";
	

	public final String getElementName() {
		return "EDHolidayCheck";
	}
	
	public final String getDisplayFolderName() {
		return "Decision";
	}
	
	public final String getDescription() {
		return "check date return Holiday or not from holiday.ini";
	}

	/**
	 * Takes no settings; the number to check comes from session data "CV1".
	 */
	public final Setting[] getSettings() throws ElementException {
		return null;
	}
	
	public ExitState[] getExitStates() throws ElementException {
		ExitState[] states = new ExitState[2];
		states[0] = new ExitState(YES, YES, YES);
		states[1] = new ExitState(NO, NO, NO);
		return states;
	}

	public ElementData[] getElementData() throws ElementException {
		ElementData[] ed = new ElementData[1];
		ed[0] = new ElementData("date check", "");
		return ed;
	}

	public String doDecision(String str, DecisionElementData dd) throws AudiumException {
		//log write
		LogWriter lw; // 서버로 로그 전송하는 class
		PropertyRead pr;
		String callkey; 
		String ani;
		StringWriter sw; //Stack trace String 값으로 받기 위한 객체
		PrintWriter pw; //Stack trace String 값으로 받기 위한 객체
		String LogInfo; //LOG FILE에 남길 기본 정보 String
		String svcCode;//서비스코드 
		LogWriter logwrite;
		dd.getDecisionElementConfig();
        sw = new StringWriter(); //Stack trace String 값으로 받기 위한 객체
        pw = new PrintWriter(sw); //Stack trace String 값으로 받기 위한 객체
  		lw = new LogWriter();
  		pr = new PropertyRead();
		logwrite = new LogWriter();
        
		svcCode = (String)dd.getSessionData("m_strSvcCode");
		if(svcCode == null)
			svcCode = "";
        LogInfo = dd.getApplicationName() + "[" + svcCode + "], " + dd.getCurrentElement();
		callkey = (String)dd.getSessionData("m_strCallkey");;
		if(callkey == null)
			callkey = "";
		ani = (String)dd.getSessionData("m_strAnyNum");
		if(ani == null)
			ani = "";		

		// CV1 may be null here; checkHoliday treats null as a holiday.
		String CV1 = (String)dd.getSessionData("CV1");
		
		try{
			// checkHoliday catches its own exceptions and returns false, so errors inside it
			// already exit no.
			if (checkHoliday(CV1, lw, pr, callkey, ani, sw, pw, LogInfo, logwrite))
			{
				return YES;
			}
			else
			{
				return NO;
			}		
		}catch(Exception e){			
            e.printStackTrace(pw); //Stack trace String 값으로 받는다.
            lw.write("1", "3", callkey, LogInfo, ani, sw.toString()); 
            
			return NO;
		}
	}

	
	/**
	 * 인자로 받은 CV1에 대한 group_id를 얻어 
	 * TB_HOLIDAY_INFO 테이블 group_id 값 이용해 duty_date 값중 체크하고자 하는 날짜가 존재하는지 확인 후 
	 * 존재하면 대체휴일 값이 y면 true
	 * n이면 false 리턴
	 */
	private boolean checkHoliday(String CV1, LogWriter lw, PropertyRead pr, String callkey, String ani, StringWriter sw, PrintWriter pw, String LogInfo, LogWriter logwrite) {
		DBConnectOracle dbObject;
		try {
			//CV1 값이 없거나 Band Code만 있을 때 true return
			if(CV1 == null || CV1.isEmpty() || CV1.length() == 1) {
				return true;
			}
			
			Hashtable dbTable = new  Hashtable();
			dbObject = new DBConnectOracle("search");
			String sql = "";
			
			Date today = new Date();
			// "Today" follows the JVM's default time zone.
			SimpleDateFormat format =new SimpleDateFormat("yyyyMMdd");
			String strToday = format.format(today);//오늘날짜(20120607 형식)

			if (!dbObject.isConnected()) { //DB연결 실패 시 
				logwrite.write("2", "0", callkey, LogInfo, ani, "DB CONNECTION FAIL !! [" + dbObject.getConnErrString() + "]");
				
				//.ini읽어서 해당 날짜 값 있으면 휴일 리턴
				String holidayINIpath = pr.getValue("INI_HOLIDAY_PATH"); //configuration.properties의 INI_HOLIDAY_PATH값 읽음 (.ini파일명까지 포함된 filepath)
				IniFileProcess ini = new IniFileProcess( holidayINIpath );
				// The ini section is the year and the key is month plus day: 20120607 reads
				// section "2012", key "0607". Any non-empty value means holiday.
				String value = ini.GetProfileString(strToday.substring(0, 4), strToday.substring(4));
				if( value != null && !value.isEmpty() )
					return true; //휴일임
				return false;
			}
			else { //CONNECTION 성공시 			
				// Safe to strip one character because the check above guarantees CV1 has at least
				// two.
				CV1 = CV1.substring(1);// CV1에서 Band Code 제거 (A1588-6800 => 1588-6800)
				//duty_date 값이 오늘인 tuple이 TB_HOLIDAY_INFO에 있는지. group_id는 special_inbound넣어준다.
				sql = "SELECT * FROM TB_HOLIDAY_INFO WHERE TO_CHAR(DUTY_DATE , 'yyyymmdd') = " + strToday +
						" AND GROUP_ID = '" + getInboundNum(CV1) + "'";

				logwrite.write("2", "0", callkey, LogInfo, ani, "SQL [" + sql + "]");
				dbTable = dbObject.doExcuteQuery(sql); //hashtable 형태로 값 받아옴.
				// An empty result only logs and falls through. The R0C6 lookup below then finds
				// nothing and returns false.
				if(dbTable == null || dbTable.isEmpty()) { //조회 결과 없음
					logwrite.write("2", "0", callkey, LogInfo, ani, "DB Return Hashtable NULL !! ");
				}
				
				// Only the value under key R0C6 decides the result. "Y" in any case means holiday;
				// any other non-empty value means not a holiday.
				String isHoliday = (String)dbTable.get("R0C6");//HOLI_YN					
				if( isHoliday == null || isHoliday.isEmpty() ) { //값이 null이면
					 logwrite.write("2", "0", callkey, LogInfo, ani, "DB HOLI_YN IS NULL !! ");
					 return false;
				}
				else if(isHoliday.equalsIgnoreCase("Y")) { //대체휴일임. HOLI_YN 체크
					logwrite.write("2", "0", callkey, LogInfo, ani, strToday + " HOLIDAY !!");
					return true;
				}
				//나머지 경우는 대체휴일이 아님
				logwrite.write("2", "0", callkey, LogInfo, ani, strToday + " NOT HOLIDAY !!");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace(pw); //Stack trace String 값으로 받는다.
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
			return false;
		}
	}
	
	/**
	 * 발신번호에 따라 group_id 설정 (special_inbound 넣어줌.)
	 */
	private String getInboundNum(String CV1) {
		if(CV1.startsWith("1588-9200"))
			return "1588-6800";
		else if(CV1.startsWith("1588-9300"))
			return "1588-6800";
		else if(CV1.startsWith("1644-9200"))
			return "1588-6800";
		else if(CV1.startsWith("1644-9300"))
			return "1588-6800";
		else if(CV1.startsWith("1577-9301"))
			return "1588-6800";
		else if(CV1.startsWith("1588-6800"))
			return "1588-6800";
		else if(CV1.startsWith("1588-3322"))
			return "1588-6800";
		else if(CV1.startsWith("B"))
			return "1588-6800";
		else if(CV1.startsWith("1577-9300"))
			return "1577-9300";
		else if(CV1.startsWith("1577-4600"))
			return "1577-4600";
		else if(CV1.startsWith("1588-7400"))
			return "1588-7400";
		else if((CV1.startsWith("3774-2000"))||(CV1.startsWith("02-3774-2000")))
			return "3774-2000";
		else if((CV1.startsWith("3774-7000"))||(CV1.startsWith("02-3774-7000")))
			return "3774-7000";
		else if((CV1.startsWith("3774-1700"))||(CV1.startsWith("02-3774-1700")))
			return "3774-1700";
		else if(CV1.startsWith("080-396-0026"))
			return "080-396-0026";
		else if(CV1.startsWith("080-555-9200"))
			return "080-555-9200";
		else if(CV1.startsWith("080-234-9300"))
			return "080-234-9300";
		else if(CV1.startsWith("1544-5533"))
			return "1544-5533";
		else if(CV1.startsWith("1644-3322"))
			return "1644-3322";
		else if((CV1.startsWith("500-0622"))||(CV1.startsWith("02-500-0622")))
			return "500-0622";
		else if(CV1.startsWith("1599-3322"))
			return "1599-3322";
		else if(CV1.startsWith("B"))
			return "1588-6800";
		else if(CV1.startsWith("6714-9340"))
			return "6714-9340";
		else //매칭 되는 tuple 없음!!!
			return "";
	}

	/**
	 * holiday.ini 에서 해당날짜 존재하는지 여부만 파악
	 */
	public boolean holidayCheck(String stAppName, LogWriter lw, PropertyRead pr, String callkey, String ani, StringWriter sw, PrintWriter pw, String LogInfo)
	{
		//Calendar에서 일  불러오기
		Calendar cal = Calendar.getInstance();
		// Reads holiday.ini for today's date; any non-empty value means holiday. Errors are logged
		// and give false.
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK); // 1 - sunday ~ 7 - saturday
		String year = String.valueOf(cal.get(Calendar.YEAR)); // 2012
		// Calendar.MONTH is zero-based, so June is 5 and becomes "06". June 7 gives key "0607".
		String month = String.format("%02d",cal.get(Calendar.MONTH) + 1); //Calendar.MONTH + 1을 해줘야 함.
		String day = String.format("%02d",cal.get(Calendar.DATE));
			 			
		try {			
			IniFileProcess ini = new IniFileProcess( pr.getValue("INI_HOLIDAY_PATH") );
			String ini_result = ini.GetProfileString(year, month+day);
			lw.write("1", "0", callkey, LogInfo, ani, "[CURRENT_DATE:" + year + "-" + month + "-" + day + ",DAY_NAME : " + ini_result + "]");
			if( ini_result != null && !ini_result.isEmpty() )
			{
				return true;
			}
			else
			{
				return false;
			}							
		}catch (IOException e) {            
			e.printStackTrace(pw); //Stack trace String 값으로 받는다.
            lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}catch(Exception e){
			e.printStackTrace(pw); //Stack trace String 값으로 받는다.
            lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}		
		return false;
	}	
}
