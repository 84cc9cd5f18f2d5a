/*
 * Decision element that sends a prepared request table to the host through HostWebtIO under the TR
 * code from its setting, then chooses the exit state from the reply's header fields. It reads the
 * account, password, customer ID and send table g_objHostSend from session. It stores the reply as
 * g_objHostRecv and the H15 error code as m_strErrCode, and it writes that code into the front of
 * CV5. When H14 is anything other than N, the error message is looked up. If there is an account
 * but no customer numbers, an A11OI50 request fetches them before the results are saved to
 * session.
 */
package Element.Network;

import com.audium.server.AudiumException;
import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.DecisionElementConfig;
import com.bestez.common.tr.HostWebtIO;
import com.bestez.common.vo.CustInfoVO;
import com.isiClient.ArsLib;
import com.isiClient.DBConnectOracleEx;
import com.isiClient.ErrorCodePropertyRead;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class ENStockSocket extends DecisionElementBase implements ElementInterface{
	
	/**
	 * Filled on each getSettings call with the single TRCODE setting that doDecision reads.
	 */
	private Setting[] settingArray = new Setting[1];
	
	private static final String SUCCESS = "success";
	private static final String FAIL = "fail";
	private static final String ERR_CODE = "errcode";
	
    /**
     * These two fields pass the customer numbers between insertErrCode and callA11OI50. They
     * belong to the element instance, not to a single call.
     */
    private String m_strCustNO = "";
    private String m_strCustGrpNO = "";
    
	@Override
	public final String getElementName() {
		return "ENStockSocket";
	}

	@Override
	public final String getDisplayFolderName() {
		return "Network";
	}
	
	@Override
	public final String getDescription(){
		return "TR TCP/IP";
	}
	
	@Override
	public final Setting[] getSettings()throws ElementException{
		settingArray[0] = new Setting("TRCODE", "TRCODE", "TR 명", true, true, true, Setting.SETTING_TYPE_STRING);
        return settingArray;
	}
	
	@Override
	public ExitState[] getExitStates()throws ElementException{
		// The exits match the three values doDecision returns: success, fail and errcode.
		ExitState[] exitStateArray = new ExitState[3];
		
		exitStateArray[0] = new ExitState(SUCCESS, "success", "success");
		exitStateArray[1] = new ExitState(FAIL, "fail", "fail");
		exitStateArray[2] = new ExitState(ERR_CODE, "errcode", "errcode");
       
        return exitStateArray;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public String doDecision(String name, DecisionElementData decisionData)throws ElementException, AudiumException{
		PropertyRead pr = null;
		LogWriter lw = null;
		HostWebtIO host;
		Hashtable m_objSendtable;
		Hashtable m_objRecvtable;
		CustInfoVO custInfo;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		ArsLib arsLib;
		String callkey = "";
		String m_strAnyNum = "";
		String m_strAccountNum;
		String trcode = "";
		String m_strCustID = "";
		String m_strAccountPwd = "";
		DecisionElementConfig config = decisionData.getDecisionElementConfig();
		pr = new PropertyRead();
		lw = new LogWriter();
		host = new HostWebtIO();
		sw = new StringWriter();
		pw = new PrintWriter(sw);

		svcCode = (String)decisionData.getSessionData("m_strSvcCode");
        if(svcCode == null) svcCode = "";
        LogInfo = decisionData.getApplicationName() + "[" + svcCode + "], " + decisionData.getCurrentElement();
        
        custInfo = new CustInfoVO();
        
        // CV5 is read before the try block and is rewritten only after a non-null reply arrives.
        String CV5 = (String) decisionData.getSessionData("CV5");
        
		String returnCode = "";
		
		try{
			callkey = (String)decisionData.getSessionData("m_strCallkey");
			if(callkey == null) callkey = "";
			
		    m_strAnyNum = (String)decisionData.getSessionData("m_strAnyNum");
		    if(m_strAnyNum == null) m_strAnyNum = "";
		    m_strAccountNum = (String)decisionData.getSessionData("m_strAccountNum");
		    if(m_strAccountNum == null) m_strAccountNum = "";
		    m_strAccountPwd = (String)decisionData.getSessionData("m_strAccPwd");
		    if(m_strAccountPwd == null) m_strAccountPwd = "";
		    
		    m_strCustID = (String)decisionData.getSessionData("m_strCustID");
		    if(m_strCustID == null) m_strCustID = "";
		    
		    arsLib = new ArsLib();
			
			trcode = config.getSettingValue("TRCODE", decisionData);
			
			m_objSendtable = (Hashtable)decisionData.getSessionData("g_objHostSend");
			
			  // A missing send table means nothing was prepared for this TR. BPER is set as the
			  // error code and the fail exit is taken without contacting the host.
			  if(m_objSendtable == null){
				  lw.write("1", "0", callkey,  LogInfo, m_strAnyNum, "[WARN][sendtalbe is empty] exitState[FAIL]");
				  decisionData.setSessionData("m_strErrCode", "BPER");
				  return FAIL;
			  }
			  
			  lw.write("2", "0", callkey,  LogInfo, m_strAnyNum, "[SEND][" + m_objSendtable.toString() + "]");
				  
			  custInfo.setAccountNum(m_strAccountNum);
			  custInfo.setAccountPwd(m_strAccountPwd);
			  custInfo.setCustID(m_strCustID);
			  // Account, password and customer ID travel in custInfo alongside the send table, and
			  // the same custInfo is reused for the A11OI50 lookup.
			  m_objRecvtable = host.hostIOSend(trcode, callkey, m_strAnyNum, svcCode, custInfo, m_objSendtable);
			  
			  // A null reply is handled like a missing send table, with BPER as the error code and
			  // the fail exit.
			  if(m_objRecvtable == null)
			  {
				  decisionData.setSessionData("m_strErrCode", "BPER");
				  
				  lw.write("1", "0", callkey,  LogInfo, m_strAnyNum, "[WARN][RecvTable is empty] exitState[FAIL]");
				 
				  return FAIL;
				  
			  }else{
				  
				  lw.write("2", "0", callkey,  LogInfo, m_strAnyNum, "TR CODE NAME : " + trcode + " [RECEIVE][" + m_objRecvtable.toString() + "]");
				  
				  decisionData.setSessionData("g_objHostRecv", m_objRecvtable);
				  
				  String H14Header = (String) m_objRecvtable.get("H14");
				  String H15Header = (String) m_objRecvtable.get("H15");
				  // A missing H15 leaves an empty error code in session.
				  decisionData.setSessionData("m_strErrCode", H15Header == null ? "" : H15Header);
				  
				  // the first 6 characters of CV5 hold the padded error code
				  if(CV5.length() > 6){
					  // Everything from index 6 onward is kept, and the width-6 rpad result of H15
					  // becomes the new front. For a 10-character CV5, characters 6 to 9 follow
					  // the new prefix.
					  String tempStr = CV5.substring(6);
					  
					  CV5 = arsLib.rpad(H15Header, 6, "_") + tempStr;
				  }else{
					  // When CV5 has six or fewer characters, its old content is dropped and the
					  // padded code is padded again to width 40 with the '_' fill argument.
					  CV5 = arsLib.rpad(H15Header, 6, "_");
					  CV5 = arsLib.rpad(CV5, 40, "_");
				  }
				  
				  decisionData.setSessionData("CV5", CV5);
				  
				  // Without H14 the outcome is fail, even though the reply was already stored in
				  // session.
				  if(H14Header == null){
					  
					  lw.write("2", "0", callkey,  LogInfo, m_strAnyNum, "[## FAIL ##]");
					  returnCode = FAIL;
				  }
				  else{
				  
					  // Any H14 value other than N is treated as an error reply and leads to the
					  // errcode exit.
					  if(!H14Header.equals("N"))
					  {
						  ErrorCodePropertyRead property = new ErrorCodePropertyRead();
						  String errMsg = property.getErrMsg(H15Header).trim();
						  
						  if(errMsg != null){
							  decisionData.setSessionData("m_strErrMsg", errMsg);
							  // Host, custInfo and the logging context are passed on so that a
							  // follow-up request can be made inside this same call.
							  insertErrCode(decisionData, H15Header, errMsg, custInfo, trcode, m_strAnyNum, host, callkey, svcCode, lw, LogInfo);
						  }
						  
						  lw.write("2", "0", callkey,  LogInfo, m_strAnyNum, "[## ERROR_CODE ##] [" + H15Header +  "][" + errMsg + "]");
						  returnCode = ERR_CODE;
					  }else{
						  
						  // With H14 equal to N, the outcome rests on RET. Only the string 0 gives
						  // success, and a missing or different value gives fail.
						  String strResult = (String) m_objRecvtable.get("RET");
						  if(strResult != null && strResult.equals("0"))
						  {
							  returnCode = SUCCESS;
						  }else{
							  returnCode = FAIL;
						  }
					  }
				  }
			  }
		}
		catch(Exception e)
		{			
			// Any exception, including one raised in insertErrCode or the A11OI50 lookup, is
			// logged with its stack trace and ends in the fail exit.
			e.printStackTrace(pw);

			lw.write("1", "3", callkey,  LogInfo, m_strAnyNum, sw.toString());
			returnCode = FAIL;
		}
		
		return returnCode;
	}
	
	/**
	 * Returns true for codes that start with 1 through 7 or with V, and for exactly A00000. For
	 * example, 8B0000 gives false.
	 */
	private boolean isARSService(String svcCode){
		if(
		    	svcCode.startsWith("1")
		    	|| svcCode.startsWith("2")
		    	|| svcCode.startsWith("3")
		    	|| svcCode.startsWith("4")
		    	|| svcCode.startsWith("5")
		    	|| svcCode.startsWith("6")
		    	|| svcCode.startsWith("7")
		    	|| svcCode.equals("A00000")
		    	|| svcCode.startsWith("V")
		    )
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Synchronized because both customer-number fields are instance state written here and in
	 * callA11OI50. Without it, two calls on one element instance could mix their values.
	 */
	private synchronized void insertErrCode(DecisionElementData decision, String errCode, String errMsg, CustInfoVO custInfo, String trcode, String m_strAnyNum, HostWebtIO host, String callkey, String svcCode, LogWriter lw, String LogInfo) throws Exception{
		String account = custInfo.getAccountNum();
		// Session values are copied into the fields first, so the lookup below runs only when both
		// are still empty.
		m_strCustNO = (String)decision.getSessionData("m_strCustNO");
		m_strCustGrpNO = (String)decision.getSessionData("m_strCustGrpNo");
		
		if(m_strCustNO == null) m_strCustNO = "";
		if(m_strCustGrpNO == null) m_strCustGrpNO = "";
		if(account == null) account = "";
		
		// The A11OI50 lookup needs an account number and runs only when neither customer number is
		// known. Otherwise the session values are written back unchanged.
		if(!account.isEmpty()  && m_strCustNO.isEmpty() && m_strCustGrpNO.isEmpty()){
			callA11OI50(custInfo, host, callkey, m_strAnyNum, svcCode, lw, LogInfo);
		}
		
		// These values are written back whether or not the lookup ran, together with the TR code
		// and error message of this error reply.
		decision.setSessionData("m_strCustNO", m_strCustNO);
		decision.setSessionData("m_strCustGrpNo", m_strCustGrpNO);
		decision.setSessionData("m_strTRCode", trcode);
		decision.setSessionData("m_strErrMsg", errMsg);
	}
	
	@SuppressWarnings("unchecked")
	private void callA11OI50(CustInfoVO custInfo, HostWebtIO host, String callkey, String m_strAnyNum, String svcCode, LogWriter lw, String LogInfo){
		Hashtable sendTable = new Hashtable();
		String tempTrcode = "A11OI50";
		
		// Key 1 takes the first three characters of the account number and key 3 takes the full
		// number. An account shorter than three characters throws here, and doDecision turns that
		// into fail.
		sendTable.put("0", "");
		sendTable.put("1", custInfo.getAccountNum().substring(0, 3));
		sendTable.put("2", "");
		sendTable.put("3", custInfo.getAccountNum());
		sendTable.put("4", "");
		sendTable.put("5", "");
		
		lw.standWrite(callkey, LogInfo, m_strAnyNum, "SEND [A11OI50] TO GET CUST INFO [" + sendTable.toString() + "]");
		
		
		Hashtable recvTable = host.hostIOSend(tempTrcode, callkey, m_strAnyNum, svcCode, custInfo, sendTable);
		// A null reply is replaced by an empty table so that both customer numbers end up as empty
		// strings.
		if(recvTable == null) recvTable = new Hashtable();
		
		m_strCustNO = (String)recvTable.get("CUST_NO");
		m_strCustGrpNO = (String)recvTable.get("CUST_GRP_NO");
	
		lw.standWrite(callkey, LogInfo, m_strAnyNum, "RECV [A11OI50] m_strCustNO[" + m_strCustNO + "] m_strCustGrpNO[" + m_strCustGrpNO + "]");
		
		// Nulls are replaced only after logging, so the log can show null while the fields end up
		// as empty strings.
		if(m_strCustNO == null) m_strCustNO = "";
		if(m_strCustGrpNO == null) m_strCustGrpNO = "";
	}
	
	private void insertErrCode2(){
		// Fills a twelve-element parameter array with fixed values, calls a stored procedure
		// through DBConnectOracleEx and prints the returned table.
		DBConnectOracleEx ora = new DBConnectOracleEx();
		
		String param[] = new String[12];
		param[0] = new String("123456");
		param[1] = new String("20161201");
		param[2] = new String("111111");
		param[3] = new String("1500-0000");
		param[4] = new String("900000000000");
		param[5] = new String("111");
		param[6] = new String("1115252521");
		param[7] = new String("A10101");
		param[8] = new String("01234");
		param[9] = new String("ARS에러테스트");
		param[10] = new String("11111111111");
		param[11] = new String("12345");
		
		
		Hashtable ret = ora.DBCallProcedure("MRAPP.XTHSTP003H", param);
		System.out.println(ret.toString());
	}
}
