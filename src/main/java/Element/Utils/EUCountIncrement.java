/*
 * Raises the session counter "g_nCount" by one and stores it back as a decimal string, the same
 * form EUCountClear writes. The value is logged on each successful increment. A missing counter is
 * treated as zero, so the first call stores "1".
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

public class EUCountIncrement extends ActionElementBase implements ElementInterface
{
	public PropertyRead pr = null;

	public final String getElementName()
	{
		return "EUCountIncrement";
	}

	public final String getDisplayFolderName()
	{
		return "Utils";
	}

	public final String getDescription()
	{
		return "Increment count variable";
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
		LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();
		try
		{
			callkey  = (String)actionData.getSessionData("m_strCallkey");
			if( callkey  == null ) callkey  = "";
			ani      = (String)actionData.getSessionData("m_strAnyNum");
			if( ani  == null ) ani      = "";

			// a missing counter starts at 1
			String strTmp = (String)actionData.getSessionData("g_nCount");
			int intTmp = 0;
			if( strTmp == null ){
				intTmp++;
				strTmp = String.valueOf(intTmp);
			}else{
				// For example, "4" becomes "5". A non-numeric value throws NumberFormatException,
				// which is caught and logged without changing the session value. "2147483647"
				// wraps around to "-2147483648".
				intTmp = Integer.parseInt(strTmp);
				intTmp++;
				strTmp = String.valueOf(intTmp);
			}
			lw.write("1","0", callkey, LogInfo, ani,"[CountIncrement][" + strTmp + "]");
			// The new value is stored only after it has been computed and logged, so a failure
			// earlier in the method leaves the old count in place.
			actionData.setSessionData("g_nCount",strTmp);
		}
		catch(Exception e)
		{
			e.printStackTrace(pw);
			lw.write("1","3", callkey, LogInfo, ani, sw.toString());
		}
	}
}
