/*
 * Decides the call path from a speech-recognition check on a recorded wav file. doDecision reads
 * the call key, caller number and service code from session data to build a log prefix. It then
 * reads the wavPath and type settings and maps type to a request code. checkWavFile prefixes the
 * ASR_HOME property to the path and passes it to ASRClient.asrRequest. The returned map's RETURN
 * value picks the success or fail exit, and the recognition fields go into session data for later
 * elements.
 */
package Element.Audio;

import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.DecisionElementConfig;
import com.isiClient.ASRClient;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

public class EAASRChecker  extends DecisionElementBase    implements ElementInterface{

	public final String getElementName() { return "EAASRChecker"; }
    public final String getDisplayFolderName() { return "Audio"; }
    public final String getDescription() { return "TTS to wav file Generator"; } 
    
    /**
     * These exit names are declared in getExitStates and returned by doDecision, so the two must
     * stay identical.
     */
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";
    private static final String TYPE = "type";
    private static final String TYPE_MENU = "menu";
    private static final String TYPE_JONGMOK_CODE = "jongMokCode";
    private static final String WAVE_PATH = "wavPath";
    
   	
    /**
     * Two settings: type, limited to the two listed values with menu as default, and wavPath, a
     * free string read at run time.
     */
    public final Setting[] getSettings() throws ElementException
    {
		Setting[] settingArray = new Setting[2];
		
		settingArray[0] = new Setting(TYPE, TYPE, "The method to be performed on the Param", true, true, false, new String[] {TYPE_MENU , TYPE_JONGMOK_CODE});
        settingArray[0].setDefaultValue(TYPE_MENU);
        settingArray[1] = new Setting(WAVE_PATH, WAVE_PATH, "wav 파일 경로 입력", true, true, true,Setting.SETTING_TYPE_STRING);
        return settingArray;
    }
	public ExitState[] getExitStates() throws ElementException {
		ExitState[] exitStateArray = new ExitState[2];
		
		exitStateArray[0] = new ExitState(SUCCESS, SUCCESS, SUCCESS);
		exitStateArray[1] = new ExitState(FAIL, FAIL, FAIL);
		
		return exitStateArray;
	}
	/**
	 * Every path through this method ends in a return of SUCCESS or FAIL, and the only success
	 * path is a RETURN of "1".
	 */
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
			// Missing session values become empty strings, so the log calls and the LogInfo prefix
			// get blanks instead of null.
			callkey=(String) decisionData.getSessionData("m_strCallkey");
			if(callkey==null) callkey="";
			ani=(String) decisionData.getSessionData("m_strAnyNum");
			if(ani==null) ani="";
			svcCode	= (String) decisionData.getSessionData("m_strSvcCode");
			if(svcCode == null) svcCode="";
			LogInfo = decisionData.getApplicationName()+"["+svcCode+"], "+ decisionData.getCurrentElement();
			
			String wavFile;
			String type;
			wavFile		= "";
			type		= "";
			wavFile	    = config.getSettingValue(WAVE_PATH, decisionData);
			type	    = config.getSettingValue(TYPE, decisionData);
	
			/*********************************************
			 *  Parameter Setting  
			 *********************************************/
			if(type.equals(TYPE_MENU))type  = "00000000";
		    else type  = "00000001";
			
			Hashtable<String,String> ht = checkWavFile(callkey, ani,type,wavFile, pr, lw, LogInfo);

			// An empty map means the client gave no fields at all, handled in the else branch as
			// result "-1".
			if(ht.isEmpty() == false)
			{
			    String strResult = (String) ht.get("RETURN");
			    
                lw.write("2","0",callkey,LogInfo,ani, "[result : "+strResult+"]");
			    // Only "1" counts as recognised. For example, a RETURN of "0" or a missing key
			    // goes to the failure block, with asr_result set to that value, possibly null.
			    if(strResult != null && strResult.equals("1"))
			    {
			        String strAlias	= (String) ht.get("SRALIAS");
			        String strScore	= (String) ht.get("SRSCORE");
			        String strWord	= (String) ht.get("SRWORD");
			        decisionData.setSessionData("asr_result", strResult);
			        decisionData.setSessionData("asr_alias", strAlias);
			        decisionData.setSessionData("asr_score", strScore);
			        decisionData.setSessionData("asr_word",  strWord);
			        return SUCCESS;
			    }
                // Blanking alias, score and word overwrites values a previous recognition in the
                // same session may have stored.
                decisionData.setSessionData("asr_result", strResult);
                decisionData.setSessionData("asr_alias", "");
                decisionData.setSessionData("asr_score", "");
                decisionData.setSessionData("asr_word",  "");
			    return FAIL;
			}else
            {           
                decisionData.setSessionData("asr_result", "-1");
                decisionData.setSessionData("asr_alias", "");
                decisionData.setSessionData("asr_score", "");
                decisionData.setSessionData("asr_word",  "");
                return FAIL;
            }
		} catch(Exception e){
	         e.printStackTrace(pw);
	         lw.write("1", "3",callkey,LogInfo,ani, sw.toString());
	    }
		return FAIL;	  
	}
	/**
	 * ASR_HOME and the setting are joined with no separator, so "/asr/" plus "rec/a.wav" gives
	 * "/asr/rec/a.wav". Without ASR_HOME, no request is made and a map with RETURN "-1" comes
	 * back, which doDecision routes to FAIL.
	 */
	private Hashtable<String,String> checkWavFile(String callkey, String ani,String strType,String strARSFile, PropertyRead pr, LogWriter lw, String LogInfo) throws Exception{


		String strASRPath = pr.getValue("ASR_HOME");
		if(strASRPath != null && !strASRPath.isEmpty()){
			
		    lw.write("2","0",callkey,LogInfo,ani,"ASR type : "+strType+", Write-Path:"+strASRPath+strARSFile);
			File f = new File(strASRPath+strARSFile);
			// If nothing exists at the joined path, mkdirs creates it and any missing parents as
			// directories before the client is called.
			if(!f.exists()) f.mkdirs();
			
			ASRClient asrClient = new ASRClient();
		    @SuppressWarnings("unchecked")
		    Hashtable<String, String> ht = asrClient.asrRequest(callkey,ani , LogInfo,strType, strASRPath+strARSFile);
			
			return ht;
		}else{
            lw.write("2","0",callkey,LogInfo,ani,"ASR path is null!!!");
        	@SuppressWarnings("unchecked")
			Hashtable<String, String> htTemp = new Hashtable();
			htTemp.put("RETURN", "-1");
			return htTemp;
		}
	}

    public static void main(String[] args) {
    
    }

}
