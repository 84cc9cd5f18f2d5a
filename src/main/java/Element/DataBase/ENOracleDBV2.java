/*
 * Executes one SQL statement over a connection built from the DRIVER, URL, ID and PW settings and
 * returns "success" when the result's RET is "0". Unlike ENOracleDB, every statement goes through
 * doExcuteUpdate and the result table is not stored in session data. The only session value
 * written is DB_RESULT "-1", and only on a connection failure.
 */
package Element.DataBase;

import com.audium.server.AudiumException;
import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.DecisionElementConfig;
import com.isiClient.ArsLib;
import com.isiClient.DBConnectOracleV2;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class ENOracleDBV2 extends DecisionElementBase implements ElementInterface {
	
	
	private static final String SUCCESS = "success"; 
	private static final String FAIL = "fail";
	
	
	public final String getElementName() {
		return "ENOracleDBV2";
	}

	public final String getDisplayFolderName() {
		return "DataBase";
	}

	public final String getDescription() {
		return "Oracle Database Connection Control";
	}

	/**
	 * All five settings are strings read on every call in doDecision, so the connection target
	 * comes from the element configuration rather than a named profile.
	 */
	public final Setting[] getSettings() throws ElementException {
		Setting[] settings = new Setting[5];

		settings[0] = new Setting("DRIVER", "DRIVER", "", true, true, true, Setting.SETTING_TYPE_STRING);
		
		settings[1] = new Setting("URL", "URL", "", true, true, true, Setting.SETTING_TYPE_STRING);
		
		settings[2] = new Setting("ID", "ID", "", true, true, true, Setting.SETTING_TYPE_STRING);
		
		settings[3] = new Setting("PW", "PW", "", true, true, true, Setting.SETTING_TYPE_STRING);
		
		settings[4] = new Setting("QUERY", "QUERY", "", true, true, true, Setting.SETTING_TYPE_STRING);

		return settings;
	}

	public ExitState[] getExitStates() throws ElementException {
		ExitState[] exitStates = new ExitState[2];

		exitStates[0] = new ExitState(SUCCESS, SUCCESS, SUCCESS);
		exitStates[1] = new ExitState(FAIL, FAIL, FAIL);

		return exitStates;
	}

	public final ElementData[] getElementData() throws ElementException {
		return null;
	}

	public String doDecision(String dbname, DecisionElementData decisionData) throws ElementException, AudiumException 
	{
		PropertyRead pr = null;
		LogWriter lw = null;
		Hashtable           m_objRecvTable;   //DATABASE 수행 후 RET, MSG, RES_LOG를 리턴해주기 위한 테이블
		ArsLib              m_Arslib;         //ARSLIB JAR 
		String callkey;      // Call Key
		String ani;          // 고객의 전화번호
		DBConnectOracleV2     dbObject;
		DecisionElementConfig config;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;    //Log 남을때 사용 할 app명, 상담사번호, element명
		String svcCode;    //최종 EN/DA 의 상담사 서비스번호
		config = decisionData.getDecisionElementConfig();
		
		m_objRecvTable = null;
		m_Arslib       = new ArsLib();
		pr = new PropertyRead();
		lw = new LogWriter();
		
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		svcCode = (String) decisionData.getSessionData("m_strSvcCode");
		if(svcCode == null)
		{
			svcCode = "";
		}
		
		// Same log prefix as ENOracleDB: application name, service code in brackets, then the
		// current element.
		LogInfo   = decisionData.getApplicationName() + "[" + svcCode + "]" + ", " + decisionData.getCurrentElement();
		
		callkey = (String) decisionData.getSessionData("m_strCallkey");
		if(callkey == null) callkey = "";
		
		ani = (String) decisionData.getSessionData("m_strAnyNum");
		if (ani == null) ani = "";
		
		try 
		{

    		String driver = config.getSettingValue("DRIVER", decisionData);
    		String url    = config.getSettingValue("URL", decisionData);
    		String id     = config.getSettingValue("ID", decisionData);
    		String pwd    = config.getSettingValue("PW", decisionData);
    		String query  = config.getSettingValue("QUERY", decisionData);
    				
			// A new connection is built on each call from the four settings.
			dbObject  = new DBConnectOracleV2(driver, url,id,pwd);
			
    		query = query.trim();
    		// '#' is turned into a single quote, as in ENOracleDB, but here the query is logged
    		// for every application.
    		query = query.replace("#", "'");
    		lw.write("2", "0", callkey, LogInfo, ani, "[" + query + "]");
			
			//DB CONNECTION 성공여부
			if (!dbObject.isConnected()) 
			{
				//DB Connection 수립 실패
				lw.write("2", "0", callkey, LogInfo, ani, "DB_CONN_FAIL !! [" +  dbObject.getConnErrString() + "]");
				// "-1" marks a failed connection; success and database errors leave DB_RESULT
				// untouched.
				decisionData.setSessionData("DB_RESULT", "-1");
				return FAIL;
			}
			
			// Every statement, SELECT included, goes through doExcuteUpdate, because there is no
			// method setting.
			m_objRecvTable = dbObject.doExcuteUpdate(query);
			
			//return value가 RET 임
			String result = (String)m_objRecvTable.get("RET");
			// The result table goes to standard output, not to the log writer.
			System.out.println("RESULT:" + m_objRecvTable.toString());
			// Only RET "0" succeeds; a missing RET fails, and a null table throws into the catch.
			if(result == null || !result.equals("0"))
				return FAIL;
			else
				return SUCCESS;
			
		}
		catch (Exception e) {
			// Only e.toString() is logged at level "3"; the stack trace written into sw stays
			// unused.
			e.printStackTrace(pw);
			lw.write("2", "3", callkey, LogInfo, ani, e.toString());
		} 
		return FAIL;
	}
}
