/*
 * Finds the next working day after today and hands it to the call flow. doDecision gathers log
 * context from session data, calls GetNextWorkDay, stores the yyyyMMdd result as element data
 * "value", and exits "yes". GetNextWorkDay starts at tomorrow and steps forward one day at a time.
 * It skips Saturdays, Sundays and any date that has a non-empty entry in the holiday ini file
 * named by the INI_HOLIDAY_PATH property. Both methods print traces into the same StringWriter, so
 * a trace written inside GetNextWorkDay stays in that buffer.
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
import com.isiClient.IniFileProcess;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EDNextWorkDate extends DecisionElementBase implements ElementInterface  {
	  
    private static final String YES = "yes";
    private static final String NO = "no";
    
	public final String getElementName() {
	    return "EDNextWorkDate";
	}

	public final String getDisplayFolderName() {
	    return "Decision";
	}

	public final String getDescription() {
		return "check date return Holiday or not from holiday.ini";
	}

	public final Setting[] getSettings() throws ElementException {
		return null;
	}
	public ExitState[] getExitStates () throws ElementException {
        
        ExitState [] exitStateArray = new ExitState[2];
        
        // Define exit state
        exitStateArray [0] = new ExitState(YES, YES, YES);
        exitStateArray [1] = new ExitState(NO, NO, NO);
        return exitStateArray;
	}
	
	public ElementData[] getElementData() throws ElementException {
		ElementData[] elementDataArray = new ElementData [1];
		elementDataArray[0] = new ElementData("date check", "");
		return elementDataArray;
	}
	/**
	* Stores the next working day (yyyyMMdd) as element data "value"
	* and exits with "yes", or with "no" on error.
	*/
	public String doDecision(String name, DecisionElementData decisionData)
	        throws AudiumException
	{
		LogWriter lw = null;
		PropertyRead pr = null;
		String callkey = null;
		String ani = null;
		StringWriter sw;
		PrintWriter pw;
		String svcCode;
		String LogInfo;
		pr = new PropertyRead();
		 
		lw = new LogWriter();
		
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		decisionData.getDecisionElementConfig();
		svcCode = (String)decisionData.getSessionData("m_strSvcCode");
		if(svcCode == null)
		   svcCode = "";
		
		LogInfo = decisionData.getApplicationName()+"["+svcCode+"]"
		   + ", " + decisionData.getCurrentElement();
		
		try
        {
	    	callkey = (String)decisionData.getSessionData("m_strCallkey");
	    	if(callkey == null)
	    		callkey = "";	    	    
	    	ani = (String)decisionData.getSessionData("m_strAnyNum");
	    	if(ani == null)
	    		ani = "";	        	            
	        
	        // get next working day
	        String date = GetNextWorkDay(lw, pr, callkey, ani, sw, pw, LogInfo);
	        // GetNextWorkDay catches its own errors and falls back to a date string, so "yes" is
	        // returned even when the holiday lookup failed; only exceptions raised outside it
	        // reach the catch below and give "no".
	        decisionData.setElementData("value", date);            
	        return YES;
        }
        catch(Exception e)
        {		  
	        e.printStackTrace(pw);	                	
	        lw.write("1","3",callkey,LogInfo,ani,sw.toString());                	
	        return NO;
         }
	 }
	
	
	// next working day after today (yyyyMMdd), skipping weekends and holiday.ini dates;
	// today's date if the calculation fails
    public String GetNextWorkDay(LogWriter lw, PropertyRead pr, String callkey, String ani, StringWriter sw, PrintWriter pw, String LogInfo) throws Exception {
		DateFormat form = new SimpleDateFormat("yyyyMMdd");    		
		Date m_nextworkday = null;
		String strNewDate = "";
		
	    Calendar cal = Calendar.getInstance();
	    String year = String.valueOf(cal.get(Calendar.YEAR));
	    // Calendar.MONTH is zero-based, hence the +1; %02d zero-pads, so 5 March yields month "03"
	    // and day "05", and the joined string is yyyyMMdd.
	    String month = String.format("%02d",cal.get(Calendar.MONTH)+1);    
	    String day = String.format("%02d",cal.get(Calendar.DATE));
		
	    strNewDate = year + month + day;
	    
		IniFileProcess ini = null;
		try {						
			m_nextworkday = form.parse(year + month + day);
			
            // The search starts at tomorrow, so the success path never returns today, even when
            // today is a working day.
            cal.add(Calendar.DATE, 1);
            m_nextworkday = cal.getTime();
            
			//------ working day calc with holiday list -------
			String ini_result = null;
			// strNewDate already holds today's date at this point, so a missing property or an
			// unreadable ini file ends in the catch below and returns today.
			ini = new IniFileProcess(pr.getValue("INI_HOLIDAY_PATH"));

			// Repeats until a date is neither a weekend nor listed. On a Friday, tomorrow is
			// Saturday, then Sunday, and Monday is returned. If the ini file lists that Monday,
			// Tuesday is tried next.
			while (true) {
				cal.setTime(m_nextworkday);
				int week = cal.get(Calendar.DAY_OF_WEEK);
				// holiday.ini : section = year / key = mmdd				
				year = String.valueOf(cal.get(Calendar.YEAR));
				month = String.format("%02d",cal.get(Calendar.MONTH)+1);
				day = String.format("%02d",cal.get(Calendar.DATE));
				// Any non-empty value counts as a holiday; a null or empty result means the date
				// is not listed.
				ini_result = ini.GetProfileString(year, month+day);

				if( (ini_result != null && !(ini_result.isEmpty())) || (week == Calendar.SUNDAY) || (week == Calendar.SATURDAY)  ) {   // holiday
					cal.add(Calendar.DATE, 1);
					m_nextworkday = cal.getTime();
				} else {  // working day
					break;
				}

			}
			//------ working day calc with holiday list -------
          strNewDate = form.format(cal.getTime()); 
          // cal was left by the loop on the first date that passed, so that is the date formatted
          // here.
          return strNewDate;
		} catch (Exception e) {			
			e.printStackTrace(pw);	                	
	        lw.write("1","3",callkey,LogInfo,ani,sw.toString());			
		}
		return strNewDate;
	}    
	    
}
