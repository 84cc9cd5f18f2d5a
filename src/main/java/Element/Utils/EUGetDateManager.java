/*
 * Computes a date a configured number of days before or after today and exposes it as the element
 * data variable value, in yyyyMMdd form. The method setting chooses the direction and defaults to
 * before. The param1 setting holds the day count as a decimal integer. doAction parses param1 and
 * dispatches to getBeforeDay or getAfterDay, each of which shifts a calendar set to the current
 * time and formats the result. A non-numeric param1 raises NumberFormatException, which is caught
 * and logged, leaving value unset.
 */
package Element.Utils;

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
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class EUGetDateManager extends ActionElementBase implements ElementInterface {

	
	public final String getElementName() {
		return "EUGetDateManager";
	}

	public final String getDisplayFolderName() {
        return "Utils";
    }

	public final String getDescription() {		
        return "" ;
    }

    /**
     * Limits method to the two listed choices. The Dependency entries link param1 to method for
     * each of those two values.
     */
    public final Setting[] getSettings() throws ElementException {
        Setting[] SETTING = 
        {
        	new Setting("method", "method", "The method to be performed on the Param", true, true, false, new String[]{"before", "after"}),
			new Setting("param1", "param1", "", true, true, true, Setting.SETTING_TYPE_STRING)
        };
        
    	//DEFAULT VALUE
        SETTING[0].setDefaultValue("before");
        
        //DEPENDENCY
        Dependency dBefore = new Dependency(SETTING[0].getRealName(), "before", 1);
        Dependency dAfter  = new Dependency(SETTING[0].getRealName(), "after" , 1);        
        Dependency dependencies[] = new Dependency[] { dBefore, dAfter };
        
        SETTING[1].setDependencies(dependencies);
        
        return SETTING;
    }

    public final ElementData[] getElementData() throws ElementException 
    {
        ElementData[] data = 
        {
        	new ElementData("value", "The result of performing the operation with the parameters.")
        };
        
        return data;
    }
	
	public final void doAction(String stName, ActionElementData actionData) throws ElementException, AudiumException {
		LogWriter lw = null;
		StringWriter sw = null;
		PrintWriter pw = null;
		String LogInfo = null;
		String svcCode = null;

		ActionElementConfig config = actionData.getActionElementConfig();
		
		lw = new LogWriter();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
		
		String stCallKey = "";
		String stAni = "";
		
		svcCode = (String)actionData.getSessionData("m_strSvcCode");
		if(svcCode == null)
			svcCode = "";
		
		LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();
		
		try 
		{
			
			stCallKey = (String)actionData.getSessionData("m_strCallkey");
			if(stCallKey == null)
				stCallKey = "";
			
			stAni = (String)actionData.getSessionData("m_strAnyNum");
			if(stAni == null)
				stAni = "";
			
			// If method is not configured, nothing is set or logged.
			if(config.containsSetting("method"))
			{
				String method = config.getSettingValue("method", actionData);
				String param = config.getSettingValue("param1", actionData);

				String date = "";
				
				// Any value other than the exact string before takes the after branch.
				if(method.equals("before"))
				{
					// Integer.parseInt accepts a leading minus sign, so before with -3 gives the
					// same date as after with 3.
					date = getBeforeDay(Integer.parseInt(param));
				}
				else
				{
					date = getAfterDay(Integer.parseInt(param));
				}
				
				actionData.setElementData("value", date);
				lw.write("2", "0", stCallKey, LogInfo, stAni, "Set Date Time Success ["+date+"]");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace(pw);
			lw.write("1", "3", stCallKey, LogInfo, stAni, sw.toString());
		}
	}
	
	 /**
	  * Subtracts day days from the current date in the default time zone. GregorianCalendar rolls
	  * across month and year boundaries, so on the first of a month, day 1 yields the last day of
	  * the previous month.
	  */
	 public String getBeforeDay(int day) throws Exception {
	     // The pattern yyyyMMdd is purely numeric, so the output is always eight digits whatever
	     // the locale.
	     SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd", Locale.KOREA );

	     GregorianCalendar cal = new GregorianCalendar();
	     cal.add(GregorianCalendar.DATE, -day);
	     Date d=cal.getTime();
	     String s= formatter.format(d);
	 
	     return s;
	 }

	 /**
	  * Mirrors getBeforeDay with a positive offset; day 0 returns today's date in both methods.
	  */
	 public String getAfterDay(int day) throws Exception {
	     SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd", Locale.KOREA );

	     GregorianCalendar cal = new GregorianCalendar();
	     cal.add(GregorianCalendar.DATE, day);
	     Date d=cal.getTime();
	     String s= formatter.format(d);
	 
	     return s;
	 }
}
