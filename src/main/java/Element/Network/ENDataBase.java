/*
 * Records a callback reservation in a database table and picks the success or fail exit from the
 * database result. getSettings offers a method choice plus a NUMBER setting that is shown only for
 * CallBack. doDecision reads call details from session data, has getCallBackQuery build an INSERT
 * statement, and runs it through DBConnectOracle.DBSearch. The "RET" entry of the returned table
 * then chooses the exit. Any exception is logged with its stack trace and ends in the fail exit.
 */
package Element.Network;

import com.audium.server.AudiumException;
import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.Dependency;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.DecisionElementConfig;
import com.isiClient.ArsLib;
import com.isiClient.DBConnectOracle;
import com.isiClient.IniFileProcess;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

/**
	* Audium Decision Element.
*/
public class ENDataBase extends DecisionElementBase implements ElementInterface
{
	/**
	 * These names must match the exit states declared in getExitStates, because doDecision returns
	 * them as the chosen exit.
	 */
	private static final String SUCCESS = "success";
	private static final String FAIL = "fail";
	/**
	 * Gets the Element Name that will be displayed within AudiumVOICE.
	*/
	public final String getElementName()
	{
		return "ENDataBase";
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
		return "AEMS TCP/IP";
	}

	/**
	 * Gets the settings that will be displayed in AudiumVOICE.
	*/
	public final Setting[] getSettings() throws ElementException
	{
		Setting[] settingArray = new Setting[2];

		// These are the two allowed values of the method setting; doDecision tests for the exact
		// string "CallBack".
		String[] asPrimitiveDataType21 = {"CallBack", "ARS_ERROR"};

		settingArray[0] = new Setting("method", "method" , "The method to be performed on the Param"
											  , true, true, false, asPrimitiveDataType21);
		settingArray[0].setDefaultValue("CallBack");
		settingArray[1] = new Setting("NUMBER", "NUMBER"
												, ""
												, true, true, true, Setting.SETTING_TYPE_STRING);

		// Makes NUMBER depend on the method setting, so it applies only when CallBack is chosen.
		Dependency d1 = new Dependency(settingArray[0].getRealName(), "CallBack", 1);
		Dependency d2 = new Dependency(settingArray[0].getRealName(), "ARS_ERROR", 1);
		Dependency[] daFunction1 = {d1};

		settingArray[1].setDependencies(daFunction1);

		return settingArray;
	}

	public ExitState[] getExitStates() throws ElementException
	{
		ExitState[] exitStateArray = new ExitState[2];

		exitStateArray[0] = new ExitState(SUCCESS, SUCCESS, SUCCESS);
		exitStateArray[1] = new ExitState(FAIL, FAIL, FAIL);

		return exitStateArray;
	}

	/**
	 * Gets the Application Data Elements that can be created by this Element.
	*/
	public final ElementData[] getElementData() throws ElementException
	{
		// No element data is declared.
		return null;
	}

	/**
	 * This method will perform a Decision.
	*/
	public String doDecision(String name, DecisionElementData decisionData) throws ElementException, AudiumException
	{
		PropertyRead pr = null;
		LogWriter lw = null;
		Hashtable m_objRecvTable;
		ArsLib m_Arslib;
		String callkey;
		String ani;
		DBConnectOracle dbObject;
		DecisionElementConfig config;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		config = decisionData.getDecisionElementConfig();
		dbObject = new DBConnectOracle("search");

		m_objRecvTable = new Hashtable();
		m_Arslib = new ArsLib();
		pr = new PropertyRead();
		lw = new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter( sw ); 

		// Missing session values become empty strings, so the log prefix and the SQL values hold
		// "" rather than null.
		svcCode = (String) decisionData.getSessionData("m_strSvcCode");
		if(svcCode == null) {svcCode="";}
		// For example, application "App" with no service code gives "App[], " followed by the
		// current element.
		LogInfo = decisionData.getApplicationName()+ "[" + svcCode + "], " + decisionData.getCurrentElement(); 
		callkey = (String)decisionData.getSessionData("m_strCallkey");
		if(callkey==null) {callkey="";}
		ani = (String)decisionData.getSessionData("m_strAnyNum");
		if(ani==null) {ani="";}

		try
		{
			String stDBType = config.getSettingValue("method",decisionData);

			String query = "";
			
			// Only "CallBack" builds the INSERT statement; any other method value goes to the
			// ARSERROR search.
			if (stDBType.equals("CallBack"))
			{
				query = getCallBackQuery(decisionData, m_Arslib, callkey, ani, config);
				m_objRecvTable = dbObject.DBSearch("CALLBACK", query);			
			}
			else
			{
				m_objRecvTable = dbObject.DBSearch("ARSERROR", query);
			}
			
			// A missing RET entry counts as failure, and only the exact string "0" gives success;
			// a non-String value throws inside the try and also ends in fail.
			if (!m_objRecvTable.containsKey("RET"))
				return FAIL;

			String result = (String)m_objRecvTable.get("RET");

			if (result.equals("0"))
				return SUCCESS;
			else
			{
				return FAIL;
			}
		} catch (Exception e)
		{
			// The stack trace is printed into sw through pw, so the whole trace is written as one
			// log message.
			e.printStackTrace( pw );	
			lw.write("1", "3", callkey, LogInfo, ani, sw.toString());  
			return FAIL;
		}  
	}

	// Doubles single quotes so a value cannot end its SQL string literal.
	private static String escapeSql(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns a single INSERT statement built from settings, session data and the current date and
	 * time, with every quoted value passed through escapeSql; ArsLib or ini failures propagate to
	 * doDecision.
	 */
	private String getCallBackQuery(DecisionElementData decisionData, ArsLib m_Arslib, String callkey, String ani, DecisionElementConfig config)
	throws Exception
	{
		StringBuffer query = new StringBuffer();
		String stCallBackNum = config.getSettingValue("NUMBER",decisionData);

		//예약일자
		String today = m_Arslib.getToday();
		//예약 시간
		String time = m_Arslib.getCurrentTime();
		// Keeps only the first six characters of the time and throws if the string is shorter,
		// which doDecision turns into fail.
		time = time.substring(0,6);

		String CalledNum = (String) decisionData.getSessionData("CV1");
		if (CalledNum==null) {CalledNum="";}
		// Drops the first character of CV1 and removes underscores; for example "x3774_1000"
		// becomes "37741000", which then gets inNumType "02" and group 46517.
		if (CalledNum.length() >= 1)
			{
				CalledNum=CalledNum.substring(1);
				CalledNum = CalledNum.replaceAll("_", "");
			}


		// Written to VIEW_TYPE: "02" for numbers starting with 02-3774 or 3774, otherwise "01".
		String inNumType = "";
		if (CalledNum.startsWith("02-3774") || CalledNum.startsWith("3774")) {
			inNumType = "02";
		}
		else {
			inNumType = "01";
		}

		String grp_no = "";
		
	
		// The exact number match is tested before the prefix test, and every other number falls
		// through to the default group.
		if (CalledNum.equals("1577-9300"))
		{
			grp_no = "46510";
		}
		else if (CalledNum.startsWith("02-3774") || CalledNum.startsWith("3774"))
		{
			grp_no = "46517";
		}
		else {
			// For numbers beginning with B or b, characters 1 to 6 name a section in
			// BranchInfo.ini whose CALL_NUM entry replaces the number written to KEY_NO;
			// stBranchCode stays empty when the number is shorter than seven characters.
			if (CalledNum.startsWith("B") || CalledNum.startsWith("b"))
			{

				String stBranchCode = "";
				String tempCalledNum = CalledNum;
				if (CalledNum.length() >= 7)
				{
					stBranchCode = CalledNum.substring(1,7);
				}
				IniFileProcess ini = new IniFileProcess("C:\\isiArsLib\\conf\\BranchInfo.ini");
				CalledNum = ini.GetProfileString(stBranchCode, "CALL_NUM");
				
					
				// If the ini lookup returns null, the number from CV1 is restored so KEY_NO is
				// still filled.
				if (CalledNum == null)
				{
					CalledNum = tempCalledNum;	
				}
				grp_no = "46507";
			}
			else {
				grp_no = "46507";
			}
		}
		
		String cs_no = (String) decisionData.getSessionData("custNo");
		if(cs_no == null) {cs_no="";}

		query.append("INSERT INTO MIRAEAPP.CT02N202");
		query.append("(");
		query.append("CALLBACK_UID,");
		query.append("RSV_D,");
		query.append("RSV_T,");
		query.append("CS_TEL_NO,");
		query.append("CS_RESERVE_NO,");
		query.append("CALLKEY,");
		query.append("KEY_NO,");
		query.append("ACD_GRP_NO,");
		query.append("CS_NO,");
		query.append("VIEW_TYPE");
		query.append(")");
		query.append("VALUES");
		query.append("(");
		// seq_num is appended without quotes, so the database reads it as an expression rather
		// than as a string literal.
		query.append("seq_num").append(",");
		query.append("'").append(escapeSql(today)).append("',");
		query.append("'").append(escapeSql(time)).append("',");
		query.append("'").append(escapeSql(ani)).append("',");
		query.append("'").append(escapeSql(stCallBackNum)).append("',");
		query.append("'").append(escapeSql(callkey)).append("',");
		query.append("'").append(escapeSql(CalledNum)).append("',");
		query.append("'").append(escapeSql(grp_no)).append("',");
		query.append("'").append(escapeSql(cs_no)).append("',");
		// The last value has no trailing comma; the column list and the value list both hold ten
		// entries and must stay in the same order.
		query.append("'").append(escapeSql(inNumType)).append("'");
		query.append(")");

		return query.toString();
	}	

}
