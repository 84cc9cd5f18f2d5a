/*
 * Sends the configured message over TCP to one of two hosts whose addresses and port come from
 * PropertyRead. It splits the reply on the 0x02 character and stores a Hashtable under session key
 * "g_objISPSRecv". The table's "RET" entry gives later elements the outcome: "0" with the reply
 * fields under keys "0", "1" and so on, "-1" when the message setting is absent, and "-2" when
 * neither host returned data. Host A is tried first, and host B only when A returns null. After an
 * exception the table is stored as it stood, which is usually still "-999".
 */
package Element.Network;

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
import java.util.Hashtable;

/**
	 * Audium Action Element.
*/
public class ENISPSSocket extends ActionElementBase implements ElementInterface
{

	/**
	 * Gets the Element Name that will be displayed within AudiumVOICE.
	*/
	public final String getElementName()
	{
		return "ENISPSSocket";
	}

	/**
	 * Gets the Element folder that will be displayed within AudiumVOICE. Note
	 * that folders are created automatically when new names are presented
	 * here.
	*/
	public final String getDisplayFolderName()
	{
		return "Network";
	}

	/**
	 * Gets the Description of the Element for users that will be displayed
	 * within AudiumVOICE.
	*/
	public final String getDescription()
	{
		return "ISPS TCP/IP";
	}

	/**
	 * Gets the settings that will be displayed in AudiumVOICE.
	*/
	public final Setting[] getSettings() throws ElementException
	{
		Setting[] settingArray = new Setting[1];
		settingArray[0] = new Setting("message", "message"
											  , "Send Data"
											  , true
											  , true
											  , true
											  , Setting.SETTING_TYPE_STRING);

		return settingArray;
	}

	/**
	 * Gets the Application Data Elements that can be created by this Element.
	*/
	public final ElementData[] getElementData() throws ElementException
	{
		return null;
	}

	/**
	 * The field separator in replies is the control character 0x02.
	 */
	private static char chDelimiter = 0x02;
	/**
	 * This method will perform an Action.
	*/

	public final void doAction(String name, ActionElementData actionData)
		throws ElementException, AudiumException
	{
		PropertyRead pr = null;
		LogWriter lw = null;
		ArsLib m_objArslib;
		String callkey, ani;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		pr = new PropertyRead();
		lw = new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter( sw ); 
		Hashtable objRecvData = new Hashtable();
		// "-999" is the starting result, and it remains if an exception stops the exchange before
		// a result is set.
		objRecvData.put("RET", "-999");
		ActionElementConfig config = actionData.getActionElementConfig();
		m_objArslib=new ArsLib();
		svcCode = (String) actionData.getSessionData("m_strSvcCode");
		if(svcCode == null) {svcCode="";}
		LogInfo = actionData.getApplicationName()+ "[" + svcCode + "], " + actionData.getCurrentElement(); 
		callkey = (String)actionData.getSessionData("m_strCallkey");
		if(callkey==null) {callkey="";}
		ani = (String)actionData.getSessionData("m_strAnyNum");
		if(ani==null) {ani="";}

		try
		{
			String data = "";
			// Without a message setting nothing is sent and RET becomes "-1".
			if (config.containsSetting("message")) 
			{
				data = config.getSettingValue("message",actionData);

				String strIP_A = pr.getValue("ISPS_IP_A");
				String strIP_B = pr.getValue("ISPS_IP_B");
				String strPort = pr.getValue("ISPS_PORT");
				lw.write("1","0",callkey, LogInfo, ani, "[ISPS SEND DATA : "+data+"]");
				lw.write("1","0",callkey, LogInfo, ani, "[ISPS SEND IP A: "+strIP_A+", B:"+strIP_B+"]"
																									 +"[ISPS SEND PORT : "+strPort+"]"
																									 +"[ISPS SEND DATA : "+data+"]");
				
				// Integer.parseInt throws if ISPS_PORT is missing or not numeric, and the catch
				// below then stores the default result.
				String returnData = m_objArslib.sendTCP(strIP_A, Integer.parseInt(strPort), data, 2000);
				if (returnData == null) {
					// The same message, port and fourth argument are used for the second host as
					// for the first.
					returnData = m_objArslib.sendTCP(strIP_B, Integer.parseInt(strPort), data, 2000);
					lw.write("1","0",callkey, LogInfo, ani, "[ISPS RECV DATA : "+returnData+"]");
					if(returnData == null) {
						objRecvData.put("RET", "-2");
						lw.write("1","0",callkey, LogInfo, ani, "[ISPS ERR DATA : "+objRecvData.toString()+"]");
						actionData.setSessionData("g_objISPSRecv", objRecvData);
						return;
					}
				}
				lw.write("1","0",callkey, LogInfo, ani,"[ISPS RECEIVE RAW DATA : "+ returnData +"]");
				int nCount = 0;
				// With limit -1, trailing empty fields are kept; for example "A", 0x02, "B", 0x02
				// gives "0"="A", "1"="B", "2"="".
				String[] tokens = returnData.split(chDelimiter + "", -1);

				if (tokens != null)
				{
					for (String strTmp : tokens)
					{
						// Field keys are decimal strings of their position, stored in the same
						// table as "RET".
						objRecvData.put(nCount + "", strTmp);
						nCount++;
					}
					objRecvData.put("RET", "0");
					lw.write("1","0",callkey, LogInfo, ani,"[ISPS RECEIVE DATA : "+objRecvData.toString()+"]");
					actionData.setSessionData("g_objISPSRecv", objRecvData);
					return;
				}
				else
				{
					objRecvData.put("RET", "-3");
				}
			} 
			else { 
				objRecvData.put("RET", "-1");
				lw.write("1","0",callkey, LogInfo, ani, "[ISPS ERR DATA : "+objRecvData.toString()+"]");
				actionData.setSessionData("g_objISPSRecv", objRecvData);
				return;
			}
		
		}
		catch(Exception e) {
			// The table is stored even on failure, so later elements always find "g_objISPSRecv"
			// with a RET entry after an exception.
			e.printStackTrace( pw );
			lw.write("1","3",callkey, LogInfo, ani, sw.toString());  
			actionData.setSessionData("g_objISPSRecv", objRecvData);
		}
	}
}
