/*
 * Decides whether a call arrives inside the configured service hours and sends the call flow down
 * the "yes" or "no" exit. doDecision reads the caller details from session data and passes the
 * "svcCode" setting to checkWorkTime. That method loads a properties file of start and end times
 * and uses holidayCheck to pick the holiday, Saturday or weekday pair of keys. Any exception
 * raised on that path is logged and gives "no".
 */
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
import com.isiClient.IniFileProcess;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Properties;

public class EDWorkTimeCheck extends DecisionElementBase implements ElementInterface
{		

	private static final String YES = "yes";
	private static final String NO = "no";
	
	/**
	 * Key suffixes are appended to a service code to form property keys; for example, code
	 * "123456" on a weekday looks up "123456_AWST" and "123456_AWET".
	 */
	private static final String AGENT_WEEK_STARTTIME = "_AWST";
	private static final String AGENT_WEEK_ENDTIME = "_AWET";
	private static final String AGENT_SATURDAY_STARTTIME = "_ASST";
	private static final String AGENT_SATURDAY_ENDTIME = "_ASET";
	private static final String AGENT_HOLIDAY_STARTTIME = "_AHST";
	private static final String AGENT_HOLIDAY_ENDTIME = "_AHET";
	
	
	public final String getElementName() 
    {
        return( "EDWorkTimeCheck" );
    }
	
	public final String getDisplayFolderName()
    {
        return "Decision";
    }
	
	public final String getDescription() 
    {
        return( "service working time checker" );
    }
	
    public final Setting[] getSettings() throws ElementException 
    {
        Setting[] setSet = new Setting[] 
		{
			new Setting("svcCode", "svcCode", "sinario service code", true, true, true, Setting.SETTING_TYPE_STRING)
        };
        
        return setSet;
    }
    
    public ExitState[] getExitStates() throws ElementException
    {
        ExitState[] esa = new ExitState[] 
		{
			new ExitState(YES,YES,YES),
			new ExitState(NO,NO,NO),
        };
        
        return esa;
    }	
    
    public ElementData[] getElementData() throws ElementException 
    {
        ElementData[] eda = new ElementData[] 
		{
            new ElementData("result", "")
        };

        return eda;
    }
	
    /**
     * Session values that are missing become empty strings, so the log calls never see null.
     */
    public String doDecision( String dialogID, DecisionElementData ded ) 
    	throws AudiumException             
    {
		PropertyRead pr = null;
		LogWriter lw = null;
		String callkey = null;
		String ani = null;
		StringWriter sw ;
		PrintWriter pw ;
		String LogInfo ;
		String svcCode ;
		pr = new PropertyRead();
		lw = new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		DecisionElementConfig config = ded.getDecisionElementConfig();
		
		String stAppName = "APP="+ded.getApplicationName()+", ELEMENT="+ded.getCurrentElement();
		
		svcCode = (String)ded.getSessionData("m_strSvcCode");
		if(svcCode == null) svcCode = "";
		
		LogInfo = ded.getApplicationName()+"["+svcCode+"], "+ded.getCurrentElement();

		try
		{
			callkey = (String)ded.getSessionData("m_strCallkey");
			if(callkey == null) callkey = "";
			
			ani = (String)ded.getSessionData("m_strAnyNum");
			if(ani == null) ani = "";

		
			// The code to check comes from the element's "svcCode" setting; the session code read
			// above is used only to label log lines.
			String strSvcCode = config.getSettingValue( "svcCode", ded);
			
			boolean result = checkWorkTimeV2(stAppName,strSvcCode, pr, lw, callkey, ani, sw, pw, LogInfo);
			if(result == false)
			{
				return NO;
			}
			else
			{
				return YES;
			}
		
		}catch(Exception exp){
			// Every failure ends here and gives "no". That covers an unreadable hours file, a
			// non-numeric time value, and an empty service code making charAt(0) throw.
			exp.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
			return NO;
		}

    }
	
	/**
	 * Passes its arguments unchanged to checkWorkTime and returns that result.
	 */
	private boolean checkWorkTimeV2(String stAppName, String strSvcCode, PropertyRead pr, LogWriter lw, String callkey, String ani, StringWriter sw, PrintWriter pw, String LogInfo) throws Exception
	{
		boolean nRet = checkWorkTime(stAppName, strSvcCode, pr, lw, callkey, ani, sw, pw, LogInfo);
		
		return nRet;
	}
	
	/**
	 * Returns true only when the current time falls inside the chosen start/end pair; it returns
	 * false when neither the specific nor the fallback pair is fully set.
	 */
	private boolean checkWorkTime(String stAppName, String strSvcCode, PropertyRead pr, LogWriter lw, String callkey, String ani, StringWriter sw, PrintWriter pw, String LogInfo) throws Exception
	{
		String strPropFilePath;
		boolean nRet = false;
		
		// The hours file path comes from the INI_WORKTIME_PATH property; a missing file makes the
		// FileInputStream constructor throw before anything is read.
		strPropFilePath = pr.getValue("INI_WORKTIME_PATH"); 
		
		Properties agentWorkingTimeProp = new Properties();
	    FileInputStream inputStream = null;

	    inputStream = new FileInputStream(strPropFilePath);
	    
	    if(inputStream != null){
	    	try {
	    		// The finally block closes the stream even when load fails, and that exception
	    		// still reaches doDecision.
	    		agentWorkingTimeProp.load(inputStream);
	    	} finally {
	    		inputStream.close();
	    	}
	    	String strAgentStartTime = "";
	    	String strAgentEndTime = "";
	    	String strStartTime1 = "";
			String strEndTime1 = "";
			String strStartTime2 = "";
			String strEndTime2 = "";
	    	
	    	Calendar cal = Calendar.getInstance();
	    	int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

			// A listed holiday takes priority over the day of week, and every Sunday is handled as
			// a holiday; Saturday has its own pair, and every other day uses the weekday pair.
			if(holidayCheck(stAppName, pr, lw, callkey, ani, sw, pw, LogInfo) || dayOfWeek == Calendar.SUNDAY)
			{
				strAgentStartTime = AGENT_HOLIDAY_STARTTIME;
				strAgentEndTime = AGENT_HOLIDAY_ENDTIME;
			}
			else if(dayOfWeek == Calendar.SATURDAY)
			{
				strAgentStartTime = AGENT_SATURDAY_STARTTIME;
				strAgentEndTime = AGENT_SATURDAY_ENDTIME;
			}
			else
			{
				strAgentStartTime = AGENT_WEEK_STARTTIME;
				strAgentEndTime = AGENT_WEEK_ENDTIME;
			}
				
			// The first lookup uses the exact service code; a missing key gives "", so the
			// fallback pair below is tried instead.
			strStartTime1 = agentWorkingTimeProp.getProperty(strSvcCode+strAgentStartTime, "");
			strEndTime1 = agentWorkingTimeProp.getProperty(strSvcCode+strAgentEndTime, "");

			// The fallback key is the code's first character followed by "00000", so "123456"
			// falls back to "100000_AWST" and the matching end key.
			strStartTime2 = agentWorkingTimeProp.getProperty(strSvcCode.charAt(0)+"00000"+strAgentStartTime, "");
			strEndTime2 = agentWorkingTimeProp.getProperty(strSvcCode.charAt(0)+"00000"+strAgentEndTime, "");


			// The time is encoded as HHMM in an int, so 9:05 gives 905; configured times must use
			// the same form, e.g. "0900" parses to 900.
			int nCurrentTime = 100*cal.get(Calendar.HOUR_OF_DAY) + cal.get(Calendar.MINUTE);

			lw.write("1", "0", callkey, LogInfo, ani, "[TIME : "+nCurrentTime+"]");

			lw.write("1", "0", callkey, LogInfo, ani, "[TIME : "+nCurrentTime+"]" +
					String.format("ServiceCode=%s, CurrentTime=%04d, StartTime1=%s, EndTime1=%s, StartTime2=%s EndTime2=%s", strSvcCode, nCurrentTime, strStartTime1,
							strEndTime1, strStartTime2, strEndTime2));
			
			// The start time is inclusive and the end is exclusive. With 0900 and 1800, 905
			// returns true and 1800 returns false; a range whose end is not after its start never
			// matches.
			if( ! strStartTime1.isEmpty() &&  !strEndTime1.isEmpty()){
				int nSTime = Integer.parseInt(strStartTime1);
				int nETime = Integer.parseInt(strEndTime1);
				if(nCurrentTime >= nSTime && nCurrentTime < nETime){
					nRet = true;
				}	
				else{
					nRet = false;
				}	
			}
			else if( ! strStartTime2.isEmpty() &&  !strEndTime2.isEmpty()){
				int nSTime = Integer.parseInt(strStartTime2);
				int nETime = Integer.parseInt(strEndTime2);
				if(nCurrentTime >= nSTime && nCurrentTime < nETime){
					nRet = true;
				}
				else{
					nRet = false;
				}
			}

	    }

		return nRet;
	}
	
	/**
	 * Returns true when the holiday INI file has a non-empty entry for today; it uses its own
	 * Calendar, separate from the one in checkWorkTime.
	 */
	public boolean holidayCheck(String stAppName, PropertyRead pr, LogWriter lw, String callkey, String ani, StringWriter sw, PrintWriter pw, String LogInfo)
	{
		boolean nRet = false;
		
		Calendar cal = Calendar.getInstance();
		
		String year = String.valueOf(cal.get(Calendar.YEAR));
		// The section is the four-digit year and the key is the zero-padded month and day, so
		// March 7 looks up key "0307"; Calendar months start at zero, hence the +1.
		String month = String.format("%02d",cal.get(Calendar.MONTH)+1);
		String day = String.format("%02d",cal.get(Calendar.DATE));
		try
		{
    		
    		IniFileProcess ini = new IniFileProcess((pr.getValue("INI_HOLIDAY_PATH")));
    		
    		String ini_result = ini.GetProfileString(year, month+day);
    		
			
			if(ini_result != null && !ini_result.isEmpty())
    		{
    			nRet = true;
    		}
			
		    
		}
		catch(IOException e)
		{
			// An error in reading the holiday file is logged and the day is treated as a
			// non-holiday; the exception is not passed on to the caller.
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}
	    
	    
	    return nRet;
	}
}
