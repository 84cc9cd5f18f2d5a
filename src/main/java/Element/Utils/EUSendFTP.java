/*
 * Writes one call record of ten fields through the FTPUpload call, using call data from the
 * session and the TYPE setting. doAction reads the call key, calling number, service code, CV1 and
 * accredit flag from session data. It rewrites service codes that start with v/V, 1 or 2 into a
 * fixed code, BUTT_ or LOVE_ depending on TYPE, and marks those calls with asrCode "Y". The record
 * is then uploaded and logged as one comma-joined line. Any exception is caught, and its stack
 * trace is logged instead, so the element itself never fails the call flow.
 */
package Element.Utils;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.ActionElementConfig;
import com.isiClient.ArsLib;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;

public	class EUSendFTP		extends ActionElementBase implements ElementInterface {
	
	public final String getElementName()
	{
		return "EUSendFTP";
	}
	
	public final String getDisplayFolderName()
	{
		return "Utils";
	}
	
	public final String getDescription()
	{
		return "";
	}
	
	public final Setting[] getSettings() throws ElementException 
	{
		Setting settings[] = new Setting[1];
		// The only setting is TYPE, a string; doAction reads it and compares it with "B".
		settings[0] = new Setting	("TYPE","TYPE","", true, true, true, Setting.SETTING_TYPE_STRING);
		return settings;	
	}
	
	public final ElementData [] getElementData() throws ElementException
	{
		return null;
	}
	
	public final void doAction(String name, ActionElementData actionData) throws ElementException, AudiumException
	{
		// pr and the StringWriter/PrintWriter pair are created up front so the catch block can
		// render a stack trace into sw and log it.
		PropertyRead 			pr = null;
		LogWriter				lw;
		ArsLib 					m_objArslib;
		String callkey = "";
		String CV1 = "";
		String secyn = "";
		String ani = "";
		
		StringWriter sw;
		PrintWriter pw;
		String LogInfo = null;
		ActionElementConfig	 config;
		config = actionData.getActionElementConfig();
		lw = new LogWriter();
		pr = new PropertyRead();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		m_objArslib = new ArsLib();

		try
		{

			// Call key and calling number default to "" so the log line and record never hold null
			// for them; CV1 and the accredit flag are not defaulted here.
			callkey = (String)actionData.getSessionData("m_strCallkey");
			if(callkey == null)
			{
				callkey = "";
			}
			ani =  (String)actionData.getSessionData("m_strAnyNum");
			if(ani == null)
			{
				ani = "";
			}
			CV1 = (String) actionData.getSessionData("CV1");
			secyn = (String)actionData.getSessionData("m_strAccreditFlag");
			String svc_code = (String) actionData.getSessionData("m_strSvcCode");
			if(svc_code == null)
			{
				svc_code = "";
			}

			// When the TYPE setting is absent nothing is uploaded or logged at all.
			if (config.containsSetting("TYPE"))
			{
				String VType = config.getSettingValue("TYPE", actionData);

				LogInfo = actionData.getApplicationName() + "[" + svc_code + "], " + actionData.getCurrentElement();
				// Start and end times both come from the current clock at this moment, cut to
				// their first six characters, so start and end are effectively equal.
				String CalledtDay = m_objArslib.getToday();
				String EndDay = m_objArslib.getToday();
				String EndTime = m_objArslib.getCurrentTime();
				String StartTime = m_objArslib.getCurrentTime();
				StartTime = StartTime.substring(0, 6);
				EndTime = EndTime.substring(0, 6);
				String asrCode = "N";

				// The flag is forced to "N" when it is missing, empty or the literal "@null".
				if(secyn == null || secyn.isEmpty() || secyn.equals("@null"))
				{
					secyn = "N";
				}

				// Only the first character is tested, in order v/V, then 1, then 2. With TYPE "B",
				// svc_code "V12" becomes "BUTT_V" with asrCode "Y"; with any other TYPE, "2AB"
				// becomes "LOVE_2". A code such as "300" stays unchanged with asrCode "N".
				if(VType.equals("B"))
				{
					if(svc_code.startsWith("v") || svc_code.startsWith("V"))
					{
						asrCode = "Y";
						svc_code = "BUTT_V";
					}
					else if(svc_code.startsWith("1"))
					{
						asrCode = "Y";
						svc_code = "BUTT_1";
					}
					else if(svc_code.startsWith("2"))
					{
						asrCode = "Y";
						svc_code = "BUTT_2";
					}
				}
				else
				{
					if(svc_code.startsWith("v") || svc_code.startsWith("V"))
					{
						asrCode = "Y";
						svc_code = "LOVE_V";
					}
					else if(svc_code.startsWith("1"))
					{
						asrCode = "Y";
						svc_code = "LOVE_1";
					}
					else if(svc_code.startsWith("2"))
					{
						asrCode = "Y";
						svc_code = "LOVE_2";
					}
				}
				
				// sendMsg only feeds the log line; the upload receives the same ten values as
				// separate arguments, in the same order.
				String sendMsg = callkey+","+ani+","+svc_code+","+CalledtDay+","+StartTime+","+EndDay+","+EndTime+","+secyn+","+asrCode+","+CV1;	
				m_objArslib.FTPUpload(callkey, ani, svc_code, CalledtDay, StartTime, EndDay, EndTime, secyn, asrCode, CV1);

				lw.write("1", "0", callkey, LogInfo, ani, "SEND FTP [" + sendMsg + "]");
			}
		}
		catch(Exception e)
		{
			// The full stack trace is logged with "3" as the second argument in place of "0",
			// using the call key and LogInfo gathered so far.
			e.printStackTrace(pw);
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());
		}
	}
	
}
