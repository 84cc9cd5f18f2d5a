/*
 * Formats the current date and time with a SimpleDateFormat pattern taken from the format setting,
 * and stores the text in the element data variable value. The m_strCallkey, m_strAnyNum and
 * m_strSvcCode session values are read only to tag the log line, each defaulting to an empty
 * string. An invalid pattern makes the SimpleDateFormat constructor throw
 * IllegalArgumentException, which is caught and logged, leaving value unset.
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

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EUGetDateTime extends ActionElementBase implements ElementInterface {

    
    public final String getElementName() {
        return "EUGetDateTime";
    }

    public final String getDisplayFolderName() {
        return "Utils";
    }

    public final String getDescription() {
        return "" ;
    }
    
    public final Setting[] getSettings() throws ElementException {
        Setting[] SETTING = 
        {
        	new Setting("format", "format", "", true, true, true, Setting.SETTING_TYPE_STRING)
        };
        return SETTING;
    }

    public final ElementData[] getElementData() throws ElementException {
        return new ElementData[] { new ElementData("value", "The result of performing the operation with the parameters.") };
    }

    public final void doAction(String stName, ActionElementData actionData) throws ElementException, AudiumException {
		LogWriter lw = null;
		StringWriter sw = null;
		PrintWriter pw = null;
		String LogInfo = null;
		String svcCode = null;

		ActionElementConfig config = actionData.getActionElementConfig();
		
		sw = new StringWriter();
		pw = new PrintWriter(sw);

		lw = new LogWriter();
		
		String stCallKey = "";
		String stAni = "";
		
		svcCode = (String)actionData.getSessionData("m_strSvcCode");
		if(svcCode == null)
			svcCode = "";
		
		// LogInfo is built outside the try block so the catch handler can use it even if reading
		// the other session values fails.
		LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();
		
		
		try 
		{
			
			stCallKey = (String)actionData.getSessionData("m_strCallkey");
			if(stCallKey == null)
				stCallKey = "";
			
			stAni = (String)actionData.getSessionData("m_strAnyNum");
			if(stAni == null)
				stAni = "";
			
			// When format is not configured, nothing is set or logged and value stays unset.
			if(config.containsSetting("format"))
			{
				String formStr = config.getSettingValue("format", actionData);
				Date date = new Date();
				
				// A new formatter is built on each call, so no SimpleDateFormat instance is shared
				// between calls. Default time zone and locale apply; for example, pattern HHmmss
				// at a quarter past two in the afternoon yields 141500.
				SimpleDateFormat format = new SimpleDateFormat(formStr);
				String result = format.format(date);
				
				actionData.setElementData("value", result);
				lw.write("2", "0", stCallKey, LogInfo, stAni, "Set Date Time Success ["+result+"]");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(pw);
			lw.write("1", "3", stCallKey, LogInfo, stAni, sw.toString());
		}
	}

}
