/*
 * Sets up to ten session variables from paired element settings and logs what was set in one line.
 * doAction checks each pair sessionKey_N/sessionValue_N in order from 1 to 10. For each key that
 * is configured, it stores the value, with null taken as "", under that key in session data. While
 * doing so it builds a log line in which the values of three account-related keys are partly
 * masked by convertAsterisk. The log is skipped for certain applications and elements, but the
 * session data is set in every case.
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

public class EUSetMultiSessionValue
	extends ActionElementBase implements ElementInterface
{
	public final String getElementName()
	{
		return "EUSetMultiSessionValue";
	}

	public final String getDisplayFolderName()
	{
		return "Utils";
	}

	public final String getDescription()
	{
		return "";
	}

	public final Setting[] getSettings() throws ElementException
	{

		// Twenty settings alternate key, value for pairs 1 to 10. sessionKey_1 is the only one
		// built with its first flag true; every other argument is the same for all twenty.
		Setting settings[] = new Setting[20];

		settings[0] = new Setting("sessionKey_1","sessionKey_1","", true, true, true, Setting.SETTING_TYPE_STRING);
		settings[1] = new Setting("sessionValue_1","sessionValue_1","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[2] = new Setting("sessionKey_2","sessionKey_2","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[3] = new Setting("sessionValue_2","sessionValue_2","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[4] = new Setting("sessionKey_3","sessionKey_3","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[5] = new Setting("sessionValue_3","sessionValue_3","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[6] = new Setting("sessionKey_4","sessionKey_4","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[7] = new Setting("sessionValue_4","sessionValue_4","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[8] = new Setting("sessionKey_5","sessionKey_5","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[9] = new Setting("sessionValue_5","sessionValue_5","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[10] = new Setting("sessionKey_6","sessionKey_6","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[11] = new Setting("sessionValue_6","sessionValue_6","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[12] = new Setting("sessionKey_7","sessionKey_7","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[13] = new Setting("sessionValue_7","sessionValue_7","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[14] = new Setting("sessionKey_8","sessionKey_8","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[15] = new Setting("sessionValue_8","sessionValue_8","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[16] = new Setting("sessionKey_9","sessionKey_9","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[17] = new Setting("sessionValue_9","sessionValue_9","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[18] = new Setting("sessionKey_10","sessionKey_10","", false, true, true, Setting.SETTING_TYPE_STRING);
		settings[19] = new Setting("sessionValue_10","sessionValue_10","", false, true, true, Setting.SETTING_TYPE_STRING);

		return settings;
	}

	public final ElementData [] getElementData() throws ElementException
	{
		return null;
	}

	/**
	 * The ten pair blocks below are identical except for their index. A change to one must be
	 * copied to all ten to keep the behaviour uniform.
	 */
	public final void doAction(String stName, ActionElementData actionData)
		throws ElementException, AudiumException
	{
		LogWriter	lw;
		StringWriter sw;
		PrintWriter pw;
		String LogInfo;
		String svcCode;
		ActionElementConfig	config;
		config = actionData.getActionElementConfig();
		sw = new StringWriter();
        pw = new PrintWriter(sw);
		lw = new LogWriter();
		String stCallKey="", stAni ="";
		// The service code only decorates LogInfo; it defaults to "" so the prefix never shows
		// "null".
		svcCode = (String) actionData.getSessionData("m_strSvcCode");
        if (svcCode == null) {
            svcCode = "";
        }
        LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();
        // The application and element names are kept separately for the log-suppression test at
        // the end.
        String appName = actionData.getApplicationName();
        String elementName = actionData.getCurrentElement();


		try
		{
			stCallKey = (String)actionData.getSessionData("m_strCallkey");
			if(stCallKey == null)
			{
				stCallKey = "";
			}
			stAni =  (String)actionData.getSessionData("m_strAnyNum");
			if(stAni == null)
			{
				stAni = "";
			}
			// Each pair appends one entry with no separator between entries, so the log shows them
			// run together, in pair order.
			StringBuffer sb = new StringBuffer();
			// 추가 옵션 1
			if(config.containsSetting("sessionKey_1"))
			{
				String sessionKey = config.getSettingValue("sessionKey_1", actionData);
				String sessionValue = config.getSettingValue("sessionValue_1", actionData);
				// A missing value is stored as "", so the session key is set even when no value is
				// configured.
				if(sessionValue == null)
                {
                    sessionValue = "";
                }

				// Masking applies only to the log text; the unmasked value is what goes into
				// session data.
				if(isPersonalInfo(sessionKey))
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + convertAsterisk(sessionValue) + "]");
				}
				else
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + sessionValue + "]");
				}

				// Pairs run in order, so if two pairs name the same key, the later value wins.
				actionData.setSessionData(sessionKey,sessionValue);
			}
			// 추가 옵션 2
			if(config.containsSetting("sessionKey_2"))
			{
				String sessionKey = config.getSettingValue("sessionKey_2", actionData);
				String sessionValue = config.getSettingValue("sessionValue_2", actionData);

				if(sessionValue == null)
                {
                    sessionValue = "";
                }

				if(isPersonalInfo(sessionKey))
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + convertAsterisk(sessionValue) + "]");
				}
				else
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + sessionValue + "]");
				}

				actionData.setSessionData(sessionKey,sessionValue);
			}
			// 추가 옵션 3
			if(config.containsSetting("sessionKey_3"))
			{
				String sessionKey = config.getSettingValue("sessionKey_3", actionData);
				String sessionValue = config.getSettingValue("sessionValue_3", actionData);

				if(sessionValue == null)
                {
                    sessionValue = "";
                }

				if(isPersonalInfo(sessionKey))
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + convertAsterisk(sessionValue) + "]");
				}
				else
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + sessionValue + "]");
				}

				actionData.setSessionData(sessionKey,sessionValue);
			}
			// 추가 옵션 4
			if(config.containsSetting("sessionKey_4"))
			{
				String sessionKey = config.getSettingValue("sessionKey_4", actionData);
				String sessionValue = config.getSettingValue("sessionValue_4", actionData);

				if(sessionValue == null)
                {
                    sessionValue = "";
                }

				if(isPersonalInfo(sessionKey))
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + convertAsterisk(sessionValue) + "]");
				}
				else
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + sessionValue + "]");
				}

				actionData.setSessionData(sessionKey,sessionValue);
			}
			// 추가 옵션 5
			if(config.containsSetting("sessionKey_5"))
			{
				String sessionKey = config.getSettingValue("sessionKey_5", actionData);
				String sessionValue = config.getSettingValue("sessionValue_5", actionData);

				if(sessionValue == null)
                {
                    sessionValue = "";
                }

				if(isPersonalInfo(sessionKey))
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + convertAsterisk(sessionValue) + "]");
				}
				else
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + sessionValue + "]");
				}

				actionData.setSessionData(sessionKey,sessionValue);
			}
			// 추가 옵션 6
			if(config.containsSetting("sessionKey_6"))
			{
				String sessionKey = config.getSettingValue("sessionKey_6", actionData);
				String sessionValue = config.getSettingValue("sessionValue_6", actionData);

				if(sessionValue == null)
                {
                    sessionValue = "";
                }

				if(isPersonalInfo(sessionKey))
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + convertAsterisk(sessionValue) + "]");
				}
				else
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + sessionValue + "]");
				}

				actionData.setSessionData(sessionKey,sessionValue);
			}
			// 추가 옵션 7
			if(config.containsSetting("sessionKey_7"))
			{
				String sessionKey = config.getSettingValue("sessionKey_7", actionData);
				String sessionValue = config.getSettingValue("sessionValue_7", actionData);

				if(sessionValue == null)
                {
                    sessionValue = "";
                }

				if(isPersonalInfo(sessionKey))
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + convertAsterisk(sessionValue) + "]");
				}
				else
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + sessionValue + "]");
				}

				actionData.setSessionData(sessionKey,sessionValue);
			}
			// 추가 옵션 8
			if(config.containsSetting("sessionKey_8"))
			{
				String sessionKey = config.getSettingValue("sessionKey_8", actionData);
				String sessionValue = config.getSettingValue("sessionValue_8", actionData);

				if(sessionValue == null)
                {
                    sessionValue = "";
                }

				if(isPersonalInfo(sessionKey))
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + convertAsterisk(sessionValue) + "]");
				}
				else
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + sessionValue + "]");
				}

				actionData.setSessionData(sessionKey,sessionValue);
			}
			// 추가 옵션 9
			if(config.containsSetting("sessionKey_9"))
			{
				String sessionKey = config.getSettingValue("sessionKey_9", actionData);
				String sessionValue = config.getSettingValue("sessionValue_9", actionData);

				if(sessionValue == null)
                {
                    sessionValue = "";
                }

				if(isPersonalInfo(sessionKey))
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + convertAsterisk(sessionValue) + "]");
				}
				else
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + sessionValue + "]");
				}

				actionData.setSessionData(sessionKey,sessionValue);
			}
			// 추가 옵션 10
			if(config.containsSetting("sessionKey_10"))
			{
				String sessionKey = config.getSettingValue("sessionKey_10", actionData);
				String sessionValue = config.getSettingValue("sessionValue_10", actionData);

				if(sessionValue == null)
                {
                    sessionValue = "";
                }

				if(isPersonalInfo(sessionKey))
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + convertAsterisk(sessionValue) + "]");
				}
				else
				{
					sb.append("Set Session Variable Name[" + sessionKey + "] Value[" + sessionValue + "]");
				}

				actionData.setSessionData(sessionKey,sessionValue);
			}
            // Nothing is logged when no pair was configured.
            if(!sb.toString().isEmpty())
            {
                // Logging is skipped when the application name starts with "MDA000" or the element
                // name contains "market_time" or "J11OI714". The values set above stay in the
                // session either way.
                if(!appName.startsWith("MDA000") && !elementName.contains("market_time") && !elementName.contains("J11OI714")){
                    lw.write("1", "0", stCallKey, LogInfo, stAni, sb.toString());
                }
            }
		}
		catch(Exception e)
		{
			// An exception in any pair stops the pairs after it, while those already set stay in
			// the session; the stack trace is logged in place of the summary.
			e.printStackTrace(pw);
			lw.write("1", "3", stCallKey, LogInfo, stAni, sw.toString());
		}
    }
    /**
     * Masks the second half of a value. With length n, the last n/2 characters (integer division)
     * become '*', so "123456" gives "123***", "12345" gives "123**" and a one-character value
     * stays unchanged. Null or empty input gives "".
     */
    private String convertAsterisk(String sessionValue)
	{
        if(sessionValue == null || sessionValue.length() == 0)
        {
            return "";
        }
         String retData = "";
         // retData grows by one '*' per loop, so its length equals the number of masked characters
         // used below.
         for(int i=0;i<sessionValue.length()/2;i++)
         {
              retData += "*";
         }
         // The kept prefix is the first n minus n/2 characters, so the unmasked part is the larger
         // half when n is odd.
         sessionValue = sessionValue.substring(0,sessionValue.length() - retData.length()) + retData ;
         return (sessionValue);
    }
    /**
     * Returns true for the customer number, account number and account password keys, compared
     * without regard to case. Any other key, such as "M_STRCUSTOMNUM2", is logged unmasked.
     */
    private boolean isPersonalInfo(String sessionKey)
	{
		if(sessionKey.equalsIgnoreCase("m_strCustomNum") || sessionKey.equalsIgnoreCase("m_strAccountNum") || sessionKey.equalsIgnoreCase("m_strAccPwd"))
		{
			return true;
		}

		return false;
	}
}
