/*
 * Wraps the native routines declared here, which come from a library under the install directory.
 * The library path is the static m_installPath, which the constructors and the first getInstance
 * call set before init loads the library. Because the native methods are static, any caller can
 * use them once the library is loaded. Most instance wrappers call one native method and print and
 * swallow any Exception, then return null or do nothing.
 */
package common.util;

import java.io.File;

public class SysInfoTool {
    /**
     * Lazily created singleton; getInstance assigns it only once.
     */
    private static SysInfoTool instance = null;
    /**
     * Shared by every instance; init reads it to locate the native library.
     */
    private static String m_installPath = "/opt/Yozosoft/Yozo_Office";
    
    // 获取用户名
    public static native String getCurrUserName();
    
    // 获取桌面路径
    public static native String getCurrUserDesktopPath();
    
    // 获取模板路径
    public static native String getCurrUserTemplatePath();
    
    //进行文件拷贝
    public static native void fileCpToDest(String src, String dst);
    
    //修改文件属性
    public static native void chgFileMode(String src, int opt);
    
    //卸载
    public static native int doExit();
    
    //注册mimetype
    public static native int crtYozoMimeType(int ctlType, int installType);
    
    //更新配置文件
    public static native int updateYozoXmlMime(int modType, int ctlType, int installType);
    
    //删除文件 接口
    public static native void unlinkFile(String fname);
    
    //系统分辨率 接口
    public static native float getDPIByJni();
    
    // 解析主机名
    public static native String resolveHost(String host, int timeout);
    
    /**
     * Only the first call uses installPath; later calls return the existing instance and ignore
     * their argument.
     */
    public static SysInfoTool getInstance(String installPath)
    {
    	if ( instance == null )
        {
    		m_installPath = installPath;
    		
            instance = new SysInfoTool();
        }

        return instance;
    }
    
    public SysInfoTool()
    {
        init();
    }
    
    /**
     * Overwrites the static path for all callers before loading, so it also changes where any
     * later init looks.
     */
    public SysInfoTool(String installPath)
    {
		m_installPath = installPath;
		
        init();
    }
    
    public void fileCpToDestByJni(String src, String dst)
    {
    	try
    	{
    		fileCpToDest(src, dst);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
    public void chgFileModeByJni(String fname, int opt)
    {
    	try
    	{
    		chgFileMode(fname, opt);
    	}
    	catch(Exception ex)
    	{
    		ex.printStackTrace();
    	}
    }
    
	//获取用户桌面路径
	public String getUserDesktopPathByJni()
	{
		String home = null;
		try
		{
			home = getCurrUserDesktopPath();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return home;
	}
	
	public String getUserTemplatePathByJni()
	{
		String template = null;
		try
		{
			template = getCurrUserTemplatePath();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return template;
	}
    
    //获取用户名
    public String getUserNameByJni()
    {
    	String username = null;
    	try
    	{
    		username = getCurrUserName();
    	} 
    	catch (Exception e)
    	{
			e.printStackTrace();
		}
    	
    	return username;
    }
    
    /**
     * Maps doExit's status to a boolean, with 0 giving true and any other value false. Unlike the
     * other wrappers, it catches no exceptions.
     */
    public boolean enableUninstall()
    {
    	int ret = doExit();
    	
    	if ( ret == 0)
    	{
    		return true;
    	}
    	else
    	{
    		return false;
    	}
    }
    
    /**
     * Loads <installPath>/System/env as a native library only if that file exists; when the file
     * is missing, this call loads nothing.
     */
    private void init()
    {
		//加载安装目录下的本地库
    	String nativeName = m_installPath + "/System/env";
		try
		{
		    if(new File(nativeName).exists())
		    {
			    System.load(nativeName);
		    }
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
    }
    
	/**
	 * A null or nonexistent name returns without calling the native unlinkFile.
	 */
	public void rmFile(String fname)
	{
		if(fname == null)
        {
            return;
        }
        
        if(!new File(fname).exists())
        {
        	return;
        }
        
        try
		{
        	unlinkFile(fname);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	static public float getDPI() 
	{
		// Remains 1.0 when the native call throws an Exception.
		float dpi = 1.0f;
		try 
		{
			dpi = getDPIByJni();
		}catch(Exception e){
			e.printStackTrace();
		}
		return dpi;
	}
}
