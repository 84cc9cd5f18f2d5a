/*
 * Gathers error details from session data, passes them to a stored procedure through
 * DBConnectOracleEx, then logs both the values sent and the table returned. No settings or element
 * data are declared, so its behaviour depends only on the session keys it reads. Any exception is
 * logged with its stack trace and then swallowed, so the call flow goes on either way.
 */
package Element.Network;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.isiClient.ArsLib;
import com.isiClient.DBConnectOracleEx;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class ENErrorInsert extends ActionElementBase implements ElementInterface
{


	/**
	 * Gets the Element Name that will be displayed within AudiumVOICE.
	*/
	public final String getElementName()
	{
		return "ENErrorInsert";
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
		return "";
	}

	/**
	 * Gets the settings that will be displayed in AudiumVOICE.
	*/
	public final Setting[] getSettings() throws ElementException
	{

		return null;
	}

	/**
	 * Gets the Application Data Elements that can be created by this Element.
	*/
	public final ElementData[] getElementData() throws ElementException
	{
		return null;
	}

	/**
	 * This method will perform an Action.
	*/
	public final void doAction(String name, ActionElementData actionData)
		throws ElementException, AudiumException
	{
		PropertyRead pr = null;
		LogWriter lw;
		ArsLib m_objArslib;
		String callkey = "";
		String m_strAnyNum="";
		StringWriter sw;
		PrintWriter pw;
		// LogInfo stays null in the error log line if an exception happens before it is built.
		String LogInfo = null;
		String svcCode;
		lw=new LogWriter();
		pr = new PropertyRead();
		sw = new StringWriter();
		pw = new PrintWriter( sw ); 
		m_objArslib=new ArsLib();


		try
		{
			callkey = (String) actionData.getSessionData("m_strCallkey");
			if(callkey==null) { callkey=""; }
			m_strAnyNum=(String)actionData.getSessionData("m_strAnyNum");
			if(m_strAnyNum==null){m_strAnyNum="";}
			
			svcCode = (String) actionData.getSessionData("m_strSvcCode");
			if(svcCode == null) {svcCode=""; }
			LogInfo = actionData.getApplicationName()+ "[" + svcCode + "], " + actionData.getCurrentElement(); 
			
			// Removes one leading 9 and then all dashes; for example "9010-1234-5678" becomes
			// "01012345678".
			if(m_strAnyNum.startsWith("9")) {
				m_strAnyNum = m_strAnyNum.substring(1);
			}
			m_strAnyNum = m_strAnyNum.replaceAll("-","");
			
			// The first eight characters of this string are taken as the date and the rest as the
			// time; a shorter string throws, and the catch below logs it.
			String now = m_objArslib.getCurrentDay();
			String date = now.substring(0,8);
			String time = now.substring(8);
			
			String m_strCustNO=(String)actionData.getSessionData("m_strCustNO");
			if(m_strCustNO == null ) { m_strCustNO=""; }
			// Session keys are case-sensitive, and this key ends in a lower-case "No", unlike the
			// customer number key above.
			String m_strCustGrpNO=(String)actionData.getSessionData("m_strCustGrpNo");
			if(m_strCustGrpNO == null) { m_strCustGrpNO=""; }
			String account = (String) actionData.getSessionData("m_strAccountNum");
			if(account == null) { account=""; }
			String trcode = (String) actionData.getSessionData("m_strTRCode");
			if(trcode == null) { trcode=""; }
			String errCode = (String) actionData.getSessionData("m_strErrCode");
			if(errCode == null) { errCode=""; }
			String errMsg = (String) actionData.getSessionData("m_strErrMsg");
			if(errMsg == null) { errMsg=""; }
			
			DBConnectOracleEx ora = new DBConnectOracleEx();
			
			// The twelve values are passed by position, so their order must match the procedure's
			// parameter list; errCode is passed twice, at index 8 and at index 11, which the log
			// labels BPERRCODE.
			String param[] = new String[12];

			param[0] = new String(svcCode);
			param[1] = new String(date);
			param[2] = new String(time);
			param[3] = new String(m_strAnyNum);
			param[4] = new String(m_strCustNO);
			param[5] = new String(m_strCustGrpNO);
			param[6] = new String(account);
			param[7] = new String(trcode);
			param[8] = new String(errCode);
			param[9] = new String(errMsg);
			param[10] = new String(callkey);
			param[11] = new String(errCode);

			// The result is only logged and is not stored in the session; if it is null, the
			// result log line throws and the catch below logs the error.
			Hashtable ret = ora.DBCallProcedure("MRAPP.XTHSTP003H", param);

			// Logs every value sent, each in its own labelled brackets, so the call can be matched
			// against the procedure's record.
			lw.write("3", "0", callkey, LogInfo, m_strAnyNum,"ARS Error Code Insert DATA !! " 
																						+ "svcCode["+ svcCode +"]"
																						+ "DATE["+ date +"]"
																						+ "TIME["+ time +"]"
																						+ "ANI["+ m_strAnyNum +"]"
																						+ "CUSTID["+ m_strCustNO +"]"
																						+ "CUSTGRPID["+ m_strCustGrpNO +"]"
																						+ "ACCOUNT["+ account +"]"
																						+ "TRCODE["+ trcode +"]"
																						+ "ERRCODE["+ errCode +"]"
																						+ "ERRMSG["+ errMsg +"]"
																						+ "CALLKEY["+ callkey +"]"
																						+ "BPERRCODE["+ errCode +"]"
	 );
			lw.write("3", "0", callkey, LogInfo, m_strAnyNum,"ARS Error Code Insert RESULT !! [" + ret.toString() + "]");
		}
		catch(Exception e) {
			e.printStackTrace( pw );	
			lw.write("1", "3", callkey, LogInfo, m_strAnyNum, sw.toString());  
		} 
	}

}
