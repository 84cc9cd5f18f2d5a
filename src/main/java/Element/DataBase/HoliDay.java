/*
 * Sets the session value m_strHoliday to "Y" or "N" for the current date. doAction stores "N"
 * first, then queries two tables for today's date. If any row comes back, the day is a holiday
 * only when "H" is among the table's values. Only when the result is empty does holidayCheck look
 * up an ini file, with the year as section and MMDD as key; any non-empty entry means a holiday.
 * Errors are logged and leave the earlier "N" in place.
 */
package Element.DataBase;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.isiClient.ArsLib;
import com.isiClient.DBConnectOracle;
import com.isiClient.IniFileProcess;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Hashtable;

public class HoliDay extends ActionElementBase implements ElementInterface
{

    public final String getElementName() 
    {
        return "HoliDay";
    }

    public final String getDisplayFolderName() 
    {
        return "DataBase";
    }

    public final String getDescription() 
    {
        return "ARS HoliDay";
    }

	/**
	 * This element declares no configurable settings.
	 */
	public final Setting[] getSettings()throws ElementException 
	{
	    return null;
	}

	public final ElementData[] getElementData() throws ElementException 
	{
	    String stParam = "value";
	    ElementData[] elementData = new ElementData[1];

	    elementData[0] = new ElementData(stParam,"The result of performing the operation with the parameters.");
	    
	    return null;
	}

	public void doAction(String name, ActionElementData actionData) throws AudiumException 
	{
	    LogWriter lw;
	    StringWriter sw;
	    PrintWriter pw;
	    String LogInfo;
	    String svcCode;
	    String stCallKey = null;
	    String stAni = null;
	    String m_strHoliday;
	    PropertyRead pr;
	    Hashtable table;
	    ArsLib arslib;
		sw = new StringWriter();
	    pw = new PrintWriter(sw);
	    pr = new PropertyRead();
	    lw = new LogWriter();
	    arslib = new ArsLib();
	    
	    svcCode = (String) actionData.getSessionData("m_strSvcCode");
	    if(svcCode == null)
	    {
	    	svcCode = "";
	    }
		
	    LogInfo   = actionData.getApplicationName() + "[" + svcCode + "]" + ", " + actionData.getCurrentElement();

	    try 
	    {
	    	
	    	stCallKey = (String) actionData.getSessionData("m_strCallkey");
	    	if(stCallKey == null) stCallKey = "";
			
	    	stAni     = (String) actionData.getSessionData("m_strAnyNum");
			if(stAni == null) stAni = "";
			
			
			//공휴일 여부 확인
			m_strHoliday = "N"; //디폴트 평일
			// "N" is stored before any lookup, so an exception anywhere below still leaves a
			// defined weekday value in the session.
			actionData.setSessionData("m_strHoliday", m_strHoliday);
			
			String today = arslib.getCurrentDay();
			// The date is compared as a string against H_DAY and REGDATE, so this eight-character
			// form must match how those columns store dates.
			today = today.substring(0, 8); //현재 YYYYMMDD 만 가져옴
			
			DBConnectOracle dbObject  = new DBConnectOracle("search");   // DB 오브젝트 생성
			
			// The UNION yields 'H' when today is listed in ARS_CLOSED_DAY and 'S' when
			// ARS_DEAL_TIME has rows for today; GROUP BY folds several ARS_DEAL_TIME rows into
			// one.
			String query = "SELECT 'H' AS DAY_TYPE FROM ARS_CLOSED_DAY WHERE H_DAY = '" + today + "' " +
						   "UNION " +
						   "SELECT 'S' AS DAY_TYPE FROM ARS_DEAL_TIME WHERE REGDATE = '" + today + "' " +
						   "GROUP BY REGDATE";
			
			table = dbObject.doExcuteQuery(query);
			
			lw.write("1", "3", stCallKey, LogInfo, stAni, table.toString());
			
			// Any row means the database knows today, and then the ini file is skipped; an
			// 'S'-only result keeps "N".
			if(table != null && table.size() != 0)
			{
				if(table.containsValue("H"))
					m_strHoliday = "Y"; //DB 휴장일
				actionData.setSessionData("m_strHoliday", m_strHoliday);
				return;
			}
			else
			{
				// The ini fallback runs only when the database has no entry for today.
				if(holidayCheck(lw, pw, LogInfo, stCallKey, stAni, pr))
					m_strHoliday = "Y"; //공휴일로 변경
				actionData.setSessionData("m_strHoliday", m_strHoliday);
				return;
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace(pw);
            lw.write("1", "3", stCallKey, LogInfo, stAni, sw.toString());
		}
	}
	
	/**
	 * Uses the default-zone Calendar, so month 3 and day 5 give key "0305" under the four-digit
	 * year section; returns false on any failure.
	 */
	public boolean holidayCheck(LogWriter lw, PrintWriter pw, String LogInfo, String stCallKey, String stAni, PropertyRead pr)
	{
		String m_strFilePath = null;
		
		Calendar cal = Calendar.getInstance();                                 //java.util 패키지 사용.
        String year = String.valueOf(cal.get(Calendar.YEAR));            //년도 가져오기
        String month = String.format("%02d", cal.get(Calendar.MONTH) + 1); //월 가져오기
        String day = String.format("%02d", cal.get(Calendar.DATE));        //일 가져오기
        
		try
		{
			//ini파일 경로 설정 파일에서 읽기
			m_strFilePath = pr.getValue("INI_HOLIDAY_PATH");
    		IniFileProcess ini = new IniFileProcess(m_strFilePath);
    		
    		
    		//공휴일 ini에서 가져오기
            String ini_result = ini.GetProfileString(year, month +""+ day);
            lw.write("1", "0", stCallKey, LogInfo, stAni, "[CURRENT_DATE:" + year+"-"+month+"-"+day+",DAY_NAME : " + ini_result + "]");
    		// Any non-empty text under the key counts as a holiday; a null or empty value does
    		// not.
    		if(ini_result != null && !ini_result.isEmpty())
    		{
    			//공휴일 체크
    			return true;
    		}
    		return false;
		}
		catch (IOException e)
		{
			e.printStackTrace(pw);
			lw.write("1", "3", stCallKey, LogInfo, stAni, e.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace(pw);
			lw.write("1", "3", stCallKey, LogInfo, stAni, e.toString());
		}
		return false;
	}
}
