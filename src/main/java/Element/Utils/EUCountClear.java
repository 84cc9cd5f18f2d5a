/*
 * Resets the shared session counter "g_nCount" to the string "0" and logs the reset. The counter
 * is stored as a decimal string, which EUCountIncrement parses and raises by one. The element
 * takes no settings and declares no element data.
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

public class EUCountClear extends ActionElementBase implements ElementInterface
{

	public final String getElementName()
	{
		return "EUCountClear";
	}

	public final String getDisplayFolderName()
	{
		return "Utils";
	}

	public final String getDescription()
	{
		return "Clear count variable";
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
		PropertyRead pr = null;
		LogWriter lw = null;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		// pr is created but never read in this method.
		pr = new PropertyRead();
		lw = new LogWriter();
		sw = new java.io.StringWriter();
		pw = new java.io.PrintWriter(sw);
		String callkey = "";	String ani = ""; 
		svcCode = (String)actionData.getSessionData("m_strSvcCode");
		if( svcCode == null ) svcCode = "";
		LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();
		try
		{	
			// Call key and caller number are used only to tag log lines; missing values become "".
			callkey  = (String)actionData.getSessionData("m_strCallkey");
			if( callkey  == null ) callkey  = "";	
			ani      = (String)actionData.getSessionData("m_strAnyNum");
			if( ani  == null ) ani      = "";		

			// The counter is written as the string "0", not an Integer, because EUCountIncrement
			// casts the session value to String before parsing it.
			String str = "0";
			// The log line is written before the session value is set.
			lw.write("1","0", callkey, LogInfo, ani, "Error Count Clear ["+str+"]");
			actionData.setSessionData("g_nCount",str);
		}
		catch(Exception e)
		{
			e.printStackTrace(pw);

			lw.write("1","3", callkey, LogInfo, ani, sw.toString());
		}
	}
}
