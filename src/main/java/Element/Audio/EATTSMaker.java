/*
 * Decision element that speaks a configured text. doDecision reads the call key, caller number,
 * service code and media server from session data and hands the Ment setting to makeWav. makeWav
 * creates a dated folder under TTS_Home and has VWTtsClient write the wav there. A made file's
 * path goes into element data "value" with the success exit; a missing setting, failed synthesis
 * or exception falls back to a silence file under \ERROR\ and the fail exit.
 */
package Element.Audio;

import com.audium.server.AudiumException;
import com.audium.server.session.DecisionElementData;
import com.audium.server.voiceElement.DecisionElementBase;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.ExitState;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.DecisionElementConfig;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;
import com.isiClient.VWTtsClient;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class EATTSMaker extends DecisionElementBase implements ElementInterface {
	    
    /**
     * Exit state names; getExitStates registers both, and doDecision must return one of them
     * exactly.
     */
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";
	
    public final String getElementName() {
        return "EATTSMaker";
    }

    public final String getDisplayFolderName() {
        return "Audio";
    }

    public final String getDescription() {
        return "TTS to wav file Generator";
    }

    /**
     * Ment holds the text sent to TTS; doDecision attempts synthesis only when the config contains
     * this setting.
     */
    public final Setting[] getSettings() throws ElementException {
        Setting[] settingArray = new Setting[1];
        settingArray[0] = new Setting("Ment", "Ment", "TTS String 입력", true, true, true,
                Setting.SETTING_TYPE_STRING);
        return settingArray;
    }

    public ExitState[] getExitStates() throws ElementException {
        ExitState[] exitStateArray = new ExitState[2];
        exitStateArray[0] = new ExitState(SUCCESS, SUCCESS, SUCCESS);
        exitStateArray[1] = new ExitState(FAIL, FAIL, FAIL);
        return exitStateArray;
    }
    
    public String doDecision(String name,DecisionElementData decisionData) throws AudiumException { 
    	PropertyRead pr = null;
    	LogWriter lw = null;
    	/* variables for exception string*/
    	StringWriter sw;
    	PrintWriter pw;
    	String LogInfo ;
    	String svcCode;
    	pr = new PropertyRead();
    	lw = new LogWriter();
    	sw = new StringWriter();
		pw = new PrintWriter(sw);

        DecisionElementConfig config = decisionData.getDecisionElementConfig();
    
    	svcCode = (String)decisionData.getSessionData("m_strSvcCode");
    	if (svcCode == null)
    	{
    		svcCode = "";    
    	}
    	    	
    	LogInfo = decisionData.getApplicationName() + "[" + svcCode + "], " + decisionData.getCurrentElement();
    	
    	// Both start as empty strings, not null, because the catch block logs them even when
    	// reading session data throws.
    	String callkey = "";
    	String ani = "" ;
      	// get Media Path
       	String strMediaServer = (String)decisionData.getSessionData("m_MediaServer");
        if (strMediaServer == null)
        	strMediaServer = "";    

        try {
        	callkey = (String)decisionData.getSessionData("m_strCallkey");
        	if (callkey == null)
        	{
        		callkey = "";    
        	}

        	ani = (String)decisionData.getSessionData("m_strAnyNum");
        	if (ani == null)
        	{
        		ani = "";
        	}
        	
            // Without a Ment setting, or when makeWav returns empty, control falls through to the
            // shared failure path below.
            if (config.containsSetting("Ment")) {
               	String strElementName = decisionData.getCurrentElement();
                if (strElementName == null)
                	strElementName = "";    
            	
            	String strTTS = config.getSettingValue("Ment", decisionData);
            	String result = makeWav(callkey, ani, strElementName, strTTS, pr, lw, LogInfo, svcCode);
            	if (!result.isEmpty())
	    		{
	            	lw.write("2","0",callkey,LogInfo,ani,	"[TTS Ment : [" + strTTS + 
	            	"][Play : " + strMediaServer + "\\" + result+"]");

	            	// result is relative to TTS_Home, e.g. <day>\A_103015123_K.wav, so the play
	            	// path is the media server root, then \TTS\, then that name.
	            	decisionData.setElementData("value", strMediaServer+"\\TTS\\"+result);
	                return SUCCESS;
	    		}
            }
        	lw.write("1","0",callkey,LogInfo,ani,"Making TTS File FAIL!! play -> "+"0000_silence0sec.wav]");
        	
        	// A silence file is set so the call flow still has something playable after a failed
        	// synthesis.
        	decisionData.setElementData("value", strMediaServer+"\\ERROR\\"+ "0000_silence0sec.wav");
        	return FAIL;
        
        } 
        catch (Exception e) 
    	{
        	// The stack trace is captured into sw so it can be logged as one string with the call
        	// key and caller number.
        	e.printStackTrace(pw);
        	lw.write("1","3",callkey,LogInfo,ani,sw.toString());
        	
        	decisionData.setElementData("value", strMediaServer+"\\ERROR\\"+ "0000_silence0sec.wav");
        	return FAIL;
        } 
  }
    
    /**
     * Returns "" when TTS_Home is unset or ttsRequestFile does not return 1, otherwise the file
     * name relative to TTS_Home.
     */
    private String makeWav(String callkey, String ani, String elementName, String strTTS, PropertyRead pr, LogWriter lw, String LogInfo, String svcCode)  throws Exception	
    {
	    String strTTSPath =  pr.getValue("TTS_Home");
	  
	   	if (strTTSPath == null)
		{
	  	   	lw.write("1","0",callkey,LogInfo,ani,"TTS path is null!!!");
	  	   	return "";
	  	}
	  	
	  	Calendar cal = Calendar.getInstance();
	  	Date date = new Date(cal.getTimeInMillis());
	  	String dt1 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(date);
	  	String dt2 = new SimpleDateFormat("HHmmssSSS", Locale.getDefault()).format(date);
	  	// Day folder, caller number, time to milliseconds and call key make each file name
	  	// distinct within a call; e.g. ani A, callkey K at 10:30:15.123 give
	  	// <day>\A_103015123_K.wav.
	  	String strFileName = dt1 + "\\" + ani + "_" + dt2 +"_"+ callkey + ".wav";
	
	  	lw.write("1","0",callkey,LogInfo,ani,"TTS String : "+strTTS + ", Write-Path:" + strTTSPath + strFileName);
	  
	  	// Make Directory
	  	File dir = new File(strTTSPath + dt1);
	  	if (!dir.exists())
	  	  	dir.mkdirs();
	  
	  	VWTtsClient tts = new VWTtsClient(callkey, svcCode, ani);
	  	int result = tts.ttsRequestFile(strTTS, strFileName);
	  	// Only a result of 1 counts as success; any other value makes doDecision take the failure
	  	// path.
	  	if (result == 1)
	  		return strFileName;
	  	else
	  		return "";
    }
}
