/*
 * Reports installation and machine details to remote statistics endpoints over HTTP. send loads
 * the install's Config/InstallInfo.ini into the shared static properties and takes a server URL
 * from it, or builds one from a resolved fallback host. It then builds a JSON record from a chosen
 * IPv4 address, its hardware address, the properties and the USER variable, encodes it with
 * OffsetBASE64Encoder and POSTs it wrapped in another JSON object. sendInfo separately probes each
 * local IPv4 address for a TCP route to a configured host and port, then issues a GET carrying the
 * hardware address of the first interface that connects. getContent reads the properties field, so
 * initProperties must run before it.
 */
package common.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Properties;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class Message {
	/**
	 * Host used only when the ini has no Statistics_Server entry; it is resolved to an address by
	 * the native resolver.
	 */
	private static String backURL = "http://stats.example";
	/**
	 * Timeout passed to the native resolveHost; its unit is whatever that native code applies.
	 */
	private static final int RESOLVE_TIMEOUT = 600;
	private static Properties properties = null;
	/**
	 * Milliseconds, used both for the socket probe in isReachable and as the connect timeout in
	 * sendInfo.
	 */
	static final int TIMEOUT = 3000;
	
	/**
	 * Host for the reachability probe and the uninstall report; a JVM system property can override
	 * it, and otherwise a fixed default applies.
	 */
	static final String MONG_IP = System.getProperty("yozo.mong.ip", "203.0.113.10");
	static final int PORT = 8006;
	/**
	 * Full endpoint for sendInfo, which appends the macid and os query parameters.
	 */
	static final String MONG_URL = "http://" + MONG_IP + ":" + PORT + "/api/OfficePlugin/uninstallDbPlugin";


	/**
	 * Converts the text to UTF-8 bytes and returns what OffsetBASE64Encoder produces for them. The
	 * checked exception comes from getBytes(String); UTF-8 is a charset every Java platform must
	 * support.
	 */
	public static String encrypt(final String strSrc) throws UnsupportedEncodingException 
	{
		OffsetBASE64Encoder base64Encoder = new OffsetBASE64Encoder();
		final byte[] inputByte = strSrc.getBytes("utf-8");
		return base64Encoder.encode(inputByte);
	}
	
	/**
	 * Loads the ini as GBK text into a new Properties and returns false on any read failure. A
	 * missing file leaves the previous object in place, while a failure during load leaves the
	 * new, possibly partial one assigned. The stream is closed in finally whatever the outcome.
	 */
	private static boolean initProperties(File infoFile)
	{
		FileInputStream reader = null;
		try {
			reader = new FileInputStream(infoFile);
			properties = new Properties();
			properties.load(new BufferedReader(new InputStreamReader(reader, "GBK"))); 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}finally{
			try {
				if (reader != null){
					reader.close();
				}
			} catch (IOException e) {}
		}
		
		return true;
	}
	/**
	 * Builds the Installation JSON text for the given status. Returns null when the interfaces
	 * cannot be listed or no qualifying IPv4 address with a hardware address is found. Missing ini
	 * keys become empty strings, and an unset USER appears as the text null.
	 */
	private static String getContent( int status)
	{
		String ip = null;
		String mac = null;
		
		byte[]  arr = null;
		try {
			Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();  
			// Labelled so that the inner loop can end both loops once a preferred address is
			// found.
			search: while (networkInterfaces.hasMoreElements()) {  
			NetworkInterface ni = networkInterfaces.nextElement(); 
			Enumeration<InetAddress> nias = ni.getInetAddresses();  
			while(nias.hasMoreElements()) {  
			InetAddress ia= nias.nextElement();  
			
			// Only non-link-local, non-loopback IPv4 addresses qualify, and addresses whose
			// interface reports no hardware address are skipped.
			if (!ia.isLinkLocalAddress() && !ia.isLoopbackAddress() && 
						ia instanceof Inet4Address ){ 
				arr = NetworkInterface.getByInetAddress(ia).getHardwareAddress();
				if (arr == null)
					continue;
				// ip and mac are overwritten for each qualifying address, so if every candidate
				// ends in .1, the last one seen is reported.
				ip =ia.toString();
				
				StringBuffer sb = new StringBuffer("");   
				for (int i = 0; i < arr.length; i++) {   
					if (i != 0)    
						sb.append("-");   
					// Masking turns the signed byte into 0..255 before hex conversion. For
					// example, bytes 0x00, 0x1a and 0xf3 become 00-1a-f3, and upper-casing then
					// gives 00-1A-F3.
					int temp = arr[i] & 0xff;  
					String str = Integer.toHexString(temp);   
					if (str.length() == 1)    
						sb.append("0" + str);   
					else    
						sb.append(str);    
				} 
				mac = sb.toString().toUpperCase();
				// prefer an address that does not look like a gateway
				if (!ip.endsWith(".1"))
					break search;
			}  
			}  
			}  
		} catch (SocketException e) {
			System.out.println("faile to get ip.");
			return null;
		}	
		
		if (ip == null)
			return null;
		
		if (ip.startsWith("/"))
			ip = ip.substring(1);
		
		String version_code = properties.getProperty("version_code", "");
		String full_caption = properties.getProperty("full_caption", "");
		String trail_suffix = properties.getProperty("trail_suffix", "");
		String limited_days = properties.getProperty("limited_days", "");
		String user_info = properties.getProperty("user_info", "");
		String DownloadPlatform = properties.getProperty("DownloadPlatform", "");
		
		String user_name = System.getenv("USER");
		String content = "{"
				+ "\"action\": \"Installation\","
				+ "\"app\": \"office_pc\","
				+ "\"data\" : {"
				+ "\"ip\":\""+ ip +"\","
				+ "\"version\":\""+ version_code +"\","
				+ "\"mac\":\"" + mac +"\","
				+ "\"full_caption\":\""+ full_caption +"\","
				+ "\"trail_suffix\":\""+ trail_suffix +"\","
				+ "\"limited_days\":\""+ limited_days +"\","
				+ "\"user_info\":\""+ user_info +"\","
				+ "\"user_name\":\""+ user_name +"\","
				+ "\"DownloadPlatform\":\""+ DownloadPlatform +"\","
				+ "\"status\":\""+ status +"\""
				+ "}" + "}";
		
		return content;
	}
	
	/**
	 * Returns true only when every step succeeds and the server answers HTTP 200. A missing or
	 * unreadable ini, an unresolvable fallback host, no usable address, or any exception while
	 * sending yields false.
	 */
	public static boolean send(String installPath, int status)
	{
		//init InstallInfo.ini
		File installInfo = new File(installPath + "/Config/InstallInfo.ini");
		if (!installInfo.exists())
			return false;
		
		if (!initProperties(installInfo))
			return false;
			
		//init url
		String requestURLs = properties.getProperty("Statistics_Server", "");
		requestURLs = requestURLs.trim();
		
		String backIP = null;
		if (requestURLs.equals(""))
		{
			// resolveHost is native, so its library must already be loaded; the shown code loads
			// it when a SysInfoTool is constructed.
			backIP = SysInfoTool.resolveHost(backURL, RESOLVE_TIMEOUT);
			if ( backIP == null)
				return false;
			requestURLs = "http://" + backIP + "/add";
		}
		
		//init content
		String content = getContent(status);
		if (content == null)
			return false;
		String msg = null;
		try {
			msg = encrypt(content);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return false;
		} 
		
		//send to webserver
		HttpURLConnection conn = null;
		try {
            URL url = new URL(requestURLs);
            conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is bounded; no read timeout is set, so getResponseCode waits
            // as long as the server takes to answer.
            conn.setConnectTimeout(500);
            // 设置允许输入
            conn.setDoInput(true);
            // 设置允许输出
            conn.setDoOutput(true);
            // 不使用缓存
            conn.setUseCaches(false);
            // 把传送方式设置为POST
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // 设置传送的字符集
            conn.setRequestProperty("Charset", "UTF-8");
            // 设置传送的内容类型为JSON
            conn.setRequestProperty("Content-Type", "application/json");
            // 连接

            conn.connect();
            // 获得连接的输出流对象


            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // The encoded record travels as the only element of dataArray, with encType 1
            // alongside it.
            JSONObject obj = new JSONObject();
            JSONArray objA = new JSONArray();
            objA.add(msg);
            obj.put("dataArray", objA);
            obj.put("encType", 1);

            // writeBytes writes one byte per char, keeping only the low eight bits of each.
            dos.writeBytes(obj.toString());
            dos.flush();
            dos.close();

            // getResponseCode completes the exchange, and any status other than 200 counts as
            // failure.
            if(HttpURLConnection.HTTP_OK != conn.getResponseCode())
            	return false;

        } catch (Exception e) {
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
		return true;
	}
	
	/**
	 * Binds a socket to the given local address and opens a TCP connection, waiting at most
	 * TIMEOUT milliseconds. Any bind or connect failure gives false, and the socket is closed
	 * either way.
	 */
	private static  boolean isReachable(InetSocketAddress localSockAddr, InetSocketAddress remoteSockAddr) {

    	 Socket sock = new Socket();
    	 try {
    		 sock.bind(localSockAddr);
    		 sock.connect(remoteSockAddr,TIMEOUT);
         } catch (IOException ex) {
             return false;
         }finally {
        	 if (sock != null){
        		 try {
					sock.close();
				} catch (IOException e) {
				}
        	 }
         }

    	 return true;
	 }
	 
	/**
	 * Finds the first interface, in enumeration order, whose non-loopback, non-link-local IPv4
	 * address can open a TCP connection to MONG_IP:PORT. Returns that interface's hardware address
	 * as upper-case hex pairs joined by dashes. Returns null if no address connects, the interface
	 * has no hardware address, or a lookup fails. Each unreachable address can cost up to TIMEOUT
	 * before the next is tried.
	 */
	private static String getMac()
	{
		Enumeration<NetworkInterface> nis = null;  
		InetAddress inet = null;  
		NetworkInterface ni = null;
		InetSocketAddress localSockAddr = null;
		
		InetSocketAddress remoteSockAddr = null;
		String mac = null;
		boolean isHop = false;
		Enumeration<InetAddress> inets = null;
		boolean isReach = false;
        try {  
        	nis = NetworkInterface.getNetworkInterfaces();  
        	if (nis == null)
        		return null;
        	remoteSockAddr = new InetSocketAddress(InetAddress.getByName(MONG_IP),PORT);
        	// find the interface through which the server can be reached
            while (nis.hasMoreElements()) {  
                ni = nis.nextElement();  
                inets = ni.getInetAddresses();  
                while (inets.hasMoreElements()) {  
                	inet = inets.nextElement();  
                	if (inet.isLinkLocalAddress() || inet.isLoopbackAddress() || 
        						!(inet instanceof Inet4Address ) )
                		continue;
                	// Port 0 lets the system pick an ephemeral local port, so only the source
                	// address is fixed.
                	localSockAddr = new InetSocketAddress(inet,0);
                	isReach = isReachable(localSockAddr, remoteSockAddr);
                	if (isReach){
                		isHop = true;
                		break;
                	}
                }  
                // ni must still refer to the matching interface afterwards, so the outer loop
                // stops as soon as the inner one finds a hit.
                if (isHop){
                	break;
                }
            }  
            if (isHop){
            	StringBuffer sb = new StringBuffer();   
				byte[] arr = ni.getHardwareAddress();
				if (arr == null)
					return null;
				int arrlen = arr.length;
				for (int i = 0; i < arrlen; i++) {   
					if ( i > 0 )    
						sb.append('-');   
					int tmp = arr[i] & 0xff;  
					String str = Integer.toHexString(tmp);   
					if (str.length() == 1)    
						sb.append("0" + str);   
					else    
						sb.append(str);    
				} 
				
				mac = sb.toString().toUpperCase(); 
				return mac;
            }
        } catch (SocketException | UnknownHostException ex) {  
        	return null;
        }
		
		
		return null;
	}
	
	/**
	 * Reports the reachable interface's hardware address to MONG_URL with os=1. Returns false if
	 * no address was found or an I/O error occurs. Any HTTP status counts as success, since the
	 * code is only printed.
	 */
	public static boolean sendInfo() {
		String mac = getMac();
		if (mac == null)
			return false;
		HttpURLConnection connection = null;
        try {
            URL url = new URL(MONG_URL+"?macid="+mac+"&os=1");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            connection.setConnectTimeout(TIMEOUT);

            connection.connect();
            // getResponseCode sends the request and waits for the status line.
            System.out.println("responseID:"+connection.getResponseCode());

        } catch (IOException ex) {
        	return false;
        } finally {
             if (connection != null) {
                connection.disconnect();
            } 
        }
		return true;
	}
	
}
