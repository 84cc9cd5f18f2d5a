/*
 * Decides whether the current time falls inside the order window. doDecision logs the current hour
 * and minute and passes them to CheckStockTimes. CheckStockTimes reads the window's start and end
 * from the ORDER_TIME section of the ini file named by the INI_ORDER_TIME_PATH property, then
 * returns IN or OUT. Every failure ends in OUT, either through doDecision's catch or through
 * CheckStockTimes' default.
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

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;

public class EDOrderTimeCheck extends DecisionElementBase implements ElementInterface  {
	  
    /**
     * Shared by getExitStates and both methods, so the returned string always names a declared
     * exit state.
     */
    private static final String IN = "IN";
    private static final String OUT = "OUT";
    
	public final String getElementName() {
	    return "EDOrderTimeCheck";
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
	public ExitState[] getExitStates () throws ElementException {
        
        ExitState [] exitStateArray = new ExitState[2];
        
        // Define exit state
        exitStateArray [0] = new ExitState(IN, IN, IN);
        exitStateArray [1] = new ExitState(OUT, OUT, OUT);
        return exitStateArray;
	}
	
	public ElementData[] getElementData() throws ElementException {
		ElementData[] elementDataArray = new ElementData [1];
		elementDataArray[0] = new ElementData("stockTimeCheck", "");		
		return elementDataArray;
	}
	/**
	* Exits with IN when the current time lies within the ORDER_TIME
	* range of the order time ini file, otherwise with OUT.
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
		String LogInfo;
		String svcCode;    
		pr = new PropertyRead();
		
		lw = new LogWriter();
		
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		decisionData.getDecisionElementConfig();		
         
       	pr = new PropertyRead();
        lw = new LogWriter();
        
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
        	if(ani == null	)
        		ani = "";

        	Calendar cal = Calendar.getInstance();
 
        	int nCurrentHour = cal.get(Calendar.HOUR_OF_DAY);  //현재 시간을 가져온다.
        	int nCurrentMin = cal.get(Calendar.MINUTE);
        
        	// Minutes are not zero-padded in this log text, so 9:05 appears as "9:5".
        	lw.write("1","0",callkey,LogInfo,ani, "[TIME : "+nCurrentHour+":"+nCurrentMin+"]");
                	    	                	
        	return CheckStockTimes(nCurrentHour, nCurrentMin, lw, pr, callkey, ani, sw, pw, LogInfo);
             
        }
        catch(Exception e){
        	e.printStackTrace(pw);	                	
        	lw.write("1","3",callkey,LogInfo,ani,sw.toString());                	
        	return OUT;
        }
 
        
	 }
	
	/**
	 * strResult starts at OUT, so failing to open the file or to parse either bound is logged and
	 * yields OUT.
	 */
	private String CheckStockTimes(int nCurrentHour, int nCurrentMin, LogWriter lw, PropertyRead pr, String callkey, String ani, StringWriter sw, PrintWriter pw, String LogInfo){
		String strResult = OUT;
		try {
	   		IniFileProcess ini = new IniFileProcess(pr.getValue("INI_ORDER_TIME_PATH"));
	   		// Keys "0" and "1" are read as the window start and end in HHmm form without a colon,
	   		// for example "900" and "1530"; if either is not a plain integer, parseInt below
	   		// throws and the result stays OUT.
	   		String time_0 = ini.GetProfileString("ORDER_TIME", "0");
	   		String time_1 = ini.GetProfileString("ORDER_TIME", "1");
	   		// Packs the time into the same HHmm number: 14:07 becomes 1407, so plain integer
	   		// comparison orders times within one day.
	   		int nCurrentTimeTotal = (nCurrentHour*100)+nCurrentMin; 	
	   		// The start is inclusive and the end exclusive: with "900" and "1530", 9:00 is IN and
	   		// 15:30 is OUT. A window whose start is later than its end never matches, because no
	   		// value is both at least the start and below the end.
	   		if((nCurrentTimeTotal >= Integer.parseInt(time_0)) && (nCurrentTimeTotal < Integer.parseInt(time_1))) {
	   			lw.write("1","0",callkey,LogInfo,ani, "[장중 : "+nCurrentTimeTotal+"]");
				strResult = IN;
	   		}
	   		else
	   			strResult = OUT;
	  	}catch(IOException e){
        	// IOException and every other exception are handled the same way: the trace is logged
        	// and OUT is returned.
        	e.printStackTrace(pw);	                	
        	lw.write("1","3",callkey,LogInfo,ani,sw.toString());  
	  	}catch(Exception e){
        	e.printStackTrace(pw);	                	
        	lw.write("1","3",callkey,LogInfo,ani,sw.toString());  
	  	}
	  	return strResult;	
	}
	
}
