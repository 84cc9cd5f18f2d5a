package Element.Strings;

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

/**
 * Action element that stores the index of param2 within param1 as the element data "value", or -1
 * when it is not found.
 */
public class EUStringIndexOf extends ActionElementBase implements ElementInterface
{


	/**
	 * Returns the element name. also used for the meta data
	 * 
	 * @return String - Element Name
	 */
	public final String getElementName()
	{
		return "EUStringIndexOf";
	}
	
	/**
	 * Returns the element's display folder name - Studio Infrastructure
	 * 
	 * @return String - Folder
	 */
	public final String getDisplayFolderName()
	{
		return "Strings";
	}

	/**
	 * Returns element description  - Studio Infrastructure
	 * 
	 * @return String - Description
	 */
	public final String getDescription()
	{
		return "This action element performs basic append String functions.";
	}

	/**
	 * Define the settings available for this element  - Studio Infrastructure
	 * 
	 * @return Setting[] - The settings for this element.
	 */
	public final Setting[] getSettings() throws ElementException
	{
		// Create the settings array
		Setting[] settingArray = new Setting[2];

		// Create settings that we want
		settingArray[0] = new Setting("param1", "param1", "", true, true, true, Setting.SETTING_TYPE_STRING);
		
		settingArray[1] = new Setting("param2", "param2", "", true, true, true, Setting.SETTING_TYPE_STRING);
			
		// Return the setting array
		return settingArray;
	}

	/**
	 * Define the data values this element sets - Studio Infrastructure
	 * 
	 * @return ElementData[] - The data for this element.
	 */
	public final ElementData[] getElementData() throws ElementException
	{
		// Create the element data array
		ElementData[] elementDataArray = new ElementData[1];

		// Add data to be returned
		elementDataArray[0] = new ElementData(
			"value",
			"The result of performing the operation with the parameters.");

		// Return the data array
		return elementDataArray;
	}

	/**
	 * Returns the index of param2 within param1, or -1
	 * 
	 * @param name - The String name of the element calling.
	 * @param data - The ActionElementData containing the instance data for this element.
	 */
	public final void doAction(String name, ActionElementData data)
		throws ElementException, AudiumException
	{
		LogWriter lw;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		// Get the data from the object
		ActionElementConfig config = data.getActionElementConfig();
		
		// Temp
		String strParam1 = null;
		String strParam2 = null;

		lw = new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		String stCallKey = "";
		String stAni = "";

		//-- 서비스 코드 가져오기
		svcCode = (String)data.getSessionData("m_strSvcCode");
		if(svcCode == null) svcCode = "";
		
		LogInfo = "" + data.getApplicationName() + "[" + svcCode + "], " + data.getCurrentElement();
		
		try
		{
			stCallKey = (String)data.getSessionData("m_strCallkey");
			if(stCallKey == null) stCallKey = "";

			stAni = (String)data.getSessionData("m_strAnyNum");
			if(stAni == null) stAni = "";

			// Stays -1 when either setting is absent, matching String.indexOf's not-found result.
			int nIndex = -1;
			
			if (config.containsSetting("param1") && config.containsSetting("param2"))
			{
				strParam1 = config.getSettingValue("param1", data);
				strParam2 = config.getSettingValue("param2", data);
				
				// Example: "hello" and "ll" give 2, and an empty param2 gives 0. A null value here
				// throws NullPointerException, which the catch logs.
				nIndex = strParam1.indexOf(strParam2); 
			}

			// Logs the bare number, written in decimal just as it is stored below.
			lw.write("2", "0", stCallKey, LogInfo, stAni, String.valueOf(nIndex));
			data.setElementData("value", String.valueOf(nIndex));
		} //try
		catch (Exception e)
		{
			// On any failure "value" is left unset, not set to -1.
			e.printStackTrace(pw);
			lw.write("1", "3", stCallKey, LogInfo, stAni, sw.toString());
		} //catch
	} //doAction
}	//class
