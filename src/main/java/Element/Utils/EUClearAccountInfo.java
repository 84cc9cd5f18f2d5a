/*
 * Resets twelve account-related session variables, such as the account number, passwords, customer
 * IDs and the error count, to empty strings, then logs a success message. The variables are
 * overwritten rather than removed, so later elements reading them get "" instead of null. No
 * settings or element data are declared, so the element takes no configuration.
 */
package Element.Utils;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The public PropertyRead field pr is never assigned in this class.
 */
public class EUClearAccountInfo extends ActionElementBase implements ElementInterface
{
	public PropertyRead pr = null;

	public final String getElementName()
	{
		return "EUClearAccountInfo";
	}

	public final String getDisplayFolderName()
	{
		return "Utils";
	}

	public final String getDescription()
	{
		return "Clear Account Information";
	}

	public final Setting[] getSettings() throws ElementException
	{
		return null;
	}

	public final ElementData[] getElementData() throws ElementException
	{
		return null;
	}

	public final void doAction( String name, ActionElementData actionData ) throws ElementException, AudiumException
	{
		LogWriter lw = null;
		String callkey = "";	String ani = "";
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		lw = new LogWriter();
		sw = new java.io.StringWriter();
		pw = new java.io.PrintWriter(sw);
		svcCode = (String)actionData.getSessionData("m_strSvcCode");
		if( svcCode == null ) svcCode = "";
		// LogInfo is built outside the try block so that the catch block can use it.
		LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();
		try
		{
			callkey  = (String)actionData.getSessionData("m_strCallkey");
			if( callkey  == null ) callkey  = "";
			ani      = (String)actionData.getSessionData("m_strAnyNum");
			if( ani  == null ) ani      = "";
			
			// Each value is set to "", not null, so checks that look only for null will treat
			// these variables as present.
			actionData.setSessionData("m_strAccountNum", "");	
			actionData.setSessionData("m_strAccPwd", "");
			actionData.setSessionData("m_strAccPwdNum", "");
			actionData.setSessionData("m_strCustomNum", "");
			actionData.setSessionData("m_strSecYN", "");
			actionData.setSessionData("m_strAccreditFlag", "");		
			actionData.setSessionData("m_strProcSect", "");
			actionData.setSessionData("m_strCustSect", "");
			actionData.setSessionData("m_strPwdErrCnt", "");
			actionData.setSessionData("m_strCustID", "");
			actionData.setSessionData("m_strAccountSect", "");
			actionData.setSessionData("m_strArsOrderPwd", "");

			// m_strAccreditFlag is read back after the reset, which confirms in the log that it is
			// now empty.
			lw.write("2","0", callkey, LogInfo, ani,"## Clear Account Information Success !! ## M_strAccreditFlag ["+(String)actionData.getSessionData("m_strAccreditFlag"));
		}
		catch(Exception e)
		{
			e.printStackTrace(pw);
			// The first argument to lw.write is "2" here, where EUCountClear and EUCountIncrement
			// pass "1".
			lw.write("2","3", callkey, LogInfo, ani, sw.toString());
		}

	}	
}
