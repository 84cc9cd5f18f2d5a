/*
 * Runs one configured SQL statement or stored procedure against Oracle and sends the call to the
 * "success" or "fail" exit. doDecision reads the "method" and "QUERY" settings and replaces every
 * '#' in the query with a single quote. SELECT goes to doExcuteQuery, PROCEDURE goes to
 * DBCallProcedure with eight parameters taken from session data, and any other method goes to
 * doExcuteUpdate. The "RET" entry of the returned table picks the exit; on "0" the whole table is
 * stored in session data for later elements. getCallBackQuery builds a callback INSERT with
 * escaped literals, and main runs the fixed test query.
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
import com.isiClient.DBConnectOracle;
import com.isiClient.DBConnectOracleEx;
import com.isiClient.IniFileProcess;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class ENOracleDB extends DecisionElementBase implements ElementInterface 
{
	
	
	/**
	 * Exit ids returned by doDecision; they must match the ids declared in getExitStates.
	 */
	private static final String SUCCESS = "success"; 
	private static final String FAIL = "fail";
	
	
	/**
	 * Values offered for the "method" setting. doDecision compares them with equals, so case
	 * matters, and any value other than SELECT or PROCEDURE takes the update path.
	 */
	private static final String SELECT = "SELECT";
	private static final String INSERT = "INSERT";
	private static final String UPDATE = "UPDATE";
	private static final String DELETE = "DELETE";
	private static final String PROCEDURE = "PROCEDURE";
	
	public final String getElementName() {
		return "ENOracleDB";
	}

	public final String getDisplayFolderName() {
		return "DataBase";
	}

	public final String getDescription() {
		return "Oracle Database Connection Control";
	}

	/**
	 * Two settings: "method", limited to the five constants with SELECT as default, and the
	 * free-text "QUERY", which holds SQL or, for PROCEDURE, the procedure name.
	 */
	public final Setting[] getSettings() throws ElementException {
		Setting[] settings = new Setting[2];

		settings[0] = new Setting("method", "method", "The method to be performed on the Param", true, true, false,
				new String[] { SELECT, UPDATE,INSERT,DELETE,PROCEDURE });
		settings[0].setDefaultValue(SELECT);
		
		settings[1] = new Setting("QUERY", "QUERY", "", true, true, true, Setting.SETTING_TYPE_STRING);
		

		return settings;
	}

	/**
	 * Exactly two exits, and every return in doDecision yields one of these ids.
	 */
	public ExitState[] getExitStates() throws ElementException {
		ExitState[] exitStates = new ExitState[2];

		exitStates[0] = new ExitState(SUCCESS, SUCCESS, SUCCESS);
		exitStates[1] = new ExitState(FAIL, FAIL, FAIL);

		return exitStates;
	}

	/**
	 * No element data is declared; results reach later elements through the session keys
	 * DB_RESULT, DB_CNT, DB_OBJ and g_objDBRecv.
	 */
	public final ElementData[] getElementData() throws ElementException {
		return null;
	}

	/**
	 * Every outcome other than RET "0" returns FAIL, including exceptions, which the catch logs
	 * with a full stack trace at level "3".
	 */
	public String doDecision(String dbname, DecisionElementData decisionData) throws ElementException, AudiumException 
	{
		PropertyRead pr = null;
		LogWriter lw = null;
		Hashtable           m_objRecvTable;   //DATABASE 수행 후 RET, MSG, RES_LOG를 리턴해주기 위한 테이블
		ArsLib              m_Arslib;         //ARSLIB JAR 
		String callkey;      // Call Key
		String ani;          // 고객의 전화번호
		DBConnectOracle     dbObject;
		DecisionElementConfig config;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;    //Log 남을때 사용 할 app명, 상담사번호, element명
		String svcCode;    //최종 EN/DA 의 상담사 서비스번호
		config = decisionData.getDecisionElementConfig();
		
		String stDBType = "";
		String query = "";
		
		m_objRecvTable = null;
		m_Arslib       = new ArsLib();
		pr = new PropertyRead();
		lw = new LogWriter();
		
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		// Each session value read here may be absent and is replaced by "", so log lines and
		// procedure parameters never carry null.
		svcCode = (String) decisionData.getSessionData("m_strSvcCode");
		if(svcCode == null)
		{
			svcCode = "";
		}
		
		// Prefix for every log line; application "IVR01", service code "123456" and element
		// "Lookup" give "IVR01[123456], Lookup".
		LogInfo   = decisionData.getApplicationName() + "[" + svcCode + "]" + ", " + decisionData.getCurrentElement();
		
		callkey = (String) decisionData.getSessionData("m_strCallkey");
		if(callkey == null) callkey = "";
		
		ani = (String) decisionData.getSessionData("m_strAnyNum");
		if (ani == null) ani = "";
		
		String appName = decisionData.getApplicationName();// Applicaion 명
		
		try 
		{
			// The connection object is created before the settings are read, but its status is
			// checked only after the query has been logged.
			dbObject  = new DBConnectOracle("search");
			
			stDBType = config.getSettingValue("method", decisionData);
			query = config.getSettingValue("QUERY", decisionData);		
			query = query.trim();
			// Every '#' becomes a single quote, so a configured WHERE A = #X# runs as WHERE A =
			// 'X'; a literal '#' cannot be written in the query.
			query = query.replace("#", "'");
			// Query logging is skipped for applications whose name starts with "MDA000" and when
			// the application name is null.
			if(appName != null && !appName.startsWith("MDA000"))
			{		
				lw.write("2", "0", callkey, LogInfo, ani, "[" + stDBType + "][" + query +"]");
			}
			
			//DB CONNECTION 성공여부
			if (!dbObject.isConnected()) 
			{
				//DB Connection 수립 실패
				lw.write("2", "0", callkey, LogInfo, ani, "[DB_TYPE:" + stDBType + "] FAIL !! [" +  dbObject.getConnErrString() + "]");
				// DB_RESULT "-1" marks a connection failure as distinct from a status returned by
				// the database; no other session value is set on this path.
				decisionData.setSessionData("DB_RESULT", "-1");
				return FAIL;
			}
			
			// The raw setting is compared with equals, so a lower-case "select" falls through to
			// the update branch.
			if(stDBType.equals(SELECT))
			{
				//DB_TYPE이 SELECT인 경우
				m_objRecvTable = dbObject.doExcuteQuery(query);
			}
			else if(stDBType.equals(PROCEDURE))
			{
				// The procedure call uses a second connection class built without "search", so on
				// this path dbObject only serves the connection check above.
				DBConnectOracleEx dbObjectEx = new DBConnectOracleEx();
				/*PROCEDURE 이용을 위한 PARAMETER 정리*/
				String CV1 = (String) decisionData.getSessionData("CV1");
				// CV2 needs at least six characters, and its first six become the first procedure
				// parameter ("123456789" gives "123456"). A missing or shorter CV2 throws, and the
				// catch turns that into FAIL.
				String CV2 = (String) decisionData.getSessionData("CV2");
                String tempSvcCode = CV2.substring(0,6);
                
				String custNO = (String) decisionData.getSessionData("m_strCustNO"); 
				if(custNO == null)
				{
				    custNO = "";
				}
				String custGrpNO = (String) decisionData.getSessionData("m_strCustGrpNo");
				if(custGrpNO == null)			
				{
				    custGrpNO = "";
				}
				String phoneNum  = (String) decisionData.getSessionData("phoneNum");
				if(phoneNum == null) phoneNum = "";
				String m_strCustNm = (String) decisionData.getSessionData("m_strCustNm");
				if(m_strCustNm == null)
				{
				    m_strCustNm = "";
				}
				String accountNum = (String) decisionData.getSessionData("m_strAccountNum");//기준 계정번호
				if(accountNum == null)
				{
				    accountNum = "";
				}
                String inNumber = ""; // pons 가 보내주는 번호는 010 0161 처럼 분리가 되어있음.
				// CV1's first character is always dropped. If the rest starts with "B", the number
				// starts at index 16; otherwise it starts at index 1. Underscores are removed in
				// both cases, so "X010_0161" gives "0100161". A CV1 that is too short throws and
				// ends in FAIL.
				if(CV1.substring(1).startsWith("B"))
				{
					inNumber = CV1.substring(16);
					inNumber = inNumber.replaceAll("_", "");
				}
                else
                {
					inNumber = CV1.substring(1);
					inNumber = inNumber.replaceAll("_", "");	
                }
				
				// The procedure binds these by position, so this order must match its parameter
				// list.
				String[] param = new String[8];
				param[0] = new String(tempSvcCode); //키콜과 매핑
				param[1] = new String(inNumber);    //키콜과 매핑
				param[2] = new String(phoneNum); 
				param[3] = new String(ani);
				param[4] = new String(custNO); 		//m_strCustNO
				param[5] = new String(custGrpNO); 	//m_strCustGrpNo
				param[6] = new String(m_strCustNm); //m_strCustNm
				param[7] = new String(accountNum); //기준 계정번호
				
				lw.write("2", "0", callkey, LogInfo, ani, "SCVCODE[" + tempSvcCode 
						                            + "]"
						                            + "inNumber[" + inNumber
						                            + "]"
						                            + "phoneNum[" + phoneNum
						                            + "]"
						                            + "ANI[" + ani
						                            + "]"
						                            + "custNO[" + custNO
						                            + "]"
						                            + "custGrpNO[" + custGrpNO
						                            + "]"
						                            + "m_strCustNm[" + m_strCustNm
						                            + "]"
						                            + "accountNum[" + accountNum
						                            + "]"
						                            );
				
				// On this path the QUERY setting is used as the procedure name passed to
				// DBCallProcedure.
				m_objRecvTable = dbObjectEx.DBCallProcedure(query, param); 			
			}
			else
			{
				//DB TYPE이 INSERT, DELETE, UPDATE 인 경우
				m_objRecvTable = dbObject.doExcuteUpdate(query);
			}
			
			//return value가 RET 임
			String result = (String) m_objRecvTable.get("RET");
			
			// A missing RET returns FAIL without logging and without setting DB_RESULT.
			if(result == null)
				return FAIL;
			
			if (result.equals("0")) 
			{
				if(appName != null && !appName.startsWith("MDA000"))
				{		
					lw.write("2", "0", callkey, LogInfo, ani, "[DB_TYPE:" + stDBType + "] SUCCESS !! [" + m_objRecvTable.toString() + "]");
				}
				// On success the result is published under DB_CNT and DB_RESULT, and the table
				// itself under both DB_OBJ and g_objDBRecv, for later elements to read rows from.
				decisionData.setSessionData("DB_CNT", m_objRecvTable.get("CNT"));
				decisionData.setSessionData("DB_RESULT", result);
				decisionData.setSessionData("DB_OBJ", m_objRecvTable);  // DB결과를 세션객체로 저장한다.
				decisionData.setSessionData("g_objDBRecv", m_objRecvTable);
				return SUCCESS;
			} 
			else 
			{
				// A non-zero RET is logged, but DB_RESULT keeps whatever value earlier elements
				// left in the session.
				if(appName != null && !appName.startsWith("MDA000"))
				{		
					lw.write("2", "0", callkey, LogInfo, ani, "[DB_TYPE:" + stDBType + "] FAIL !! [" + m_objRecvTable.toString() + "]");
				}
				return FAIL;
			}
			
		}
		catch (Exception e) {
			// The stack trace is collected in sw and logged at level "3". Execution then reaches
			// the FAIL return below.
			e.printStackTrace(pw);
			lw.write("2", "3", callkey, LogInfo, ani, sw.toString());
		} 
		return FAIL;
	}
	
	/**
	 * Makes the same call as the PROCEDURE branch but with fixed literal parameters and a fixed
	 * procedure name, and prints the returned table to standard output.
	 */
	private void callProcedure(DecisionElementData decisionData)
	{
		Hashtable m_objRecvTable;
		String CV1 = "1588-9200";
		String tempSvcCode = "MDA000";
		String digitvalue = "01000000001";
		String ani = "01000000002";
		
		String[] param = new String[8];
		param[0] = new String(tempSvcCode); //프로시져 패러미터
		param[1] = new String(CV1); //프로시져 패러미터
		param[2] = new String(digitvalue);
		param[3] = new String(ani); //전화번호
		param[4] = new String(""); //m_strCustNO
		param[5] = new String(""); //m_strCustGrpNo
		param[6] = new String(""); //m_strCustNm
		param[7] = new String(""); //기준 계정번호
		
		DBConnectOracleEx dbObject = new DBConnectOracleEx();
		String procedureNm = "MRAPP.XTCNSP007M";
		
		m_objRecvTable = dbObject.DBCallProcedure(procedureNm, param); 
		
		System.out.println(m_objRecvTable.toString());
		
	}

	/**
	 * Builds an INSERT for a callback reservation from the NUMBER setting, the current date and
	 * time, the session values CV1 and custNo, and the callkey and ani arguments.
	 */
	private String getCallBackQuery(DecisionElementData decisionData, ArsLib m_Arslib, String callkey, String ani, DecisionElementConfig config) throws Exception
	{
		StringBuffer query = new StringBuffer();
		
		String stCallBackNum = "";                   //콜백번호  
		String today = "";                           //접수일자
		String time = "";                            //접수시간
		String CalledNum  = "";                      //인바운드 수신번호
		String grp_no = "";                          //ACD그룹번호

		String inNumType = "";
		
		//콜백번호 가져오기
		stCallBackNum = config.getSettingValue("NUMBER", decisionData);
		
		today = m_Arslib.getToday();
	    time  = m_Arslib.getCurrentTime();
	    time  = time.substring(0, 6); //초는 버림.
	    
	    CalledNum = (String) decisionData.getSessionData("CV1");       //수신번호
	    if(CalledNum == null) CalledNum = "";
	    
	    // Uses the same CV1 cleanup as doDecision: the first character and underscores are
	    // dropped, and the length guard keeps an empty CV1 as "".
	    if(CalledNum.length() >= 1)
	    {
	    	CalledNum = CalledNum.substring(1);
	    	CalledNum = CalledNum.replaceAll("_", "");
	    }
	    
	    //지점번호인 경우에 수신번호 변경
		
		if(CalledNum.startsWith("02-3774") || CalledNum.startsWith("3774") )
		{
			inNumType = "02"; //본점
		}
		else
		{
			inNumType = "01"; //지점
		}
			
		// The group is chosen by an exact match first, then the same prefix test as inNumType,
		// then the default; the branch lookup happens only in the default case.
		if(CalledNum.equals("1577-9300")) //채권추심 번호
		{
			grp_no = "46510"; 
		}
		else if(CalledNum.startsWith("02-3774") || CalledNum.startsWith("3774"))
		{
			grp_no = "46517";
		}
		else
		{
			// For numbers starting with "B" or "b", characters 1 to 6 become the branch code
			// ("B123456X" gives "123456"), whose CALL_NUM entry in the ini file replaces the
			// called number. A number shorter than 7 characters looks up an empty section, and a
			// null result restores the original number.
			if(CalledNum.startsWith("B") || CalledNum.startsWith("b")) //지점번호인 경우에
			{
				String stBranchCode = "";
				String tempCalledNum = CalledNum;
				
				if(CalledNum.length() >= 7)
				{
					stBranchCode = CalledNum.substring(1, 7);
				}
				IniFileProcess ini = new IniFileProcess("C:\\isiArsLib\\conf\\BranchInfo.ini");
				
				CalledNum = ini.GetProfileString(stBranchCode, "CALL_NUM");
				
				if(CalledNum == null)
					CalledNum = tempCalledNum;
			}
			grp_no = "46507";
		}
	    
	    String cs_no = (String) decisionData.getSessionData("custNo");       //고객번호
	    if(cs_no == null) cs_no = "";
		
	    //콜백 쿼리 생성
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
	    // seq_num is written unquoted, so the database evaluates it as an identifier or expression
	    // rather than as a string literal.
	    query.append("seq_num").append(",");
	    // Each value is escaped and wrapped in single quotes; a null value would be appended as
	    // the text null.
	    query.append("'").append(escapeLiteral(today)).append("',");
	    query.append("'").append(escapeLiteral(time)).append("',"); 
	    query.append("'").append(escapeLiteral(ani)).append("',");
	    query.append("'").append(escapeLiteral(stCallBackNum)).append("',");
	    query.append("'").append(escapeLiteral(callkey)).append("',");
	    query.append("'").append(escapeLiteral(CalledNum)).append("',");
	    query.append("'").append(escapeLiteral(grp_no)).append("',");
	    query.append("'").append(escapeLiteral(cs_no)).append("',");
	    query.append("'").append(escapeLiteral(inNumType)).append("'");
	    query.append(")");

	    return query.toString();
	}
	
	/**
	 * Doubles every single quote so that O'Neil is written as 'O''Neil' inside the literal; null
	 * is returned unchanged.
	 */
	private static String escapeLiteral(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Runs a fixed SELECT through DBSearch, prints "1" when RET is "0" and "2" otherwise, then
	 * prints the table.
	 */
	private void test()
	{
		Hashtable m_objRecvTable;
		DBConnectOracle dbObject;
		dbObject = new DBConnectOracle("search");
		String query = "SELECT A.COM_CD  AS CUST_SVC_GRADE_CD, A.COM_CD_NM  AS CUST_SVC_GRADE_NM "+
				 "FROM XSZT002C A "+
				 "INNER JOIN XIHT316M B ON "+
				 "(B.SVC_CUST_GRAD_CD = A.COM_CD) "+
				 "WHERE A.CD_SECT_ID = 'S050' AND "+
				 " A.HRANK_CD='01' " +
				 " AND "+
				 " B.CUST_NO = '5000000030577'";
		m_objRecvTable = dbObject.DBSearch("SELECT", query);
		
		if(m_objRecvTable.get("RET").equals("0"))
		{
			System.out.println("1");
		}
		else
		{
			System.out.println("2");
		}
		System.out.println(m_objRecvTable.toString());
	}
	/**
	 * Lets test() run outside the voice server.
	 */
	public static void main(String[] args)
	{
		ENOracleDB oracle = new ENOracleDB();
		oracle.test();
	}
}
