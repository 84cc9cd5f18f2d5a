/*
 * Audium voice decision element that turns a configured stock code into a spoken prompt.
 * doDecision reads the service code, call key, caller number and media server from session data,
 * asks ArsLib for the stock's name, and passes that name to makeWav, which has VWTtsClient write a
 * TTS wav file. The chosen audio path goes into element data "value". The exit is success when a
 * file was made, otherwise fail with a silence file. checkStockCodeVer, getTokenStr and
 * FindErrorCodeFile check code-list files and look up a prerecorded per-code wav, but doDecision
 * does not call them.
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
import com.isiClient.ArsLib;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;
import com.isiClient.VWTtsClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * StockCode File play Element
 * 
 */
public class EAPlayStockName extends DecisionElementBase implements ElementInterface {
    
    /**
     * Exit state names; getExitStates registers both, and doDecision must return one of them
     * exactly.
     */
    private static final String SUCCESS = "success";
    private static final String FAIL = "fail";

    public final String getElementName() {
        return "EAPlayStockName";
    }

    public final String getDisplayFolderName() {
        return "Audio";
    }

    public final String getDescription() {
        return "play error ment by error code";
    }

    public final Setting[] getSettings() throws ElementException {
        Setting[] settingArray = new Setting[1];
        settingArray[0] = new Setting("StockCode", "StockCode", "", true, true, true,
                Setting.SETTING_TYPE_STRING);
        return settingArray;
    }

    public ExitState[] getExitStates() throws ElementException {
        ExitState[] exitStateArray = new ExitState[2];
        exitStateArray[0] = new ExitState(SUCCESS, SUCCESS, SUCCESS);
        exitStateArray[1] = new ExitState(FAIL, FAIL, FAIL);
        return exitStateArray;
    }
    
    /**
     * Every path, exceptions included, writes a playable path into element data "value": the TTS
     * file under \TTS\ on success, or the silence file under \ERROR\ on failure.
     */
    public String doDecision(String name,DecisionElementData decisionData) throws AudiumException {
    	PropertyRead pr = null;
    	LogWriter lw = null;
    	ArsLib arslib;	
    	String callkey = null;
    	String ani = null;
    	/* variables for exception string*/
    	StringWriter sw;
    	PrintWriter pw;
    	/* log string */
    	String LogInfo ;
    	String svcCode;
    	pr = new PropertyRead();
    	lw = new LogWriter();
    	arslib = new ArsLib();
    	sw = new StringWriter();
		pw = new PrintWriter(sw);
        DecisionElementConfig config = decisionData.getDecisionElementConfig();
      	// get Media Path
       	String strMediaServer = (String)decisionData.getSessionData("m_MediaServer");

       	// Missing session values are replaced by empty strings, so the log prefix, the TTS request
       	// and the generated file name never contain null.
       	svcCode = (String)decisionData.getSessionData("m_strSvcCode");
    	if (svcCode == null)
    	{
    		svcCode = "";    
    	}
    	
    	// Prefix passed to every log write, built as application name, service code in brackets,
    	// then the current element, e.g. App[S1], Element1.
    	LogInfo = decisionData.getApplicationName() + "[" + svcCode + "], " + decisionData.getCurrentElement();
    	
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
        	       
           	// get stock code
           	String stStockCode = config.getSettingValue("StockCode", decisionData);
            if (stStockCode == null)
            	stStockCode = "";    

            // get current element name           	
           	String strElementName = decisionData.getCurrentElement();
            if (strElementName == null)
            	strElementName = "";    

           	// A return of "-1" is treated as no name found; the prompt then speaks a label with
           	// the raw code in brackets, so the caller still hears something.
           	String stockName = arslib.getStockName(stStockCode, callkey, ani, svcCode);
           	if (stockName.equals("-1"))
           	{
           		stockName  = "종목코드 ["+ stStockCode +"]";
           	}
           	
	        // An empty result means no TTS file was made: either TTS_Home is unset or the TTS
	        // request did not return 1.
	        String result = makeWav(svcCode, callkey, ani, strElementName, stockName, pr, lw, LogInfo);
	        if (!result.isEmpty())
    		{
            	lw.write("1","0",callkey,LogInfo,ani,"[StockCode Play Ment  : StockCode=" + stStockCode + " StockName=" + stockName + "[TTS Ment : [" + stockName +"]");

            	// makeWav returns a name relative to the TTS home (day folder plus file), so the
            	// playback path is the media server root, then \TTS\, then that name.
            	decisionData.setElementData("value", strMediaServer+"\\TTS\\"+result);
                return SUCCESS;
    		}
	        else // unable to make TTS make file
	        {
	        	lw.write("1","0",callkey,LogInfo,ani,"Making TTS Fail !! temporary Ment [\\ERROR\\"+ "0000_silence0sec.wav");
	        	
            	decisionData.setElementData("value", strMediaServer+"\\ERROR\\"+ "0000_silence0sec.wav");
            	return FAIL;
	        }
        }

        catch (Exception e) 
    	{
        	// The stack trace is captured into sw so it can be logged as one string together with
        	// the call key and caller number.
        	e.printStackTrace(pw);
        	lw.write("1","3",callkey,LogInfo,ani,sw.toString());

        	decisionData.setElementData("value", strMediaServer+"\\ERROR\\"+ "0000_silence0sec.wav");
        	return FAIL;
        } 
  }
    
  // Checks the version line of each stock code file; a file that cannot be read is skipped
  private boolean checkStockCodeVer(PropertyRead pr)
  {
	  boolean returnBool = false;
	  Date date = new Date();
	  SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
	  String today = format.format(date);
	  // The yyyyMMddHHmm stamp splits at index 8 into an 8-digit day and a 4-digit HHmm time; e.g.
	  // time "0645" parses to 645.
	  String day = today.substring(0, 8);
	  String time = today.substring(8);
	  String[] path = new String[4];
	  path[0] = pr.getValue("StockName_INI") ;
	  path[1] = pr.getValue("ELWCodeName_INI");
	  path[2] = pr.getValue("ETFCodeName_INI");
	  path[3] = pr.getValue("ETNCodeName_INI");
	  File file;
	  BufferedReader br = null;
	  String line;
	  ArrayList tempList;
	  
	  for (int i=0;i<4;i++)
	  {
		 file = new File(path[i]);
		 
		 try 
		 {
			  br = new BufferedReader(new FileReader(file));
			  
			 // Each file's first line must start with "ver" and carry the version day as its
			 // second tab-separated token; otherwise the check fails at once.
			 if ((line = br.readLine()) != null && line.startsWith("ver"))
			 {
				tempList = getTokenStr(line, "\t");
				 
				// A matching day passes, and a stale day still passes before 07:00 (time below
				// 700); otherwise the method returns false without checking the remaining files.
				if(((String) tempList.get(1)).equals(day) == true)
				{
						returnBool = true;
				}
				else if (Integer.parseInt(time) < 700 )
				{
						returnBool = true;
				}
				else
				{
						returnBool = false;
						return returnBool;
				}
			 }
			 else // validation failure
			 {
				 returnBool = false;
				 return returnBool;
			 }		
		} 
		catch (Exception e) 
		{
		} finally 
		{
				try {br.close(); } catch (Exception e) {}
		}
	  }
	  return returnBool;
  }
	
	/**
	 * Splits text by token, which String.split treats as a regular expression, drops empty pieces
	 * and trims the rest; e.g. "ver\t\tA " gives [ver, A].
	 */
	public ArrayList getTokenStr(String text, String token)
	{
		String[] parts = null;
		ArrayList<String> list = new ArrayList<String>();
		int cnt = 0; 
		parts = text.split(token);
		for(String s : parts)
		{
			if(s != null && s.length() > 0)
			{
				list.add(cnt,s.trim()) ; 
				cnt++;
			}
		}
		
		return list ;
	}
    
    private String makeWav(String svcCode, String callkey, String ani, String elementName, String strTTS, PropertyRead pr, LogWriter lw, String LogInfo)  throws Exception	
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
	  	// The name is relative to TTS_Home: day folder, then caller number, time to milliseconds
	  	// and call key. E.g. ani A and callkey K at 10:30:15.123 give <day>\A_103015123_K.wav, and
	  	// the millisecond stamp keeps repeated prompts in one call apart.
	  	String strFileName = dt1 + "\\" + ani + "_" + dt2 +"_"+ callkey + ".wav";
	
	  	lw.write("2","0",callkey,LogInfo,ani,"TTS String : "+strTTS + ", Write-Path:" + strTTSPath + strFileName);
	  
	  	// Make Directory
	  	File dir = new File(strTTSPath + dt1);
	  	if (!dir.exists())
	  	  	dir.mkdirs();
	  
	  	VWTtsClient tts = new VWTtsClient(callkey, svcCode, ani);
	  	int result = tts.ttsRequestFile(strTTS, strFileName);
	  	// Only a result of 1 from ttsRequestFile counts as success; any other value makes
	  	// doDecision use the silence file.
	  	if (result == 1)
	  		return strFileName;
	  	else
	  		return "";
    }

    
    /**
     * Returns the code plus ".wav" when SearchFile finds it under STOCKCODE_MENT_PATH, otherwise
     * the given default strMentFile; a null or empty code returns the default without searching.
     */
    private String FindErrorCodeFile(String _AppName,String stStockCode, String strMediaServer,String strMentFile, PropertyRead pr, LogWriter lw, String callkey, String ani, String LogInfo) throws Exception
    {    
    	if (stStockCode == null || stStockCode.isEmpty())
    	{
    		return strMentFile;
    	}

    	String strErrCodeFile = stStockCode + ".wav";
       	String strPath = pr.getValue("STOCKCODE_MENT_PATH");
       	lw.write("2","0",callkey,LogInfo,ani,"[StockCode : "+stStockCode+", PATH:"+strPath+", MediaServer"+strMediaServer + "]");
       	ArsLib lib = new ArsLib();
       	boolean isFound = lib.SearchFile(strPath,strErrCodeFile);
       	if (isFound == true)
       	{
            strMentFile = strErrCodeFile;        		
       	}

       	return strMentFile;
    }

    public static void main(String[] args)
    {

    }
}
