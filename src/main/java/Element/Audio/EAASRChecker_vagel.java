/*
 * Sends a recorded wav file to a speech-recognition client and routes the call by its RESULT code.
 * doDecision reads the call key, caller number and service code from session data for logging. It
 * then reads the wavPath and asrMode settings and forces the mode into the allowed set.
 * checkWavFile joins ASR_HOME with the path and calls ASRClient_vagle.asrRequest. Whatever comes
 * back, six session keys are written before the exit is chosen, and only a RESULT of "0" leads to
 * success.
 */
package Element.Audio;

import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.DecisionElementConfig;
import com.isiClient.ASRClient_vagle;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class EAASRChecker_vagel  extends DecisionElementBase    implements ElementInterface{

	public final String getElementName() { return "EAASRChecker_vagel"; }
    public final String getDisplayFolderName() { return "Audio"; }
    public final String getDescription() { return ""; } 
    
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";
    private static final String TYPE_JONGMOK_CODE = "jongMokCode";
    private static final String WAVE_PATH = "wavPath";
    private static final String ASR_MODE = "asrMode";
    
   	
    public final Setting[] getSettings() throws ElementException
    {
		Setting[] settingArray = new Setting[2];
		
        // Both settings are plain strings; asrMode is checked at run time rather than restricted
        // here.
        settingArray[0] = new Setting(WAVE_PATH, WAVE_PATH, "wav 파일   입력", true, true, true,Setting.SETTING_TYPE_STRING);
        settingArray[1] = new Setting(ASR_MODE, ASR_MODE, "음성인식 모드 0,1,2,23", true, true, true,Setting.SETTING_TYPE_STRING);
        return settingArray;
    }
	public ExitState[] getExitStates() throws ElementException {
		ExitState[] exitStateArray = new ExitState[2];
		
		exitStateArray[0] = new ExitState(SUCCESS, SUCCESS, SUCCESS);
		exitStateArray[1] = new ExitState(FAIL, FAIL, FAIL);
		
		return exitStateArray;
	}
	public String doDecision(String name, DecisionElementData decisionData){
	    PropertyRead pr = null;
	    LogWriter lw = null;
	    StringWriter sw;
	    PrintWriter pw;    
	    String svcCode;
	    String LogInfo = null;
		pr = new PropertyRead();
	    lw = new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
			    
	    DecisionElementConfig config = decisionData.getDecisionElementConfig();
			    
	    String callkey="";
		String ani="";
		
		try {
			callkey=(String) decisionData.getSessionData("m_strCallkey");
			if(callkey==null) callkey="";
			ani=(String) decisionData.getSessionData("m_strAnyNum");
			if(ani==null) ani="";
			svcCode	= (String) decisionData.getSessionData("m_strSvcCode");
			if(svcCode == null) svcCode="";
			LogInfo = decisionData.getApplicationName()+"["+svcCode+"], "+ decisionData.getCurrentElement();
			
			String wavFile;
			String strMode;
			wavFile		= "";
			strMode		= "";
			wavFile	    = config.getSettingValue(WAVE_PATH, decisionData);
			strMode	    = config.getSettingValue(ASR_MODE, decisionData);
			// Any mode outside "0", "1", "2" and "23" becomes "1". For example, "3" or a null
			// setting is sent as "1".
			if(strMode == null || !(strMode.equals("0")||strMode.equals("1")||strMode.equals("2")||strMode.equals("23"))){strMode = "1";}
	 
			// "-100" stays the result when the map is empty and is also what checkWavFile returns
			// without ASR_HOME. The other fields default to empty strings.
			String strResult= "-100";
			String strRecg	= "";
			String strScore	= "";
			String strCode  = "";
			String strTask	= "";
			String strFileSize = "";
			Hashtable<String,String> ht = checkWavFile(callkey, ani,strMode,wavFile, pr, lw, LogInfo);
            // The whole returned map is logged before any key is read, so every raw client field
            // appears in the log.
            lw.write("2","0",callkey,LogInfo,ani, "checkWavFile RESULT:"+ht.toString());
			if(ht.isEmpty() == false)
			{
			    strResult = (String) ht.get("RESULT");
			    
                
			    // The recognition fields are copied only for RESULT "0", and any key the client
			    // omitted is stored as null.
			    if(strResult != null && strResult.equals("0"))
			    {
			       strRecg	= (String) ht.get("RECG");
			       strScore	= (String) ht.get("SCORE");
			       strCode	= (String) ht.get("CODE");
			       strTask  = (String) ht.get("TASK");
			       strFileSize = (String) ht.get("FILE_SIZE");
			    }
			}
            // These keys are written on both outcomes, so on failure RECG, SCORE, CODE, TASK and
            // FILE_SIZE are empty strings and RESULT holds the failure code, or null if the key
            // was absent.
            decisionData.setSessionData("RESULT", strResult);
            decisionData.setSessionData("SCORE", strScore);
            decisionData.setSessionData("TASK", strTask);
            decisionData.setSessionData("RECG",  strRecg);
            decisionData.setSessionData("CODE",  strCode);
            decisionData.setSessionData("FILE_SIZE", strFileSize);
			// The exit follows the stored RESULT: any value other than "0", or null, exits through
			// FAIL.
			if(strResult == null || !strResult.equals("0"))
			{
				return FAIL;
			}
		   
		} catch(Exception e){
	         e.printStackTrace(pw);
	         lw.write("1", "3",callkey,LogInfo,ani, sw.toString());
	         return FAIL;
	    }
		return SUCCESS;	  
	}
	/**
	 * The path is joined without a separator, and the mode goes out as strType. Without ASR_HOME,
	 * the returned map holds only RESULT "-100", which doDecision routes to FAIL.
	 */
	private Hashtable<String,String> checkWavFile(String callkey, String ani,String strType,String strARSFile, PropertyRead pr, LogWriter lw, String LogInfo) throws Exception{
	
		String strASRPath = pr.getValue("ASR_HOME");
		if(strASRPath != null && !strASRPath.isEmpty()){
			
			 lw.write("2","0",callkey,LogInfo,ani,"ASR type : "+strType+", Write-Path:"+strASRPath+strARSFile);
			File f = new File(strASRPath+strARSFile);
			if(!f.exists()) f.mkdirs();
			
			ASRClient_vagle asrClient = new ASRClient_vagle();
		    @SuppressWarnings("unchecked")
		    Hashtable<String, String> ht = asrClient.asrRequest(callkey,ani , LogInfo,strType, strASRPath+strARSFile);
			
			return ht;
		}else{
            lw.write("2","0",callkey,LogInfo,ani,"ASR path is null!!!");
        	@SuppressWarnings("unchecked")
			Hashtable<String, String> htTemp = new Hashtable();
			htTemp.put("RESULT", "-100");
			return htTemp;
		}
	}

    public static void main(String[] args) {
    
    }

}
