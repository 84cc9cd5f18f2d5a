/*
 * Picks an error prompt for the current call from the error code in session data.
 * FindErrorCodeFile looks for "<code>.wav" in the directory named by the INI_ERROR_MENT_PATH
 * property using ArsLib.SearchFile. It returns the file name if found and an empty string
 * otherwise. doDecision then sets element data "value" to the media server path plus "\ERROR\"
 * plus that name and exits success, or to "@null" and exits fail.
 */
package Element.Audio;

import com.audium.server.AudiumException;
import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.isiClient.ArsLib;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.PrintWriter;
import java.io.StringWriter;

public class EAPlayHostErrorMent  extends DecisionElementBase    implements ElementInterface{

	public final String getElementName() { return "EAPlayHostErrorMent"; }
    public final String getDisplayFolderName() { return "Audio"; }
    public final String getDescription() { return "play error ment by error code"; }
    
    
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";

    /**
     * Returning null declares no settings, and all inputs come from session data and properties.
     */
    public final Setting[] getSettings() throws ElementException {		
        return null;
    }  
    public ExitState[] getExitStates() throws ElementException {
        ExitState[] exitStateArray = new ExitState[2];
        exitStateArray[0] = new ExitState(SUCCESS, SUCCESS, SUCCESS);
        exitStateArray[1] = new ExitState(FAIL, FAIL, FAIL);
        return exitStateArray;
    }
    
    public String doDecision(String name, DecisionElementData decisionData)throws AudiumException {
	    PropertyRead pr = null;
	    LogWriter lw = null;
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
		
		// These session reads sit before the try, so the catch below does not cover them.
		svcCode	= (String) decisionData.getSessionData("m_strSvcCode");
		if(svcCode == null) svcCode="";
		LogInfo = decisionData.getApplicationName()+"["+svcCode+"], "+ decisionData.getCurrentElement();
		callkey=(String) decisionData.getSessionData("m_strCallkey");
		if(callkey==null) callkey="";
		ani=(String) decisionData.getSessionData("m_strAnyNum");
		if(ani==null) ani="";
		
		try {
		    String strErrCode = "";
			strErrCode = (String) decisionData.getSessionData("m_strErrCode");
			if(strErrCode==null) strErrCode="";
			String strMediaServer = (String) decisionData.getSessionData("m_MediaServer");

		    String strMentFile = "";
		    // strMentFile goes in as "" and comes back unchanged when nothing is found, so an
		    // empty result means no prompt.
		    strMentFile = FindErrorCodeFile(strErrCode,strMediaServer,strMentFile, pr, lw, callkey, ani, LogInfo);

        	if(strMentFile.isEmpty() == false)
        	{
                lw.write("1","0",callkey,LogInfo,ani, "[ErrorPlayMent : "+strMediaServer+"\\ERROR\\"+strMentFile+"]");
                // For error code E100 and media server M, the stored value is "M\ERROR\E100.wav".
                // The search directory from the property is not part of this value.
                decisionData.setElementData("value", strMediaServer +"\\ERROR\\"+strMentFile);
        	    return SUCCESS;
        	}
        	else
        	{
                lw.write("1","0",callkey,LogInfo,ani, "[ErrorPlayMent : ErrorCode="+strErrCode+", FoundFail!!]");
                // "@null" is stored as the value so the element data still holds a string when no
                // prompt file exists.
                decisionData.setElementData("value", "@null");
                return FAIL;
        	}
        
        } catch(Exception e) {
	         e.printStackTrace(pw);
	         lw.write("1", "3",callkey,LogInfo,ani, sw.toString());
			return FAIL;
	    }		
	}
	/**
	 * A null or empty code skips the property lookup and search entirely and returns strMentFile
	 * as given. Only the bare file name is returned, and the caller adds the media server prefix.
	 */
	private String FindErrorCodeFile(String strErrCode, String strMediaServer, String strMentFile, PropertyRead pr, LogWriter lw, String callkey, String ani, String LogInfo) throws Exception{
        if(strErrCode != null && !strErrCode.isEmpty()){            
            String strErrCodeFile = strErrCode+".wav";
            
            String strPath = pr.getValue("INI_ERROR_MENT_PATH");
            lw.write("2","0",callkey,LogInfo,ani, "[ErrorCode : "+strErrCodeFile+", PATH:"+strPath+", MediaServer"+strMediaServer+"]");

            ArsLib lib = new ArsLib();           
            boolean isFound = lib.SearchFile(strPath,strErrCodeFile);
            if(isFound)
            {
                strMentFile = strErrCodeFile;
            }
        }
        return strMentFile;
	}
	        
    public static void main(String[] args) {
    }
}
