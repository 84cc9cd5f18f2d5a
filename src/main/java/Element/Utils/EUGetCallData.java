/*
 * Copies call data into the voice session under fixed variable names, so later elements find it in
 * one place. When the call has no source application name, doAction reads positional variables to0
 * to to17 plus CV2. Otherwise it reads variables prefixed with the source application name, with
 * fallbacks for the call key, caller number, account and password fields. Both paths then copy CV1
 * to CV10, derive m_strCustID, load a properties file into the session and write one summary log
 * line. The holiday checks reuse pr, logwrite, callkey, ani and LogInfo, which only doAction sets,
 * so doAction must have run on the same instance first.
 */
package Element.Utils;

import com.audium.server.AudiumException;
import com.audium.server.global.ApplicationStartAPI;
import com.audium.server.proxy.StartApplicationInterface;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.isiClient.ArsLib;
import com.isiClient.DBConnectOracle;
import com.isiClient.Encrypt;
import com.isiClient.IniFileProcess;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

/**
 * Action element registered in the "Utils" folder. It exposes no settings and no element data, and
 * keeps its working state in instance fields that doAction rebuilds on each call.
 */
public class EUGetCallData extends ActionElementBase
    implements ElementInterface, StartApplicationInterface
{
	/**
	 * Created anew in each doAction; supplies INI_ECCPATH and INI_HOLIDAY_PATH.
	 */
	public PropertyRead pr;
	/**
	 * Created anew in each doAction; also used by the holiday checks, which fail if doAction has
	 * never run.
	 */
	private LogWriter logwrite;
	/**
	 * Path of the properties file that getSessionFromINI loads into the session.
	 */
	private String iniPath;
	/**
	 * Call key and caller number go into every log line; doAction resets both at the start of each
	 * call.
	 */
	private String callkey       = "";
	private String ani           = "";
	/**
	 * Either empty, which selects the positional "to" path, or the trimmed source application name
	 * followed by "_", used as a key prefix.
	 */
	private String stSrcAppName  = "";
	private String stAppName     = "";
	/**
	 * sw and pw capture a stack trace as text so it can be written to the log.
	 */
	private StringWriter sw;
    private PrintWriter pw;
    /**
     * Log prefix built as application name, service code in brackets, then current element.
     */
    private String LogInfo;
    private String svcCode;
    /**
     * Collects "name[value]" entries from doAction and getSessionFromINI into the summary log
     * line.
     */
    private StringBuffer sb;
    @SuppressWarnings("unused")
	private ArsLib arslib;
    private Encrypt encrypt;
    /**
     * Both values appear only in the trailing standWrite line of doAction.
     */
    private String date;
    private String version;
    /**
     * Assigned in checkHoliday for each lookup.
     */
    private DBConnectOracle dbObject;
    
	public EUGetCallData()
	{
	}
    
	public final String getElementName()
	{
		return "EUGetCallData";
	}

	public final String getDisplayFolderName()
	{
		return "Utils";
	}

	public final String getDescription()
	{
		return "Setting session data for CallVariable & ECC Variable";
	}

	/**
	 * Returning null declares that the element has no configurable settings.
	 */
	public final Setting[] getSettings() throws ElementException
	{
		return null;
	}

	/**
	 * Returning null declares that the element exposes no element data.
	 */
	public final ElementData[] getElementData() throws ElementException
	{
		return null;
	}

	/**
	 * Fields hold per-call state, so synchronized makes concurrent calls on the same instance run
	 * one at a time instead of overwriting each other's values. Any exception inside the main try
	 * is logged with code "3" rather than thrown.
	 */
	public final synchronized void doAction(String name, ActionElementData actiondata) throws ElementException, com.audium.server.AudiumException
	{
	  try
	  {
		 // Pauses for 100 ms before doing any work; an interruption is ignored and the call
		 // continues.
		 Thread.sleep(100);
	  }catch(Exception e)
	  {
		  
	  }  
		this.date = "20170123";
		this.version = "6.1";
		actiondata.getActionElementConfig();
		this.sb = new StringBuffer();
		pr = new PropertyRead();
		logwrite = new LogWriter();
		iniPath = pr.getValue("INI_ECCPATH");
		sw = new StringWriter();
	    pw = new PrintWriter(sw);
	    arslib = new ArsLib();
	    // Clears values left from an earlier call on this instance, so a lookup that fails here
	    // does not log the previous caller's key or number.
	    callkey = "";
        ani = "";
        stAppName = "APP=" + actiondata.getApplicationName()
				+ ", ELEMENT=" + actiondata.getCurrentElement();
        // Read before either branch runs, so LogInfo shows the service code already in session on
        // entry, not the one this element writes later. For example, with "A10001" stored, LogInfo
        // becomes "App[A10001], Element".
        this.svcCode = (String)actiondata.getSessionData("m_strSvcCode"); 
		if( svcCode == null ){
			svcCode = "";
		}
        LogInfo = actiondata.getApplicationName() + "[" + svcCode + "], " 
				+ actiondata.getCurrentElement();
        // For example, " Sub " becomes "Sub_", so a later lookup of "m_strCallkey" reads
        // "Sub_m_strCallkey". A null source name leaves the prefix empty.
        this.stSrcAppName = actiondata.getSrcAppName();
		if (this.stSrcAppName == null) {
			this.stSrcAppName = "";
		} else {
			this.stSrcAppName = this.stSrcAppName.trim();
			this.stSrcAppName +="_";
		}
		try{
		// Without a source application the call data comes from the "to" variables
		if(this.stSrcAppName.isEmpty())
		  {
			// This local buffer shadows the field, so the values listed in this branch go only to
			// the standWrite line at the end of the branch and not to the later summary log.
			StringBuffer sb = new StringBuffer();
			
			// Also shadows the field, so LogInfo keeps the service code read on entry. A CV2 of
			// six or more characters is cut to its first six, for example "1234567890" becomes
			// "123456"; a shorter value is kept whole.
			String svcCode = (String)actiondata.getSessionData("CV2");
			
			if(svcCode==null || svcCode.isEmpty())
			{
				svcCode = "";
			}
			else
			{
				if( svcCode.length() >= 6){
				   svcCode = svcCode.substring(0,6);
				}
			}
			actiondata.setSessionData("m_strSvcCode", svcCode);
			sb.append("m_strSvcCode[" + svcCode +"]");

			// Positional variables map to fixed names: to0 item code, to1 call key, to2 caller
			// number, and so on up to to17. Null or empty becomes "". Unlike the other branch,
			// "@null" is not treated as empty here.
			String m_strItemCode = (String)actiondata.getSessionData("to0");
	        if (m_strItemCode == null || m_strItemCode.isEmpty())
	        {
	        	m_strItemCode = "";
	        }
			actiondata.setSessionData("m_strItemCode", m_strItemCode);
			sb.append("m_strItemCode["+ m_strItemCode +"]");
			
			callkey = (String)actiondata.getSessionData("to1");
			if (callkey == null || callkey.isEmpty() )
			{
				callkey = "";
			}
			actiondata.setSessionData("m_strCallkey", callkey);
			sb.append("m_strCallKey[" + callkey + "]");
			
			ani = (String) actiondata.getSessionData("to2");
			if (ani == null || ani.isEmpty())
			{
				ani = "";
			}
			actiondata.setSessionData("m_strAnyNum", ani);
			sb.append("m_strAnyNum[" + ani +"]");
			
			String m_strCustomNum = (String) actiondata.getSessionData("to3");
	        if (m_strCustomNum == null || m_strCustomNum.isEmpty())
	        {
	        	m_strCustomNum = "";
	        }
			actiondata.setSessionData("m_strCustomNum", m_strCustomNum);
			sb.append("m_strCustomNum["+ m_strCustomNum +"]");
	        
	        String m_strAccountNum = (String) actiondata.getSessionData("to4");
	        if (m_strAccountNum == null || m_strAccountNum.isEmpty())
	        {
	        	m_strAccountNum = "";
	        }
			actiondata.setSessionData("m_strAccountNum", m_strAccountNum);
			sb.append("m_strAccountNum["+ m_strAccountNum +"]");
	        
	        String m_strAccPwd = (String) actiondata.getSessionData("to5");
	        if (m_strAccPwd == null || m_strAccPwd.isEmpty() )
	        {
	        	m_strAccPwd = "";
	        } 
	        else
	        {
	        	// The plain value is kept in m_strAccPwdNum before encryption, and m_strAccPwd
	        	// receives the encryptor's output instead. If the encryptor fails or prints
	        	// nothing, m_strAccPwd becomes "".
	        	String c_BIDPwd = m_strAccPwd;
	        	actiondata.setSessionData("m_strAccPwdNum", c_BIDPwd);
	            m_strAccPwd = callEncryptPwd(c_BIDPwd);
	        }
			actiondata.setSessionData("m_strAccPwd", m_strAccPwd);
			// Password values are logged only as "****", or as an empty pair of brackets when
			// empty.
			sb.append("m_strAccPwd["+ (m_strAccPwd.isEmpty() ? "" : "****") + "]");
			
			String m_strEndType = (String)actiondata.getSessionData("to6");
	        if (m_strEndType == null || m_strEndType.isEmpty() ) {
	        	m_strEndType = "";
	        } 
			actiondata.setSessionData("m_strEndType", m_strEndType);
			sb.append("m_strEndType["+ m_strEndType +"]");
	        
	        String m_strCallInQ = (String)actiondata.getSessionData("to7");
	        if (m_strCallInQ == null || m_strCallInQ.isEmpty() ) {
	        	m_strCallInQ = "";
	        } 
			actiondata.setSessionData("m_strCallInQ", m_strCallInQ);
			sb.append("m_strCallInQ["+ m_strCallInQ +"]");
			
			String m_strEWT = (String)actiondata.getSessionData("to8");
	        if (m_strEWT == null || m_strEWT.isEmpty() ) {
	        	m_strEWT = "";
	        } 
			actiondata.setSessionData("m_strEWT", m_strEWT);
			sb.append("m_strEWT["+ m_strEWT +"]");
			
			String m_strAccreditFlag = (String)actiondata.getSessionData("to9");
	        if (m_strAccreditFlag == null || m_strAccreditFlag.isEmpty() )  {
	        	m_strAccreditFlag = "";
	        } 
			actiondata.setSessionData("m_strAccreditFlag", m_strAccreditFlag);
			sb.append("m_strAccreditFlag["+ m_strAccreditFlag +"]");
			
			String m_strProcSect = (String)actiondata.getSessionData("to10");
	        if (m_strProcSect == null || m_strProcSect.isEmpty() )  {
	        	m_strProcSect = "";
	        } 
			actiondata.setSessionData("m_strProcSect", m_strProcSect);
			sb.append("m_strProcSect["+ m_strProcSect +"]");
			
			String m_strCustSect = (String)actiondata.getSessionData("to11");
	        if (m_strCustSect == null || m_strCustSect.isEmpty() ) {
	        	m_strCustSect = "";
	        } 
			actiondata.setSessionData("m_strCustSect", m_strCustSect);
			sb.append("m_strCustSect["+ m_strCustSect +"]");
			
			String m_strPwdErrCnt = (String)actiondata.getSessionData("to12");
	        if (m_strPwdErrCnt == null || m_strPwdErrCnt.isEmpty() ) {
	        	m_strPwdErrCnt = "";
	        } 
			actiondata.setSessionData("m_strPwdErrCnt", m_strPwdErrCnt);
			sb.append("m_strPwdErrCnt["+ m_strPwdErrCnt +"]");
			
			String m_strAccountType = (String)actiondata.getSessionData("to13");
	        if (m_strAccountType == null || m_strAccountType.isEmpty() ) {
	        	m_strAccountType = "";
	        } 
			actiondata.setSessionData("m_strAccountType", m_strAccountType);
			sb.append("m_strAccountType["+ m_strAccountType +"]");
			
			String m_strAccountSect = (String)actiondata.getSessionData("to14");
	        if (m_strAccountSect == null || m_strAccountSect.isEmpty() ) {
	        	m_strAccountSect = "";
	        } 
			actiondata.setSessionData("m_strAccountSect", m_strAccountSect);
			sb.append("m_strAccountSect["+ m_strAccountSect +"]");
			
			String m_strAgtType = (String)actiondata.getSessionData("to15");
	        if (m_strAgtType == null || m_strAgtType.isEmpty() ) {
	        	m_strAgtType = "";
	        } 
			actiondata.setSessionData("m_strAgtType", m_strAgtType);
			sb.append("m_strAgtType["+ m_strAgtType +"]");
			
			String m_iSRPlayFlag = (String) actiondata.getSessionData("to16");
	        if (m_iSRPlayFlag == null || m_iSRPlayFlag.isEmpty() ) {
	        	m_iSRPlayFlag = "";
	        } 
			actiondata.setSessionData("m_iSRPlayFlag", m_iSRPlayFlag);
			sb.append("m_iSRPlayFlag["+ m_iSRPlayFlag +"]");
			
			String m_iOrderPwdFlag = (String) actiondata.getSessionData("to17");
	        if (m_iOrderPwdFlag == null || m_iOrderPwdFlag.isEmpty() ) {
	        	m_iOrderPwdFlag = "";
	        } 
			actiondata.setSessionData("m_iOrderPwdFlag", m_iOrderPwdFlag);
			sb.append("m_iOrderPwdFlag["+ m_iOrderPwdFlag +"]");
			
			// The prefix is empty on this path, so this reads the plain m_isStandAlone and writes
			// it back with null, empty or "@null" turned into "".
			String m_isStandAlone = (String)actiondata.getSessionData(this.stSrcAppName + "m_isStandAlone");

	        if (m_isStandAlone == null || m_isStandAlone.isEmpty() || m_isStandAlone.equals("@null")) {
	        	m_isStandAlone = "";
	        } 
			actiondata.setSessionData("m_isStandAlone", m_isStandAlone);
			sb.append("m_isStandAlone["+ m_isStandAlone +"],");
			
			// The positional values are written here as their own log line, separate from the
			// summary written after the CV variables.
			logwrite.standWrite(callkey, LogInfo, ani, sb.toString());
		}else
		{
			// Looks up the prefixed call key first, then "callid", then "_callid", treating null,
			// empty and "@null" as missing at each step. For example, with prefix "Sub_",
			// Sub_m_strCallkey "@null", callid "" and _callid "77", the result is "77".
			callkey = (String)actiondata.getSessionData(this.stSrcAppName + "m_strCallkey");
	        if (callkey == null || callkey.isEmpty() || callkey.equals("@null")) {
	        	callkey = (String)actiondata.getSessionData("callid");
	        	if (callkey == null || callkey.isEmpty() || callkey.equals("@null")) {
	        		callkey = (String)actiondata.getSessionData("_callid");
	        		if (callkey == null || callkey.isEmpty() || callkey.equals("@null")) {
	        			callkey = "";
	        		} 
				}
	        }
			actiondata.setSessionData("m_strCallkey", callkey);
			this.sb.append("m_strCallkey[" + callkey +"],");
			
			// Same three-step fallback for the caller number: the prefixed m_strAnyNum, then
			// "ani", then "_ani".
			ani = (String)actiondata.getSessionData(this.stSrcAppName + "m_strAnyNum");
	        if (ani == null || ani.isEmpty() || ani.equals("@null")) {
	        	ani = (String)actiondata.getSessionData("ani");
	        	if (ani == null || ani.isEmpty() || ani.equals("@null")) {
	        		ani = (String)actiondata.getSessionData("_ani");
	        		if (ani == null || ani.isEmpty() || ani.equals("@null")) {
	        			ani = "";
	        		} 
				}
	        }
			actiondata.setSessionData("m_strAnyNum", ani);
			this.sb.append("m_strAnyNum[" + ani +"],");
			
			// From here each prefixed value is copied to the unprefixed name, with null, empty or
			// "@null" stored as "".
			String m_EWT = (String)actiondata.getSessionData(this.stSrcAppName + "m_strEWT");
	        if (m_EWT == null || m_EWT.isEmpty() || m_EWT.equals("@null")) {
	        	m_EWT = "";
	        } 
			actiondata.setSessionData("m_strEWT",  m_EWT);
			this.sb.append("m_strEWT[" + m_EWT +"],");
			
			String m_ARSMaxErr = (String)actiondata.getSessionData(this.stSrcAppName + "m_ARSMaxErr");
	        if (m_ARSMaxErr == null || m_ARSMaxErr.isEmpty() || m_ARSMaxErr.equals("@null")) {
	        	m_ARSMaxErr = "";
	        } 
			actiondata.setSessionData("m_ARSMaxErr",  m_ARSMaxErr);
			this.sb.append("m_ARSMaxErr[" + m_ARSMaxErr +"],");
			
			String m_ARSTmInitial = (String)actiondata.getSessionData(this.stSrcAppName + "m_ARSTmInitial");
	        if (m_ARSTmInitial == null || m_ARSTmInitial.isEmpty() || m_ARSTmInitial.equals("@null")) {
	        	m_ARSTmInitial = "";
	        } 
			actiondata.setSessionData("m_ARSTmInitial",  m_ARSTmInitial);
			this.sb.append("m_ARSTmInitial[" + m_ARSTmInitial +"],");
			
			String m_ARSTmInter = (String)actiondata.getSessionData(this.stSrcAppName + "m_ARSTmInter");
	        if (m_ARSTmInter == null || m_ARSTmInter.isEmpty() || m_ARSTmInter.equals("@null")) {
	        	m_ARSTmInter = "";
	        } 
			actiondata.setSessionData("m_ARSTmInter",  m_ARSTmInter);
			this.sb.append("m_ARSTmInter[" + m_ARSTmInter +"],");
			
			String m_MediaServer = (String)actiondata.getSessionData(this.stSrcAppName + "m_MediaServer");
	        if (m_MediaServer == null || m_MediaServer.isEmpty() || m_MediaServer.equals("@null")) {
	        	m_MediaServer = "";
	        } 
			actiondata.setSessionData("m_MediaServer",  m_MediaServer);
			this.sb.append("m_MediaServer[" + m_MediaServer +"],");
			
			String m_SvcCode = (String)actiondata.getSessionData(this.stSrcAppName + "m_strSvcCode");
	        if (m_SvcCode == null || m_SvcCode.isEmpty() || m_SvcCode.equals("@null")) {
	        	m_SvcCode = "";
	        } 
			actiondata.setSessionData("m_strSvcCode",  m_SvcCode);
			this.sb.append("m_strSvcCode[" + m_SvcCode +"],");
			
			String m_PreSvcCode = (String)actiondata.getSessionData(this.stSrcAppName + "m_PreSvcCode");
	        if (m_PreSvcCode == null || m_PreSvcCode.isEmpty() || m_PreSvcCode.equals("@null")) {
	        	m_PreSvcCode = "";
	        } 
			actiondata.setSessionData("m_PreSvcCode",  m_PreSvcCode);
			this.sb.append("m_PreSvcCode[" + m_PreSvcCode +"],");
			
			String m_EndType = (String)actiondata.getSessionData(this.stSrcAppName + "m_strEndType");
	        if (m_EndType == null || m_EndType.isEmpty() || m_EndType.equals("@null")) {
	        	m_EndType = "";
	        } 
			actiondata.setSessionData("m_strEndType",  m_EndType);
			this.sb.append("m_strEndType[" + m_EndType +"],");
			
			String m_ErrCode = (String)actiondata.getSessionData(this.stSrcAppName + "m_strErrCode");
	        if (m_ErrCode == null || m_ErrCode.isEmpty() || m_ErrCode.equals("@null")) {
	        	m_ErrCode = "";
	        } 
			actiondata.setSessionData("m_strErrCode",  m_ErrCode);
			this.sb.append("m_strErrCode[" + m_ErrCode +"],");
			
			String m_isStandAlone = (String)actiondata.getSessionData(this.stSrcAppName + "m_isStandAlone");
	        if (m_isStandAlone == null || m_isStandAlone.isEmpty() || m_isStandAlone.equals("@null")) {
	        	m_isStandAlone = "";
	        } 
			actiondata.setSessionData("m_isStandAlone",  m_isStandAlone);
			this.sb.append("m_isStandAlone[" + m_isStandAlone +"],");
			
			// Falls back to m_BID when the prefixed account number is missing. The inner check
			// does not test for "@null", so an "@null" in m_BID is stored as is.
			String c_BID = (String)actiondata.getSessionData(this.stSrcAppName + "m_strAccountNum");
	        if (c_BID == null || c_BID.isEmpty() || c_BID.equals("@null")) {
	        	c_BID = (String)actiondata.getSessionData("m_BID");
	        	if (c_BID == null || c_BID.isEmpty()) {
	        		c_BID = "";
	        	} 
	        } 
			actiondata.setSessionData("m_strAccountNum",  c_BID);
			this.sb.append("m_strAccountNum[" + c_BID +"],");
			
			// The fallback reads the unprefixed m_strAccPwd, which is the same key written below,
			// so a missing prefixed value leaves the current password in place. No encryption
			// happens on this path.
			String c_BIDPwd = (String)actiondata.getSessionData(this.stSrcAppName + "m_strAccPwd");
	        if (c_BIDPwd == null || c_BIDPwd.isEmpty() || c_BIDPwd.equals("@null") ) {
	        	c_BIDPwd = (String)actiondata.getSessionData("m_strAccPwd");
	        	if (c_BIDPwd == null || c_BIDPwd.isEmpty()) {
	        		c_BIDPwd = "";
	        	} 
	        } 
			actiondata.setSessionData("m_strAccPwd",  c_BIDPwd);
			this.sb.append("m_strAccPwd[" + (c_BIDPwd.isEmpty() ? "" : "****") +"],");
			
			// Same pattern for the plain password copy: the prefixed value first, otherwise the
			// current unprefixed value is kept.
			String c_BIDPwdNum = (String)actiondata.getSessionData(this.stSrcAppName + "m_strAccPwdNum");
	        if (c_BIDPwdNum == null || c_BIDPwdNum.isEmpty() || c_BIDPwdNum.equals("@null") ) {
	        	c_BIDPwdNum = (String)actiondata.getSessionData("m_strAccPwdNum");
	        	if (c_BIDPwdNum == null || c_BIDPwdNum.isEmpty()) {
	        		c_BIDPwdNum = "";
	        	} 
	        } 
			actiondata.setSessionData("m_strAccPwdNum",  c_BIDPwdNum);
			this.sb.append("m_strAccPwdNum[" + (c_BIDPwdNum.isEmpty() ? "" : "****") +"],");
			
			// Same pattern for the customer number: the prefixed value first, otherwise the
			// current unprefixed value is kept.
			String c_SID = (String)actiondata.getSessionData(this.stSrcAppName + "m_strCustomNum");
	        if (c_SID == null || c_SID.isEmpty() || c_SID.equals("@null")) {
	        	c_SID = (String)actiondata.getSessionData("m_strCustomNum");
	        	if (c_SID == null || c_SID.isEmpty()) {
	        		c_SID = "";
	        	} 
	        } 
			actiondata.setSessionData("m_strCustomNum",  c_SID);
			this.sb.append("m_strCustomNum[" + c_SID +"],");
			
			String c_SecYN = (String)actiondata.getSessionData(this.stSrcAppName + "m_strAccreditFlag");
	        if (c_SecYN == null || c_SecYN.isEmpty() || c_SecYN.equals("@null")) {
	        	c_SecYN = "";
	        } 
			actiondata.setSessionData("m_strAccreditFlag",  c_SecYN);
			this.sb.append("m_strAccreditFlag[" + c_SecYN +"],");
			
			String m_strCallInQ = (String)actiondata.getSessionData(this.stSrcAppName + "m_strCallInQ");
	        if (m_strCallInQ == null || m_strCallInQ.isEmpty() || m_strCallInQ.equals("@null")) {
	        	m_strCallInQ = "";
	        } 
			actiondata.setSessionData("m_strCallInQ",  m_strCallInQ);
			this.sb.append("m_strCallInQ[" + m_strCallInQ +"],");
			
			String m_strProcSect = (String)actiondata.getSessionData(this.stSrcAppName + "m_strProcSect");
	        if (m_strProcSect == null || m_strProcSect.isEmpty() || m_strProcSect.equals("@null")) {
	        	m_strProcSect = "";
	        } 
			actiondata.setSessionData("m_strProcSect",  m_strProcSect);
			this.sb.append("m_strProcSect[" + m_strProcSect +"],");
			
			String m_strCustSect = (String)actiondata.getSessionData(this.stSrcAppName + "m_strCustSect");
	        if (m_strCustSect == null || m_strCustSect.isEmpty() || m_strCustSect.equals("@null")) {
	        	m_strCustSect = "";
	        } 
			actiondata.setSessionData("m_strCustSect",  m_strCustSect);
			this.sb.append("m_strCustSect[" + m_strCustSect +"],");
			
			String m_strPwdErrCnt = (String)actiondata.getSessionData(this.stSrcAppName + "m_strPwdErrCnt");
	        if (m_strPwdErrCnt == null || m_strPwdErrCnt.isEmpty() || m_strPwdErrCnt.equals("@null")) {
	        	m_strPwdErrCnt = "";
	        } 
			actiondata.setSessionData("m_strPwdErrCnt",  m_strPwdErrCnt);
			this.sb.append("m_strPwdErrCnt[" + m_strPwdErrCnt +"],");
			
			String m_strAccountType = (String)actiondata.getSessionData(this.stSrcAppName + "m_strAccountType");
	        if (m_strAccountType == null || m_strAccountType.isEmpty() || m_strAccountType.equals("@null")) {
	        	m_strAccountType = "";
	        } 
			actiondata.setSessionData("m_strAccountType",  m_strAccountType);
			this.sb.append("m_strAccountType[" + m_strAccountType +"],");
			
			String m_strAccountSect = (String)actiondata.getSessionData(this.stSrcAppName + "m_strAccountSect");
	        if (m_strAccountSect == null || m_strAccountSect.isEmpty() || m_strAccountSect.equals("@null")) {
	        	m_strAccountSect = "";
	        } 
			actiondata.setSessionData("m_strAccountSect",  m_strAccountSect);
			this.sb.append("m_strAccountSect[" + m_strAccountSect +"],");
			
			String m_strAgtType = (String)actiondata.getSessionData(this.stSrcAppName + "m_strAgtType");
	        if (m_strAgtType == null || m_strAgtType.isEmpty() || m_strAgtType.equals("@null")) {
	        	m_strAgtType = "";
	        } 
			actiondata.setSessionData("m_strAgtType",  m_strAgtType);
			this.sb.append("m_strAgtType[" + m_strAgtType +"],");
			
			String m_isRPlayFlag = (String)actiondata.getSessionData(this.stSrcAppName + "m_iSRPlayFlag");
	        if (m_isRPlayFlag == null || m_isRPlayFlag.isEmpty() || m_isRPlayFlag.equals("@null")) {
	        	m_isRPlayFlag = "";
	        } 
			actiondata.setSessionData("m_iSRPlayFlag",  m_isRPlayFlag);
			this.sb.append("m_iSRPlayFlag[" + m_isRPlayFlag +"],");
			
			String m_iOrderPwdFlag = (String)actiondata.getSessionData(this.stSrcAppName + "m_iOrderPwdFlag");
	        if (m_iOrderPwdFlag == null || m_iOrderPwdFlag.isEmpty() || m_iOrderPwdFlag.equals("@null") ) {
	        	m_iOrderPwdFlag = "";
	        } 
			actiondata.setSessionData("m_iOrderPwdFlag",  m_iOrderPwdFlag);
			this.sb.append("m_iOrderPwdFlag[" + m_iOrderPwdFlag +"],");
		}

			// CV1 to CV10 are handled on both paths and added to the summary log. On the
			// positional path the prefix is empty, so each CV variable is only normalized in
			// place.
			String CV1 = (String)actiondata.getSessionData(this.stSrcAppName + "CV1");
	        if (CV1 == null || CV1.isEmpty() || CV1.equals("@null")) {
	        	CV1 = "";
	        } 
			actiondata.setSessionData("CV1",  CV1);
			this.sb.append("CV1[" + CV1 +"],");
			
			String CV2 = (String)actiondata.getSessionData(this.stSrcAppName + "CV2");
	        if (CV2 == null || CV2.isEmpty() || CV2.equals("@null") ) {
	        	CV2 = "";
	        } 
			actiondata.setSessionData("CV2",  CV2);
			this.sb.append("CV2[" + CV2 +"],");
			
			String CV3 = (String)actiondata.getSessionData(this.stSrcAppName + "CV3");
	        if (CV3 == null || CV3.isEmpty() || CV3.equals("@null")) {
	        	CV3 = "";
	        } 
			actiondata.setSessionData("CV3",  CV3);
			this.sb.append("CV3[" + CV3 +"],");
			
			String CV4 = (String)actiondata.getSessionData(this.stSrcAppName + "CV4");
	        if (CV4 == null || CV4.isEmpty() || CV4.equals("@null")) {
	        	CV4 = "";
	        } 
			actiondata.setSessionData("CV4",  CV4);
			this.sb.append("CV4[" + CV4 +"],");
			
			String CV5 = (String)actiondata.getSessionData(this.stSrcAppName + "CV5");
	        if (CV5 == null || CV5.isEmpty() || CV5.equals("@null")) {
	        	CV5 = "";
	        } 
			actiondata.setSessionData("CV5",  CV5);
			this.sb.append("CV5[" + CV5 +"],");
			
			String CV6 = (String)actiondata.getSessionData(this.stSrcAppName + "CV6");
	        if (CV6 == null || CV6.isEmpty() || CV6.equals("@null")) {
	        	CV6 = "";
	        } 
			actiondata.setSessionData("CV6",  CV6);
			this.sb.append("CV6[" + CV6 +"],");
			
			String CV7 = (String)actiondata.getSessionData(this.stSrcAppName + "CV7");
	        if (CV7 == null || CV7.isEmpty() || CV7.equals("@null")) {
	        	CV7 = "";
	        } 
			actiondata.setSessionData("CV7",  CV7);
			this.sb.append("CV7[" + CV7 +"],");
			
			String CV8 = (String)actiondata.getSessionData(this.stSrcAppName + "CV8");
	        if (CV8 == null || CV8.isEmpty() || CV8.equals("@null")) {
	        	CV8 = "";
	        } 
			actiondata.setSessionData("CV8",  CV8);
			this.sb.append("CV8[" + CV8 +"],");
			
			String CV9 = (String)actiondata.getSessionData(this.stSrcAppName + "CV9");
	        if (CV9 == null || CV9.isEmpty() || CV9.equals("@null")) {
	        	CV9 = "";
	        } 
			actiondata.setSessionData("CV9",  CV9);
			this.sb.append("CV9[" + CV9 +"],");
			
			String CV10 = (String)actiondata.getSessionData(this.stSrcAppName + "CV10");
	        if (CV10 == null || CV10.isEmpty() || CV10.equals("@null")) {
	        	CV10 = "";
	        } 
	        
	        // Drops the first two characters of CV10: "AB12345" gives "12345", "AB" gives "", and
	        // anything shorter than two characters also gives "".
	        String m_strCustID = "";
	        if (CV10.length() >= 2) {
	        	m_strCustID = CV10.substring(2);
	        }
			actiondata.setSessionData("m_strCustID",  m_strCustID);
			
			actiondata.setSessionData("CV10",  CV10);
			this.sb.append("CV10[" + CV10 +"],");
			this.sb.append("m_strCustID[" + m_strCustID +"]");
		// Runs after every value above is set, so a key in the properties file overwrites a
		// session value of the same name. It also appends to sb, and if loading fails the
		// exception skips the summary log and is logged by the catch instead.
		getSessionFromINI(actiondata);
		logwrite.write("2", "0", callkey, LogInfo, ani, sb.toString());
		logwrite.standWrite(callkey, LogInfo, ani, "--------------> isiArsLib Date [" + date + "] , Ver ["+ version +"]");
		}catch(Exception e){
			// sw is recreated on each call, so the logged text holds only this call's stack trace.
			e.printStackTrace(pw);
			logwrite.write("2", "3", callkey, LogInfo, ani, sw.toString());
		}
	}
	
	/**
	 * Returns true without any lookup when CV1 is null, empty or a single character. Otherwise it
	 * asks the database whether today is marked as a holiday for the group derived from CV1, and
	 * falls back to the holiday INI file when the connection fails. Any exception returns false.
	 */
	private boolean checkHoliday(String CV1) {
		try {
			if (CV1 == null || CV1.isEmpty() || CV1.length() == 1) {
				return true;
			} else {
				Hashtable dbTable = new Hashtable();
				
				dbObject = new DBConnectOracle("search");
				
				String sql = "";
				String isHoliday = "";
				
				java.util.Date today = new java.util.Date();
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
	            String strToday = format.format(today);				

	            // Without a connection, the holiday INI file is read with the four-digit year as
	            // section and month plus day as key, and any non-empty value means a holiday.
	            if (!dbObject.isConnected()) {
	            	logwrite.write("2", "0", callkey, LogInfo, ani, "DB CONNECTION FAIL !! ["+ dbObject.getConnErrString() +"]");
	    			String holidayINIpath = pr.getValue("INI_HOLIDAY_PATH");
	    			IniFileProcess ini = new IniFileProcess(holidayINIpath);
	    			
	    			String value = ini.GetProfileString(strToday.substring(0, 4), strToday.substring(4));
	    			if (value != null && !value.isEmpty()) {
	    				return true;
	    			} else {
	    				return false;
	    			}
	            }
				
				// The first character of CV1 is dropped before the prefix mapping, so CV1 must
				// carry one leading character ahead of the number.
				CV1 = CV1.substring(1);
				sql = "SELECT * FROM TB_HOLIDAY_INFO WHERE TO_CHAR(DUTY_DATE , 'yyyymmdd') = "+strToday+ 
				" AND GROUP_ID = '"+getInboundNum(CV1)+"'";
				
				dbTable = dbObject.doExcuteQuery(sql);
				
				// An empty result only logs here and then reads a null flag, which returns false.
				// A null result makes the following get throw, and the catch returns false.
				if (dbTable == null || dbTable.isEmpty()) {
					logwrite.write("2", "0", callkey, LogInfo, ani, "DB Return Hashtable NULL !! ");
				}
				
				// The holiday flag is read from the result entry keyed "R0C6"; "Y" in any letter
				// case means a holiday.
				isHoliday = (String)dbTable.get("R0C6");
				
				if (isHoliday == null || isHoliday.isEmpty() ) {
					logwrite.write("2", "0", callkey, LogInfo, ani, "DB HOLI_YN IS NULL !! ");
					return false;
				} else if (isHoliday.equalsIgnoreCase("Y")) {
					logwrite.write("2", "0", callkey, LogInfo, ani,  strToday + " HOLIDAY !!");
					return true;
				} else {
					logwrite.write("2", "0", callkey, LogInfo, ani, strToday + " NOT HOLIDAY !!");
					return false;
				}
			}	
		} catch (Exception e) {
			// Any failure, database or file, counts as not a holiday.
			return false;
		}
	}	
	
	/**
	 * Maps a number prefix to a group id by checking prefixes in order, so the first match wins
	 * and several prefixes share one group. Forms with and without a leading "02-" map to the same
	 * group. An unmatched value returns "", and the query then uses an empty GROUP_ID.
	 */
	private String getInboundNum(String CV1) 
	{
		if (CV1.startsWith("1588-9200") || CV1.startsWith("1588-9300") || CV1.startsWith("1644-9200") || CV1.startsWith("1644-9300") || CV1.startsWith("1577-9301") ||
			CV1.startsWith("1588-6800") || CV1.startsWith("1588-3322") || CV1.startsWith("B")) {
			return "1588-6800";			
		} else if (CV1.startsWith("1577-9300")) {
			return "1577-9300";
		} else if (CV1.startsWith("1577-4600")) {
			return "1577-4600";
		} else if (CV1.startsWith("1588-7400")) {
			return "1588-7400";
		} else if (CV1.startsWith("3774-2000") || CV1.startsWith("02-3774-2000")) {
			return "3774-2000";
		} else if (CV1.startsWith("3774-7000") || CV1.startsWith("02-3774-7000")) {
			return "3774-7000";
		} else if (CV1.startsWith("3774-1700") || CV1.startsWith("02-3774-1700")) {
			return "3774-1700";
		} else if (CV1.startsWith("080-396-0026")) {
			return "080-396-0026";                   
		} else if (CV1.startsWith("080-555-9200")) {
			return "080-555-9200";
		} else if (CV1.startsWith("080-234-9300")) {
			return "080-234-9300";
		} else if (CV1.startsWith("1544-5533")) {
			return "1544-5533";	
		} else if (CV1.startsWith("1644-3322")) {
			return "1644-3322";			
		} else if (CV1.startsWith("500-0622") || CV1.startsWith("02-500-0622")) {
			return "500-0622";			
		} else if (CV1.startsWith("1599-3322")) {
			return "1599-3322";			
		} else if (CV1.startsWith("B")) {
			return "1588-6800";			
		} else {
			return "";
		}
	}
	
	// Runs the external encryptor and returns the first line it prints
public String callEncryptPwd(String password) {
		
		// The command runs from a fixed path, and the password is passed as a single argument
		// through an array, so no shell splits it.
		String[] command={ "C:\\isiArsLib\\dll\\isiArsEzPwd.exe", password };
        BufferedReader br=null;
        Runtime runtime=Runtime.getRuntime(); Process process=null;
        String line = "";
 
        try {            
            process=runtime.exec(command);
            // Waits for the process to exit before reading its output, then takes only the first
            // line as the result.
            process.waitFor();
            br=new BufferedReader(new InputStreamReader(process.getInputStream()));
            line = br.readLine();
            if ( line == null ) {
            	line = "";
            }
        }catch(Exception e){
            // On any failure the error is printed to standard output and the method returns "" or
            // whatever line was read before the failure.
            System.out.println(e.toString());
            
        }finally{
            if(runtime!=null)
            runtime=null;
            if(process!=null)
            try{
                // Closes the process streams and ends the process whether or not the run
                // succeeded; errors during cleanup are ignored.
                process.getInputStream().close();
                process.getErrorStream().close();
                process.destroy();
            }catch(Exception e){
                
            }
            if(process!=null)
            process=null;
            if(br!=null)
            try{
                br.close();
            }catch(Exception e){
                
            }
        }
        return line;
	}
	
	@SuppressWarnings({ "resource", "rawtypes" })
	private void getSessionFromINI(ActionElementData actionData) throws Exception
	{
		// The file is parsed as Java properties, one key=value per line, even though its path key
		// says INI. A read failure is thrown on to doAction.
		Properties tempProperties = new Properties();
		
		FileInputStream in = null;
		try {
			in = new FileInputStream(iniPath);
			tempProperties.load(in);
			in.close();
		}
		
		catch (Exception e) {
			throw e;
		}
		finally{
			if (in != null) in.close();
			in = null;
		}
		
		Set keySet = null;
		Iterator iter = null;
		keySet = tempProperties.keySet();
		iter = keySet.iterator();
		// Properties is a hashtable, so keys arrive in no set order and their order in the log can
		// vary between runs.
		while (iter.hasNext()) {

			String key = (String) iter.next();
			String value = tempProperties.getProperty(key);				
			
			if (value == null) {
				value = "";
			}
			
			// Trims the value, then removes all tabs: " a\tb " becomes "ab". The result is set as
			// a session variable under the file's key.
			value=value.trim();
			value=value.replaceAll("\t", "");
			sb.append(key + "[" + value + "]");
			actionData.setSessionData(key, value);
		}
        keySet = null;
		iter = null;
	}
	
	@SuppressWarnings("unused")
	public boolean holidayCheck(String stAppName){
		Calendar cal = Calendar.getInstance();
		int k = cal.get(Calendar.DAY_OF_WEEK);
		String year = String.valueOf(cal.get(Calendar.YEAR));
		String month = String.format("%02d", cal.get(Calendar.MONTH) + 1);
		String day = String.format("%02d", cal.get(Calendar.DATE));
		String ini_result = "";
		try {
			IniFileProcess ini = new IniFileProcess(pr.getValue("INI_HOLIDAY_PATH"));
			ini_result = ini.GetProfileString(year, month + day);
			logwrite.write("1", "0", callkey, LogInfo, ani, "[CURRENT_DATE:"+year +"-"+month+"-"+day+",DAY_NAME : "+ini_result+"]");
	
			if(ini_result!=null && !ini_result.isEmpty() ){
	                	return true;
			}else{
	                	return false;
			}
	
		} catch (IOException e) {
			e.printStackTrace(pw);
			logwrite.write("1", "3", callkey, LogInfo, ani, e.toString());
			
		} catch (Exception e) {
			e.printStackTrace(pw);
			logwrite.write("1", "3", callkey, LogInfo, ani, e.toString());
		}
		return false;
	}

	/**
	 * Nothing is prepared at application start; all setup happens per call in doAction.
	 */
	public void onStartApplication(ApplicationStartAPI arg0) throws AudiumException {
	}
}
