/*
 * Prepares call data when the current menu is a last-depth menu, and then writes a call record
 * file for pickup. doAction first rewrites a non-numeric account password in session data through
 * ArsLib.ms9492uni. It then resolves a service code and loads a properties file named by
 * IS_LAST_MENU_INI. When that file has the code as a key, sendFTP builds a comma-separated record
 * and writes it as a .HIT file into the FTP_DIR_IN directory. The properties object is shared:
 * isLastDepth fills it, and sendFTP reads the service name from it, so isLastDepth must run first.
 */
package Element.Utils;

import com.audium.server.AudiumException;
import com.audium.server.global.ApplicationStartAPI;
import com.audium.server.proxy.StartApplicationInterface;
import com.audium.server.session.ActionElementData;
import com.audium.server.voiceElement.ActionElementBase;
import com.audium.server.voiceElement.ElementData;
import com.audium.server.voiceElement.ElementException;
import com.audium.server.voiceElement.ElementInterface;
import com.audium.server.voiceElement.Setting;
import com.isiClient.ArsLib;
import com.isiClient.LogWriter;
import com.isiClient.PropertyRead;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

/**
 * This element sets session data for the CallVariable & ECC Variable
 */
public class EUSetCallData
    extends ActionElementBase
    implements ElementInterface, StartApplicationInterface
{
    public final String getElementName()
    {
        return "EUSetCallData";
    }

    public final String getDisplayFolderName()
    {
        return "Utils";
    }

    public final String getDescription()
    {
		return "Setting session data for CallVariable & ECC Variable";
    }

    public final Setting[] getSettings() throws ElementException
    {        	        
		return null;
    }

	public final ElementData [] getElementData() throws ElementException
	{
		return null;
	}
    	  
    /**
     * Empty, so starting the application does nothing for this element.
     */
    public void onStartApplication(ApplicationStartAPI globalAPI) throws AudiumException
    {
    }

    public final void doAction(String name, ActionElementData actionData)
        throws ElementException, AudiumException
    {
        PropertyRead         pr = null;
        LogWriter            lw = null;
		String               isLastDepthMenu_Path;
		String               callkey = "";
		String               ani = "";
		String               secyn = "";
        String               startDate = null;
        String               startTime = null;
        String               svcName = null;
        ArsLib               m_objArslib;
        Properties           tempProperties;
        StringWriter         sw;
        PrintWriter          pw;
        String               LogInfo;
        String               svcCode;
		actionData.getActionElementConfig();
		pr = new PropertyRead();
		lw = new LogWriter();
        m_objArslib = new ArsLib();
		// The file path is resolved on every call, and the file is re-read on every call in
		// isLastDepth.
		isLastDepthMenu_Path = pr.getValue("IS_LAST_MENU_INI");
        tempProperties = new Properties();
		sw = new StringWriter();
		pw = new PrintWriter(sw);
        svcCode = (String) actionData.getSessionData("m_strSvcCode");
        // "@null" is treated as empty here only for building LogInfo; the later re-read in the try
        // block does not apply this rule.
        if(svcCode == null || svcCode.equals("@null"))
        {
            svcCode = "";
        }
        LogInfo = actionData.getApplicationName() + "[" + svcCode + "], " + actionData.getCurrentElement();
		callkey = (String)actionData.getSessionData("m_strCallkey");
		if(callkey == null)
		{
			callkey = "";
		}
		ani =  (String)actionData.getSessionData("m_strAnyNum");
		if(ani == null)
		{
			ani = "";
		}
        
        try
        {
            String password = (String) actionData.getSessionData("m_strAccPwd");
            
            // A password that is not numeric is replaced in session data with its ms9492uni form,
            // before sendFTP reads m_strAccPwd, so the record check sees the converted value. The
            // log masks both values.
            if(!m_objArslib.isNumber(password))
            {
                String afterpassword = m_objArslib.ms9492uni(password);
                actionData.setSessionData("m_strAccPwd", afterpassword);
                lw.write("2", "0", callkey, LogInfo, ani, "이전 Password[****] 이후 Password[****]");
            }
            
            svcCode = (String) actionData.getSessionData("m_strSvcCode");
            // With no session code, the first six characters of the element name are used, or the
            // application name if that name is shorter. For example, element "A10203_menu" gives
            // "A10203".
            if (svcCode == null || svcCode.isEmpty())
            {
                if (actionData.getCurrentElement().length() >= 6)
                {
                    svcCode = actionData.getCurrentElement().substring(0, 6);
                }
                else
                {
                    svcCode = actionData.getApplicationName();
                }
            }
            // Only codes listed as keys in the last-menu file produce a record; for all others the
            // element does nothing more.
            if(isLastDepth(isLastDepthMenu_Path, tempProperties, svcCode))
            {
                // secyn, startDate, startTime and svcName are passed as "" or null here, so
                // sendFTP derives each of them itself.
                sendFTP(actionData, pr, lw, callkey, ani, secyn, startDate, startTime, svcName, m_objArslib, tempProperties, LogInfo, svcCode);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace(pw);
            // Only the exception's toString is logged, not the trace written into pw.
            lw.write("1", "3", callkey, LogInfo, ani, e.toString());
        }
    }
        
    private boolean isLastDepth(String isLastDepthMenu_Path, Properties tempProperties, String svcCode) throws Exception
    {
        // Properties.load adds keys to the given object without clearing it, so that object
        // carries every key read from the file.
        FileInputStream in = new FileInputStream(isLastDepthMenu_Path);
        tempProperties.load(in);
        in.close();
        return tempProperties.containsKey(svcCode);
    }
    
    private void sendFTP(ActionElementData actionData, PropertyRead pr, LogWriter lw, String callkey, String ani, String secyn, String startDate, String startTime, String svcName, ArsLib m_objArslib, Properties tempProperties, String LogInfo, String svcCode) throws Exception
    {
        String asrCode = "N";
		String CV1 = (String) actionData.getSessionData("CV1");
        if(CV1 == null)
        {
            CV1 = "";
        }
        // startDate and startTime are always empty from doAction, so today's date and the first
        // six characters of the current time are used.
        if(startDate == null || startDate.isEmpty())
        {
            startDate = m_objArslib.getToday();
        }
		if(startTime == null || startTime.isEmpty())
        {
            startTime = m_objArslib.getCurrentTime();
            startTime = startTime.substring(0, 6);
        }
		String BID = (String) actionData.getSessionData("m_strAccountNum");
        if(BID == null)
        {
            BID = "";
        }
		String BIDpwd = (String) actionData.getSessionData("m_strAccPwd");
        if(BIDpwd == null)
        {
            BIDpwd = "";
        }

        secyn = (String)actionData.getSessionData("m_strSecYN");
        if(secyn == null || secyn.isEmpty() || secyn.equals("@null"))
        {
            secyn = "N";
        }

        // secyn becomes "Y" only when m_strSecYN holds something other than "N", empty or "@null"
        // and both account number and password are non-empty; otherwise it is "N".
        if(secyn.equals("N") || BID.isEmpty() || BIDpwd.isEmpty())
        {
            secyn = "N";
        }
        else
        {
            secyn = "Y";
        }
        
		// The service name is the value stored under svcCode in the last-menu file, converted with
		// uni2ksc before it goes into the record.
		svcName = tempProperties.getProperty(svcCode);
        String endDate = m_objArslib.getToday();
        String endTime = m_objArslib.getCurrentTime();
        endTime = endTime.substring(0, 6);
		// asrCode is "Y" only for codes that start with v or V.
		if(svcCode.startsWith("v") || svcCode.startsWith("V"))
		{
			asrCode = "Y";
		}
        String tempScvName = m_objArslib.uni2ksc(svcName);
        // The record holds eleven fields: call key, number, code, name, start date and time, end
        // date and time, secyn, asrCode and CV1.
        String sendMsg = callkey+","+ani+","+svcCode+","+tempScvName+","+startDate+","+startTime+","+endDate+","+endTime+","+secyn+","+asrCode+","+CV1;
        lw.write("2", "0", callkey, LogInfo, ani, "[FTP UPLOAD MSG : "+sendMsg+"]");
        // The file name is callkey_ followed by end date, end time and ".HIT". Because it is
        // appended directly to FTP_DIR_IN, that value must end with a path separator.
        String file = callkey+"_"+endDate+endTime+".HIT";
        String dir = pr.getValue("FTP_DIR_IN");
        // The record is written as UTF-8 bytes, even though the service name was first passed
        // through uni2ksc.
        byte[] byteData = sendMsg.getBytes("utf-8");

        FileOutputStream out = new FileOutputStream(new File(dir+file));
        out.write(byteData);
        out.flush();
        out.close();
    }
}
