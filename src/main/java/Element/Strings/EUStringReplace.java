package Element.Strings;

import com.audium.server.AudiumException;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.Dependency;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.audium.server.xml.ActionElementConfig;
import com.isiClient.LogWriter;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Action element that rewrites param1 using the chosen method and stores the result as "value".
 * The result is empty when nothing applies.
 */
public class EUStringReplace extends ActionElementBase implements ElementInterface
{

	/**
	 * Returns the element name. also used for the meta data
	 * 
	 * @return String - Element Name
	 */
	public final String getElementName()
	{
		return "EUStringReplace";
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
		Setting[] settingArray = new Setting[5];

		// Create settings that we want
		settingArray[0] = new Setting("method","method","The method to be performed on the Param",
											true,true,false,
											new String[]{"replaceAll","replace","replacePosition"});
		// Used when a flow leaves the method unset.
		settingArray[0].setDefaultValue("replaceAll");
		
		settingArray[1] = new Setting("param1", "param1", "", true, true, true, Setting.SETTING_TYPE_STRING);
		
		settingArray[2] = new Setting("param2", "param2", "", false, true, true, Setting.SETTING_TYPE_STRING);
			
		settingArray[3] = new Setting("param3", "param3", "", false, true, true, Setting.SETTING_TYPE_STRING);
		
		settingArray[4] = new Setting("param4", "param4", "", false, true, true, Setting.SETTING_TYPE_STRING);

		// Set the dependencies
		Dependency d1 = new Dependency(settingArray[0].getRealName(),"replaceAll",1);
		Dependency d2 = new Dependency(settingArray[0].getRealName(),"replace",1);
		Dependency d3 = new Dependency(settingArray[0].getRealName(),"replacePosition",1);
	
		Dependency[] daFunction1 = new Dependency[] {d1, d2, d3};
		Dependency[] daFunction2 = new Dependency[] {d1, d2, d3};
		Dependency[] daFunction3 = new Dependency[] {d1, d2, d3};
		
		Dependency[] daFunction4 = new Dependency[] {d3};
		
		settingArray[1].setDependencies(daFunction1);
		settingArray[2].setDependencies(daFunction2);
		settingArray[3].setDependencies(daFunction3);
		settingArray[4].setDependencies(daFunction4);
		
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
	 * Performs the selected replace method on param1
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

			//동작 METHOD 설정
			String method = config.getSettingValue("method",data);
			String strReplacedData = "";
			
			
			String param1 = config.getSettingValue("param1",data);
			String param2 = config.getSettingValue("param2",data);
			String param3 = config.getSettingValue("param3",data);
			
			// Null settings become empty strings, so the calls below never receive null.
			if(param1 == null) param1 = "";
			if(param2 == null) param2 = "";
			if(param3 == null) param3 = "";

			// A null method or empty param1 skips all work, and "value" is set to "".
			if((method != null) && (!param1.isEmpty()))
			{
				//---데이터 치환
				if(param3 == null){
					param3 = "";
				}
				
				if(method.equals("replace")){
					// Literal match on every occurrence. An empty param2 inserts param3 around
					// each character: "ab" gives "-a-b-" for param3 "-".
					strReplacedData = param1.replace(param2, param3);
				}else if(method.equals("replaceAll")){
					// Here param2 is a regular expression and param3 treats $ and \ specially. An
					// invalid pattern throws PatternSyntaxException, which the catch logs.
					strReplacedData = param1.replaceAll(param2, param3);
				}else if(method.equals("replacePosition")){
					// param2/param3 are start/end indexes, param4 is the replacement text
					String param4 = config.getSettingValue("param4",data);
					if(param4 == null) param4 = "";
					
					// Only the end index is checked against the length. An end past the length
					// leaves the result as "". A non-numeric index throws NumberFormatException.
					if(param1.length() >= Integer.parseInt(param3)){
						int startIndex = Integer.parseInt(param2);
						int endIndex = Integer.parseInt(param3);
						// substring throws if startIndex is negative or greater than endIndex, so
						// such input ends in the catch.
						String targetStr = param1.substring(startIndex, endIndex);
						String firstStr = param1.substring(0,startIndex);
						String lastStr = param1.substring(endIndex);
						
						// Example: "abcdef" with 1, 3 and "XY" gives "a" + "XY" + "def" =
						// "aXYdef".
						strReplacedData = firstStr + param4 + lastStr;			
					}
				}
			}
			
			// An unknown method name also reaches here with "".
			data.setElementData("value",strReplacedData);
			lw.write("2", "0", stCallKey, LogInfo, stAni, "[StringReplace][" + strReplacedData + "]");
		} //try
		catch (Exception e)
		{
			e.printStackTrace(pw);
			// After a failure "value" is left unset instead of "".
			lw.write("1", "3", stCallKey, LogInfo, stAni, sw.toString());
		} //catch
	} //doAction
}	//class
