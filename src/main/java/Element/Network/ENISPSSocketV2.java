/*
 * Sends the text of the message setting to the ISPS host over TCP and turns the reply into a
 * Hashtable stored in session as g_objISPSRecv. The host at ISPS_IP_A is tried first, and the host
 * at ISPS_IP_B is tried only when the first call returns null; both use port 9986. Callers read
 * the outcome from the RET key. It is 0 with numbered reply fields, -1 when the setting is absent,
 * -2 when neither host answers, and -999 when an exception was thrown.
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

public class ENISPSSocketV2 extends ActionElementBase implements ElementInterface
{
	
	public final String getElementName()
	{
		return "ENISPSSocketV2";
	}
	
	@Override
	public final String getDisplayFolderName()
	{
		return "Network";
	}
	
	@Override
	public final String getDescription()
	{
		return "ISPS TCP/IP";
	}
	
	@Override
	public final Setting[] getSettings()throws ElementException
	{
		Setting[] settingArray = new Setting[1];
        // The single setting, message, carries the outgoing text that doAction reads through the
        // action element config.
        settingArray[0] = new Setting("message", "message", "Send Data", true, true, true, Setting.SETTING_TYPE_STRING);
        
        return settingArray;
	}
	
	@Override
	public final ElementData[] getElementData()throws ElementException
	{
		return null;
	}
	
	/**
	 * Reply fields are separated by character code 2, and the reply is split on it as a
	 * one-character pattern.
	 */
	private static char chDelimiter = 0x2;  //전문하나와 다른 전문하나간의 구분자
	
	@Override
	public final void doAction(String name, ActionElementData actionData)throws ElementException, AudiumException
	{
		PropertyRead pr = null;
		LogWriter lw = null;
		ArsLib m_objArslib;
		String callkey;
		String ani;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		pr = new PropertyRead();
		lw = new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		Hashtable<String, String> objRecvData = new Hashtable<String, String>();
		// RET stays at -999 only if an exception is thrown before another code is set, so the
		// catch block can store the table as it is.
		objRecvData.put("RET", "-999");
		
		ActionElementConfig config = actionData.getActionElementConfig();
		
		m_objArslib = new ArsLib();
		
		svcCode = (String)actionData.getSessionData("m_strSvcCode");
        // Missing session values become empty strings so the log prefix and log arguments never
        // carry null.
        if(svcCode == null) svcCode = "";
        
        LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();
        
        
		callkey = (String)actionData.getSessionData("m_strCallkey");
		if(callkey == null) callkey = "";	
		ani = (String)actionData.getSessionData("m_strAnyNum");
		if(ani == null) ani = "";

		try{
			String data = "";
			String strIP_A = "";
			String strIP_B = "";
			String strPort = "";
			if(config.containsSetting("message"))
			{
				data = config.getSettingValue("message", actionData);
				
				strIP_A = pr.getValue("ISPS_IP_A");
				strIP_B = pr.getValue("ISPS_IP_B");
				// The port is fixed here, while the two addresses come from properties.
				strPort = "9986";
				
				lw.write("1","0",callkey,LogInfo,ani, "[ISPS SEND DATA : " + data + "]");
				lw.write("1","0",callkey,LogInfo,ani, "[ISPS SEND IP A: " + strIP_A + ", B:" + strIP_B + "]" +
						"[ISPS SEND PORT : " + strPort + "]" + "[ISPS SEND DATA : " + data + "]");
				//정상전문 송수신
				String returnData = m_objArslib.sendTCP(strIP_A, Integer.parseInt(strPort), data, 2000);
				
				// A null reply from host A, called with the 2000 timeout argument, triggers one
				// retry against host B. A non-null reply from A skips B entirely.
				if(returnData == null){
					returnData = m_objArslib.sendTCP(strIP_B, Integer.parseInt(strPort), data, 2000);
					lw.write("1","0",callkey,LogInfo,ani, "[ISPS RECV DATA : " + returnData + "]");
					// Both hosts failed, so RET -2 is stored and the method returns before any
					// parsing.
					if(returnData == null){
						objRecvData.put("RET", "-2");
				         
				         lw.write("1","0",callkey,LogInfo,ani
			         			,"[ISPS ERR DATA : " + objRecvData.toString() + "]");
			           
				         actionData.setSessionData("g_objISPSRecv", objRecvData);
				         return;
					}
				}
				
				lw.write("1","0",callkey,LogInfo,ani
						,"[ISPS RECEIVE RAW DATA : " + returnData + "]");
		        //파싱
				int nCount = 0;
				String strTmp = "";
					// Limit -1 keeps trailing empty fields, so a reply ending in the delimiter
					// still gets a slot for its last field. For example, A, delimiter, B,
					// delimiter gives keys 0=A, 1=B and 2=empty.
					String[] tokens = returnData.split(chDelimiter + "", -1);

				if(tokens != null){
					for(String str : tokens){
						strTmp = str;
						// Fields are keyed by their position as a decimal string, so they sit
						// beside the RET key in the same table.
						objRecvData.put(nCount + "", strTmp);
						
						nCount++;
					}
					 // RET becomes 0 once every field is stored, whatever the fields contain.
					 objRecvData.put("RET", "0");
					 lw.write("1","0",callkey,LogInfo,ani
					         			,"[ISPS RECEIVE DATA : " + objRecvData.toString() + "]");
					         
				     actionData.setSessionData("g_objISPSRecv", objRecvData);
					}else{
						objRecvData.put("RET", "-3");	
					}
		}
		else{
			// Without a message setting nothing is sent, and RET -1 is stored for the caller.
			objRecvData.put("RET", "-1");
	        lw.write("1","0",callkey,LogInfo,ani
         			,"[ISPS ERR DATA : " + objRecvData.toString() + "]");
	        actionData.setSessionData("g_objISPSRecv", objRecvData); 
	        
	        return;
		}
		}catch(Exception e){
			// The stack trace is written to the log, and the table as it stands at that point,
			// normally holding RET -999, is still stored in session.
			e.printStackTrace(pw);

			lw.write("1","3",callkey,LogInfo,ani,sw.toString());
			actionData.setSessionData("g_objISPSRecv", objRecvData);
		}
	}
}
