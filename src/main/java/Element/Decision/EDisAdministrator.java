/*
 * Decides whether the caller's number is registered as an administrator and leaves through exit
 * "Y" or "N". doDecision collects caller details from session data and calls isAdministrator. That
 * method queries code class K0001 in TB_CODE_DTL through DBConnectOracle and checks the returned
 * "RET" value. Any exception on that path is logged and gives "N".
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
import com.isiClient.DBConnectOracle;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class EDisAdministrator extends DecisionElementBase implements ElementInterface
{		

	/**
	 * Exit state names are single letters, unlike the "yes"/"no" of the work-time element.
	 */
	private static final String YES = "Y";
	private static final String NO = "N";
	
	public final String getElementName() 
    {
        return( "EDisAdministrator" );
    }
	
	public final String getDisplayFolderName()
    {
        return "Decision";
    }
	
	public final String getDescription() 
    {
        return( "Is a administrator" );
    }
	
    public final Setting[] getSettings() throws ElementException 
    {
        Setting[] setSet = new Setting[] 
		{
			new Setting("svcCode", "svcCode", "sinario service code", true, true, true, Setting.SETTING_TYPE_STRING)
        };
        
        return null;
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

        return null;
    }
	
    /**
     * The session values for service code, call key and caller number default to empty strings;
     * the service code is used only in the log label.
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
		
		ded.getDecisionElementConfig();
		
		svcCode = (String)ded.getSessionData("m_strSvcCode");
		if(svcCode == null) svcCode = "";
		
		LogInfo = ded.getApplicationName()+"["+svcCode+"], "+ded.getCurrentElement();

		try
		{
			callkey = (String)ded.getSessionData("m_strCallkey");
			if(callkey == null) callkey = "";
			
			ani = (String)ded.getSessionData("m_strAnyNum");
			if(ani == null) ani = "";

       		boolean result = isAdministrator(lw, callkey, ani, LogInfo);
			if(result == false)
			{
				return NO;
			}
			else
			{
				return YES;
			}
		
		}catch(Exception exp){
			// Database or lookup failures are logged with their stack trace, and the caller is not
			// treated as an administrator.
			exp.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
			return NO;
		}

    }
	
	/**
	 * Returns true only when the search result has a "RET" entry equal to "0". A null or empty
	 * table gives false, and a table without "RET" throws from toString on null.
	 */
	private boolean isAdministrator(LogWriter lw, String callkey, String ani, String LogInfo) throws Exception
	{
		boolean retBool = false;

		DBConnectOracle dbObject = new DBConnectOracle("search");

		String tempANY = ani;
		
		
		// One leading "9" is dropped before lookup, so "9123" is checked as "123"; a number
		// without it is used unchanged.
		if(tempANY.startsWith("9")){
			tempANY = tempANY.substring(1);
		}
		
		// escape quotes so the caller number cannot break out of the SQL literal
		String sql = "SELECT * FROM TB_CODE_DTL WHERE CD_CLASS = 'K0001' and CODE = '"
				+ tempANY.replace("'", "''") + "'";
		
		Hashtable table = dbObject.DBSearch("", sql);
		
		// The full SQL text and raw result are logged before they are read, so the log shows what
		// was matched.
		lw.write("1", "0", callkey, LogInfo, ani, "ADMIN SQL ["+sql+"] RESULT ["+table+"]");
		
		if(table != null) {
			if (table.size() > 0) {
				String strResult = table.get("RET").toString();
				if (strResult.equals("0"))
				{
					retBool = true;
				}
				else
				{
					retBool = false;
				}
			}
		}
		else {
			retBool = false;
		}

		// Records the outcome in the log at a different first level from the SQL trace above.
		if( retBool )
			lw.write("2", "0", callkey, LogInfo, ani, "YOU ARE A ADMIN");
		else
			lw.write("2", "0", callkey, LogInfo, ani, "YOU ARE NOT A ADMIN");
		
		return retBool;
	}
	
}
