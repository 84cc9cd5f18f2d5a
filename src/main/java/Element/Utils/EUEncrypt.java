/*
 * Runs an external executable on a configured value and stores the first line it prints in a
 * session variable. doAction reads the SessionName and value settings and calls callEncryptPwd to
 * run the process. It logs the input masked as one asterisk per character next to the output, then
 * saves the output under SessionName. When the value setting is absent, m_strAccPwd is cleared
 * instead. Exceptions are caught and logged with their stack trace.
 */
package Element.Utils;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.ActionElementConfig;
import com.isiClient.LogWriter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;

public class EUEncrypt extends ActionElementBase implements ElementInterface {

	public final String getElementName()		{ return "EUEncrypt"; }
	public final String getDisplayFolderName()	{ return "Utils"; }
	public final String getDescription()		{ return "" ; }
	
	public final Setting[] getSettings() throws ElementException {
		Setting[] SETTING = 
		{
	        new Setting("SessionName", "SessionName", "", true, true, true, Setting.SETTING_TYPE_STRING),
	        new Setting("value", "value", "", true, true, true, Setting.SETTING_TYPE_STRING)
		};
        
        return SETTING;
	}
	
	public final ElementData[] getElementData() throws ElementException {
		return null;
	}
	
	public final void doAction(String stName, ActionElementData actionData) throws ElementException, AudiumException
	{
		LogWriter lw   = null;
		String svccode = null;
		String callkey = null;
		String ani = null;
		StringWriter sw = null;
		PrintWriter pw  = null;
		String LogInfo = null;
		ActionElementConfig config = actionData.getActionElementConfig();
		lw = new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		try 
		{				
			
			// Call Key Get
			callkey = (String)actionData.getSessionData("m_strCallkey");
			if(callkey == null)
				callkey = "";

			// Ani Number Get
			ani = (String)actionData.getSessionData("m_strAnyNum");
			if(ani == null)
				ani = "";
			
			// SVC CODE GET
			svccode = (String)actionData.getSessionData("m_strSvcCode");
			
			
			// When value is configured, the result goes to the session variable named by the
			// SessionName setting. Otherwise the fixed variable m_strAccPwd is set to "".
			if(config.containsSetting("value"))
			{
				String sessionNm = config.getSettingValue("SessionName", actionData);
				String password = config.getSettingValue("value", actionData);
				
				if(svccode == null)
					svccode = "";
				LogInfo = actionData.getApplicationName() + "[" + svccode + "], " + actionData.getCurrentElement();
				
				// callEncryptPwd never returns null: it returns "" when the process prints nothing
				// or cannot be run, and that empty string is what gets stored.
				String encryptPwd = callEncryptPwd(password, lw, callkey, ani, LogInfo);

				String tempStr = "";
				
				// Builds a mask of the same length as the input for the log line; for example, a
				// four-character value is logged as ****.
				for(int i = 0; i < password.length(); i++)
				{
					tempStr += "*";
				}
				
				lw.write("2", "0", callkey, LogInfo, ani, "Encrypt Password!! ["+tempStr+"] -> ["+encryptPwd+"]");
				actionData.setSessionData(sessionNm, encryptPwd);
			}
			else
			{
				lw.write("2", "0", callkey, LogInfo, ani, "NO PASSWORD!!");
				actionData.setSessionData("m_strAccPwd", "");
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace(pw);
			lw.write("2", "3", callkey, LogInfo, ani, sw.toString());
		}
	}
	
	/**
	 * Runs the executable with password as its only argument, waits for it to exit, then reads
	 * only the first line of its standard output. If any exception occurs, line keeps its initial
	 * empty string. Whenever a process was started, its streams are closed and it is destroyed in
	 * the finally block.
	 */
	public String callEncryptPwd(String password, LogWriter lw, String callkey, String ani, String LogInfo)
	{
		String[] command = { "C:\\isiArsLib\\dll\\isiArsEzPwd.exe", password };
			                
		BufferedReader br = null;
		Runtime runtime = Runtime.getRuntime();
		Process process = null;
		
		String line = "";
		
		try
		{
			process	= runtime.exec(command);
			// waitFor blocks until the process exits, and output is read only afterwards, so the
			// calling thread is held for the whole run.
			process.waitFor();
			
			br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			line = br.readLine();
			
			if(line == null)
			{
				line = "";
			}
		}
		catch(Exception e)
		{
			// Failures are printed to standard output, not to the LogWriter. The method then goes
			// on to log and return whatever line holds.
			System.out.println(e.toString());
		}
		finally
		{
			if(runtime != null) runtime = null;
			if(process != null)
			{
				try
				{
					process.getInputStream().close();
					process.getErrorStream().close();
				}
				catch(Exception e) //IGNORE
				{
				}
				process.destroy();
			}
			if(process != null) process = null;
			if(br != null)
			{
				try
				{
					br.close();
				}
				catch(Exception e) //IGNORE
				{
				}
			}
		}
		
		lw.write("2", "0", callkey, LogInfo, ani,"callEncryptPwd !! PASSWORD ["+line+"]");
		
		return line;
	}
}
