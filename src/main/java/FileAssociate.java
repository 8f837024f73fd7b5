import common.util.Message;
import common.util.SysInfoTool;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class FileAssociate {

    enum AppType {
        EXCEL(0, isUOS ? "com.yozosoft.yozo-calc.desktop" : "yozo-calc.desktop"),
        WORD(1, isUOS ? "com.yozosoft.yozo-writer.desktop" : "yozo-writer.desktop"),
        PPT(2, isUOS ? "com.yozosoft.yozo-impress.desktop" : "yozo-impress.desktop"),
        UOF(3, isUOS ? "com.yozosoft.yozo.desktop" : "yozo.desktop"),
        EIO(4, isUOS ? "com.yozosoft.yozo.desktop" : "yozo.desktop"),
        OFD(5, isUOS ? "com.yozosoft.yozo-reader.desktop" : "yozo-reader.desktop");

        private String app;

        private AppType(int code, String app) {
            this.app = app;
        }
    }

    private static Boolean isSecurityMachine = false;
    private static Boolean isPersonVersion = false;
    private static int YOZO_XML_BIT_FLAG = 0;
    private static final int MIME_OFD_BIT_FLAG = 0x1;
    private static final int MIME_PDF_BIT_FLAG = 0x2;

    private static final int SS_FILE = 0x1;
    private static final int PG_FILE = 0x2;
    private static final int WP_FILE = 0x4;
    private static final int RTF_FILE = 0x8;
    private static final int PDF_FILE = 0x10;
    private static final int OFD_FILE = 0x20;
    private static final int SS_LINK_P_FLAG = 0x01;
    private static final int SS_LINK_A_FLAG = 0x02;
    private static final int PG_LINK_P_FLAG = 0x04;
    private static final int PG_LINK_A_FLAG = 0x08;
    private static final int WP_LINK_P_FLAG = 0x10;
    private static final int WP_LINK_A_FLAG = 0x20;
    private static final int RTF_LINK_P_FLAG = 0x40;
    private static final int RTF_LINK_A_FLAG = 0x80;
    private static final int PDF_LINK_P_FLAG = 0x100;
    private static final int PDF_LINK_A_FLAG = 0x200;
    private static String SS_DESK = "/usr/share/applications/yozo-calc.desktop";
    private static String PG_DESK = "/usr/share/applications/yozo-impress.desktop";
    private static String WP_DESK = "/usr/share/applications/yozo-writer.desktop";
    private static String ALL_DESK = "/usr/share/applications/yozo.desktop";
    private static String OFD_DESK = "/usr/share/applications/yozo-reader.desktop";
    private static String WEB_DESK = "/usr/share/applications/yozo-web.desktop";
    private static String m_InstallPath = "/opt/Yozosoft/Yozo_Office";
    private static ArrayList<String> m_userlist = new ArrayList<>();
    private static ArrayList<String> m_filelist = new ArrayList<>();

    private static ArrayList<String> m_HomeDirs = new ArrayList<>();
    private static ArrayList<String> m_DesktopDirs = new ArrayList<>();
    private static ArrayList<String> m_TemplateDirs = new ArrayList<>();
    private static ArrayList<String> m_UsrConfigeDirs = new ArrayList<>();

    private static final String EIO_MIME_CTX = "application/x-eio;application/x-eit;application/x-eiw;application/uof;";
    private static final String WP_MIME_CTX = "application/eio-x-doc;application/eio-x-dot;application/eio-x-docx;application/eio-x-dotx;application/x-eig;";
    private static final String SS_MIME_CTX = "application/eio-x-xls;application/eio-x-xlt;application/eio-x-xlsx;application/eio-x-xltx;";
    private static final String PG_MIME_CTX = "application/eio-x-ppt;application/eio-x-pot;application/eio-x-pptx;application/eio-x-potx;";
    private static final String RTF_MIME_CTX = "application/eio-x-rtf;";
    private static final String MS_WP_MIME_CTX = "application/msword;application/vnd.openxmlformats-officedocument.wordprocessingml.document;application/vnd.openxmlformats-officedocument.wordprocessingml.template;application/vnd.ms-word;";
    private static final String MS_SS_MIME_CTX = "application/msexcel;application/x-msexcel;application/vnd.openxmlformats-officedocument.spreadsheetml.sheet;application/vnd.openxmlformats-officedocument.spreadsheetml.template;application/vnd.ms-excel;";
    private static final String MS_PG_MIME_CTX = "application/mspowerpoint;application/vnd.openxmlformats-officedocument.presentationml.presentation;application/vnd.openxmlformats-officedocument.presentationml.template;application/vnd.openxmlformats-officedocument.presentationml.slideshow;application/vnd.ms-powerpoint;";
    private static final String MS_RTF_MIME_CTX = "application/rtf;text/rtf;";

    private static final String WP_WEB_MIME = "x-scheme-handler/yozowpweblaunch;";
    private static final String SS_WEB_MIME = "x-scheme-handler/yozossweblaunch;";
    private static final String PG_WEB_MIME = "x-scheme-handler/yozopgweblaunch;";

    private static final String UOF_2_UOT = "application/uot;";
    private static final String UOF_2_UOS = "application/uos;";
    private static final String UOF_2_UOP = "application/uop;";

    private static SysInfoTool sysTool = null;
    private static int updateIconCommand = -2;
    public static boolean isPackageInstall = false;

    private static boolean isUOS = false;
    private static String templateName = null;
    private static String desktopName = null;

    private static int locale = 1;
    private static final String ARCH = System.getProperty("os.arch");

    public static void delLoneLink(String installPath, int fileFlag) {
        try {
            boolean[] isChange = new boolean[5];

            int chSS = 0, chPG = 0, chWP = 0, chRTF = 0, chPDF = 0;
            if ((fileFlag & SS_FILE) == SS_FILE) {
                isChange[0] = true;
                chSS = 1;
            }

            if ((fileFlag & PG_FILE) == PG_FILE) {
                isChange[1] = true;
                chPG = 1;
            }

            if ((fileFlag & WP_FILE) == WP_FILE) {
                isChange[2] = true;
                chWP = 1;
            }

            if ((fileFlag & RTF_FILE) == RTF_FILE) {
                isChange[3] = true;
                chRTF = 1;
            }

            if ((fileFlag & PDF_FILE) == PDF_FILE) {
                isChange[4] = true;
                chPDF = 1;
            }

            String cmdLine = installPath + "/Mimelnk/.yozolink " + "37" + " " + chRTF + chWP + chPG + chSS + chPDF
                    + " " + "2";

            Process process = Runtime.getRuntime().exec("bash " + cmdLine);
            process.waitFor();

            File eioLink = null;
            boolean updateCache = false, updateSrc = false;
            boolean isSuSE = new File("/etc/SuSE-release").exists();
            boolean updateOPT = false;
            if (isSuSE) {
                eioLink = new File("/opt/gnome/share/applications/mimeinfo.cache");
                if (eioLink.exists()) {
                    updateOPT = true;
                }
            }

            if (!updateOPT) {
                eioLink = new File("/usr/share/applications/mimeinfo.cache");
            }

            if (updateOPT || eioLink.exists()) {
                updateCache = modifyGnomeForLone(eioLink, isChange);
            }

            if (isSuSE) {
                eioLink = new File("/opt/gnome/share/applications/defaults.list");
                if (!eioLink.exists()) {
                    eioLink = new File("/usr/share/applications/defaults.list");
                }
            } else {
                eioLink = new File("/usr/share/applications/defaults.list");
            }

            if (updateOPT || eioLink.exists()) {
                updateSrc = modifyGnomeForLone(eioLink, isChange);
            }

            eioLink = new File("/etc/gnome-vfs-2.0/defaults.list");
            boolean updateDebian = false;
            if (eioLink.exists()) {
                updateDebian = modifyGnomeForLone(eioLink, isChange);
            }

            refreshKDE();

            boolean[] isAppend = new boolean[5];
            boolean oxygenExist = new File("/usr/share/icons/oxygen").exists();

            if (updateCache || updateSrc || updateDebian || oxygenExist) {
                modifyIcon(isSuSE, updateOPT, isChange, isAppend, oxygenExist);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static boolean modifyGnomeForIns(File linkFile, ArrayList<MimetypeObject> mimetypeObjs,
                                             boolean isCache) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(linkFile), "UTF-8"));
        ArrayList<String> container = new ArrayList<>();

        String line;

        while ((line = in.readLine()) != null) {
            for (MimetypeObject m : mimetypeObjs) {
                if (line.indexOf(m.getMimetype()) == -1) {
                    continue;
                }

                if (m.getEnable()) {
                    m.setIsAlready(true);
                    if (line.indexOf(m.getAppName()) == -1) {
                        line = handleAssociateLine(line, m.getAppName(), true);
                    }
                }
                break;
            }

            if (line != null) {
                container.add(line);
            }
        }

        in.close();

        if (container.isEmpty()) {
            container.add("[Default Applications]");
        }

        if (isCache) {
            if (!isPersonVersion) {
                String keyValue = m_InstallPath + "/SDK/bin/yozolaunch %U";
                modifyKdeLone(new File(WEB_DESK), "Exec=", keyValue, true);

                if (isUOS) {
                    container.add("x-scheme-handler/yozowpweblaunch" + "=" + "com.yozosoft.yozo-writer.desktop" + ";");
                    container.add("x-scheme-handler/yozossweblaunch" + "=" + "com.yozosoft.yozo-calc.desktop" + ";");
                    container.add("x-scheme-handler/yozopgweblaunch" + "=" + "com.yozosoft.yozo-impress.desktop" + ";");
                    container.add("x-scheme-handler/yozocloudsvr" + "=" + "com.yozosoft.yozo-web.desktop" + ";");
                } else {
                    container.add("x-scheme-handler/yozowpweblaunch" + "=" + "yozo-writer.desktop" + ";");
                    container.add("x-scheme-handler/yozossweblaunch" + "=" + "yozo-calc.desktop" + ";");
                    container.add("x-scheme-handler/yozopgweblaunch" + "=" + "yozo-impress.desktop" + ";");
                    container.add("x-scheme-handler/yozocloudsvr" + "=" + "yozo-web.desktop" + ";");
                }
            }
        }

        for (MimetypeObject m : mimetypeObjs) {
            if (m.getEnable() && !m.getIsAlready()) {
                container.add(m.getMimetype() + m.getAppName() + ";");
            }
            m.setIsAlready(false);  // 必须复原成原样
        }

        writePrefFile(linkFile, container);
        return true;
    }

    private static boolean modifyGnomeForUnins(File linkFile, String[] appLists, int linkFlag,
                                               boolean isUOF) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(linkFile), "UTF-8"));
        ArrayList<String> container = new ArrayList<>();

        String line;
        while ((line = in.readLine()) != null) {
            for (String app : appLists) {
                if (line != null && line.indexOf(app) != -1) {
                    line = handleAssociateLine(line, app, false);
                }
            }

            if (line != null) {
                container.add(line);
            }
        }

        in.close();
        writePrefFile(linkFile, container);
        return true;
    }

    private static boolean modifyGnomeForLone(File linkFile, boolean[] isChange) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(linkFile), "UTF-8"));
        ArrayList<String> container = new ArrayList<>();

        String line;

        while ((line = in.readLine()) != null) {
            container.add(line);
        }

        in.close();

        if (isChange[0]) {
            String[] sslinkTypes = {"application/msexcel=", "application/vnd.ms-excel=", "application/x-msexcel=",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet=",
                    "application/vnd.openxmlformats-officedocument.spreadsheetml.template="};
            handleAssociate(container, sslinkTypes, false, "yozo-calc.desktop");
        }

        if (isChange[1]) {
            String[] pglinkTypes = {"application/mspowerpoint=", "application/vnd.ms-powerpoint=",
                    "application/vnd.openxmlformats-officedocument.presentationml.presentation=",
                    "application/vnd.openxmlformats-officedocument.presentationml.template=",
                    "application/vnd.openxmlformats-officedocument.presentationml.slideshow="};
            handleAssociate(container, pglinkTypes, false, "yozo-impress.desktop");
        }

        if (isChange[2]) {
            String[] wplinkTypes = {"application/msword=", "application/vnd.ms-word=",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.document=",
                    "application/vnd.openxmlformats-officedocument.wordprocessingml.template="};
            handleAssociate(container, wplinkTypes, false, "yozo-writer.desktop");
        }

        if (isChange[3]) {
            String[] rtflinkTypes = {"application/rtf=", "text/rtf="};
            handleAssociate(container, rtflinkTypes, false, "yozo-writer.desktop");
        }

        if (isChange[4]) {
            String[] pdflinkTypes = {"application/pdf="};
            handleAssociate(container, pdflinkTypes, false, "yozo-reader.desktop");
        }

        writePrefFile(linkFile, container);
        return true;
    }

    private static String handleAssociateLine(String line, String handleApp, boolean flag) {
        String pre;
        String last;

        int pos;

        if (flag) {
            pos = line.indexOf("=");
            if (pos == -1) {
                return null;
            }

            pos += 1;
            pre = line.substring(0, pos);
            last = line.substring(pos);
            line = pre + handleApp + ";" + last;
        } else {
            pos = line.indexOf(handleApp);
            if (pos > 1) {
                pre = line.substring(0, pos);
                last = line.substring(pos + handleApp.length());
                if (last.indexOf("desktop") == -1 && pre.indexOf("desktop") == -1) {
                    return null;
                }

                if (last.length() != 0 && last.charAt(0) == ';') {
                    last = last.substring(1);
                }

                if (last.length() != 0) {
                    line = pre + last;
                } else {
                    line = pre;
                }
            }
        }

        return line;
    }

    private static boolean handleAssociate(ArrayList<String> container, String[] linkTypes, boolean flag, String handleApp) {
        boolean needWrite = false;

        String ele;
        String pre;
        String last;

        int j;
        int pos;
        int end;

        handleApp = handleApp + ";";

        if (flag) {
            for (String type : linkTypes) {
                for (j = container.size() - 1; j >= 0; j--) {
                    ele = container.get(j);

                    if (ele.contains(type)) {
                        if (ele.contains(handleApp)) {
                            continue;
                        }

                        pos = ele.indexOf("=");
                        pos += 1;
                        pre = ele.substring(0, pos);
                        last = ele.substring(pos);
                        ele = pre + handleApp + last;
                        container.set(j, ele);
                        needWrite = true;
                        break;
                    }
                }
            }
        } else {
            for (String type : linkTypes) {
                for (j = container.size() - 1; j >= 0; j--) {
                    ele = container.get(j);

                    if (ele.contains(type)) {
                        pos = ele.indexOf(handleApp);
                        if (pos > 1) {
                            end = pos + handleApp.length();
                            if ((ele.indexOf("=") + 1) == pos && end == ele.length()) {
                                container.remove(j);
                            } else {
                                pre = ele.substring(0, pos);
                                last = ele.substring(end);
                                ele = pre + last;
                                container.set(j, ele);
                            }

                            needWrite = true;
                            break;
                        }
                    }
                }
            }
        }

        return needWrite;
    }

    private static void modifyKdeLone(File linkFile, String key, String mime, boolean isAdd) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(linkFile), "UTF-8"));
        ArrayList<String> container = new ArrayList<>();

        String line;
        String temp = key;

        while ((line = in.readLine()) != null) {
            if (line.startsWith(key)) {
                if (isAdd || mime != null) {
                    temp = key + mime;
                }
                container.add(temp);
                continue;
            }

            container.add(line);
        }

        in.close();

        writePrefFile(linkFile, container);
    }

    private static void writePrefFile(File eioLink, ArrayList<String> container) throws IOException {
        if (container.isEmpty()) {
            return;
        }

        BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(eioLink), "UTF-8"));
        String str;
        if (container.size() > 0) {
            String separator = System.getProperty("line.separator");
            int lst = container.size() - 1;
            for (int i = 0; ; i++) {
                str = container.get(i);
                out.write(str);

                if (i == lst) {
                    break;
                }
                out.write(separator);
            }
        } else {
            out.write("");
        }

        out.close();
    }

    private static void addYozoIconForSuseOPT(boolean isUOF) throws IOException, InterruptedException {
        Process process = Runtime.getRuntime()
                .exec("ln -s /usr/share/yozofileicon/yozo.svg /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eio.svg");
        process.waitFor();

        process = Runtime.getRuntime()
                .exec("ln -s /usr/share/yozofileicon/eit.svg /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eit.svg");
        process.waitFor();

        process = Runtime.getRuntime()
                .exec("ln -s /usr/share/yozofileicon/ect.svg /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-ect.svg");
        process.waitFor();

        process = Runtime.getRuntime()
                .exec("ln -s /usr/share/yozofileicon/eiw.svg /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eiw.svg");
        process.waitFor();

        process = Runtime.getRuntime()
                .exec("ln -s /usr/share/yozofileicon/ees.svg /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-ees.svg");
        process.waitFor();

        if (isUOF) {
            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/uof.svg /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uof.svg");
            process.waitFor();

            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/uot.svg /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uot.svg");
            process.waitFor();

            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/uos.svg /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uos.svg");
            process.waitFor();

            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/uop.svg /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uop.svg");
            process.waitFor();
        }
    }

    private static void modUsrShareEIOIcons(boolean isAdd, boolean isGnomeExist, boolean isUOF) throws IOException, InterruptedException {
        Process process;

        if (!isAdd) {
            process = Runtime.getRuntime().exec("rm -f /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eio.svg"
                    + " /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eit.svg"
                    + " /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-ect.svg"
                    + " /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eiw.svg"
                    + " /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-ees.svg"
                    + " /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uof.svg"
                    + " /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uot.svg"
                    + " /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uos.svg"
                    + " /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uop.svg"
                    + " /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-eio.svg"
                    + " /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-eit.svg"
                    + " /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-ect.svg"
                    + " /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-eiw.svg"
                    + " /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-ees.svg"
                    + " /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-uof.svg"
                    + " /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-uot.svg"
                    + " /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-uos.svg"
                    + " /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-uop.svg"
                    + " /usr/share/icons/hicolor/scalable/mimetypes/application-x-yozo-ofd.svg"
                    + " /usr/share/icons/hicolor/48x48/mimetypes/application-x-yozo-ofd.png"
                    + " /usr/share/icons/hicolor/scalable/mimetypes/application-x-eig.svg"
                    + " /usr/share/icons/hicolor/48x48/mimetypes/application-x-eig.png");

            process.waitFor();
            return;
        }

        if (isGnomeExist) {
            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/yozo.svg /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eio.svg");
            process.waitFor();

            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/eit.svg /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eit.svg");
            process.waitFor();

            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/ect.svg /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-ect.svg");
            process.waitFor();

            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/eiw.svg /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eiw.svg");
            process.waitFor();

            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/ees.svg /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-ees.svg");
            process.waitFor();

            if (isUOF) {
                process = Runtime.getRuntime()
                        .exec("ln -s /usr/share/yozofileicon/uof.svg /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uof.svg");
                process.waitFor();

                process = Runtime.getRuntime()
                        .exec("ln -s /usr/share/yozofileicon/uot.svg /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uot.svg");
                process.waitFor();

                process = Runtime.getRuntime()
                        .exec("ln -s /usr/share/yozofileicon/uos.svg /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uos.svg");
                process.waitFor();

                process = Runtime.getRuntime()
                        .exec("ln -s /usr/share/yozofileicon/uop.svg /usr/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uop.svg");
                process.waitFor();
            }
        }

        if ((YOZO_XML_BIT_FLAG & MIME_OFD_BIT_FLAG) == MIME_OFD_BIT_FLAG) {
            if (new File("/usr/share/icons/hicolor/48x48/mimetypes").exists()) {
                if (new File("/usr/share/yozofileicon/ofd.png").exists()) {
                    process = Runtime.getRuntime()
                            .exec("ln -s /usr/share/yozofileicon/ofd.png /usr/share/icons/hicolor/48x48/mimetypes/application-x-yozo-ofd.png");
                    process.waitFor();
                }
            }
        }

        if (new File("/usr/share/icons/hicolor/scalable/mimetypes").exists()) {
            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/yozo.svg /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-eio.svg");
            process.waitFor();

            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/eit.svg /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-eit.svg");
            process.waitFor();

            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/ect.svg /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-ect.svg");
            process.waitFor();

            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/eiw.svg /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-eiw.svg");
            process.waitFor();

            process = Runtime.getRuntime()
                    .exec("ln -s /usr/share/yozofileicon/ees.svg /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-ees.svg");
            process.waitFor();

            if ((YOZO_XML_BIT_FLAG & MIME_OFD_BIT_FLAG) == MIME_OFD_BIT_FLAG) {
                if (new File("/usr/share/yozofileicon/ofd.svg").exists()) {
                    process = Runtime.getRuntime()
                            .exec("ln -s /usr/share/yozofileicon/ofd.svg /usr/share/icons/hicolor/scalable/mimetypes/application-x-yozo-ofd.svg");
                    process.waitFor();
                }
            }

            if (isUOF) {
                process = Runtime.getRuntime()
                        .exec("ln -s /usr/share/yozofileicon/uof.svg /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-uof.svg");
                process.waitFor();

                process = Runtime.getRuntime()
                        .exec("ln -s /usr/share/yozofileicon/uot.svg /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-uot.svg");
                process.waitFor();

                process = Runtime.getRuntime()
                        .exec("ln -s /usr/share/yozofileicon/uos.svg /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-uos.svg");
                process.waitFor();

                process = Runtime.getRuntime()
                        .exec("ln -s /usr/share/yozofileicon/uop.svg /usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-uop.svg");
                process.waitFor();

                process = Runtime.getRuntime()
                        .exec("ln -s /usr/share/yozofileicon/eig.svg /usr/share/icons/hicolor/scalable/mimetypes/application-x-eig.svg");
                process.waitFor();

                process = Runtime.getRuntime()
                        .exec("ln -s /usr/share/yozofileicon/eig.png /usr/share/icons/hicolor/48x48/mimetypes/application-x-eig.png");
                process.waitFor();
            }
        }
    }

    private static void delIconForUnins(boolean isSuSE, boolean updateOPT, boolean[] isChange,
                                        boolean[] isAppend, boolean oxygenExist) throws IOException, InterruptedException {
        boolean isGnomeScalable = new File("/usr/share/icons/gnome/scalable/mimetypes").exists();
        boolean tangoThemeExist = new File("/usr/share/icons/Tango").exists();

        if (isSuSE) {
            if (updateOPT) {
                Process process = Runtime.getRuntime()
                        .exec("rm -f /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eio.svg"
                                + " /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eit.svg"
                                + " /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-ect.svg"
                                + " /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-eiw.svg"
                                + " /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-x-ees.svg"
                                + " /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uof.svg"
                                + " /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uot.svg"
                                + " /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uos.svg"
                                + " /opt/gnome/share/icons/gnome/scalable/mimetypes/gnome-mime-application-uop.svg");

                process.waitFor();
            } else {
                modifyIconForGnome(isChange, isAppend);
                modUsrShareEIOIcons(false, isGnomeScalable, false);

                if (tangoThemeExist) {
                    Process process = Runtime.getRuntime()
                            .exec("rm -f /usr/share/icons/Tango/scalable/mimetypes/gnome-mime-application-x-eio.svg"
                                    + " /usr/share/icons/Tango/scalable/mimetypes/gnome-mime-application-x-eit.svg"
                                    + " /usr/share/icons/Tango/scalable/mimetypes/gnome-mime-application-x-ect.svg"
                                    + " /usr/share/icons/Tango/scalable/mimetypes/gnome-mime-application-x-eiw.svg"
                                    + " /usr/share/icons/Tango/scalable/mimetypes/gnome-mime-application-x-ees.svg"
                                    + " /usr/share/icons/Tango/scalable/mimetypes/gnome-mime-application-uof.svg"
                                    + " /usr/share/icons/Tango/scalable/mimetypes/gnome-mime-application-uot.svg"
                                    + " /usr/share/icons/Tango/scalable/mimetypes/gnome-mime-application-uos.svg"
                                    + " /usr/share/icons/Tango/scalable/mimetypes/gnome-mime-application-uop.svg");

                    process.waitFor();
                }
            }
        } else {
            modifyIconForGnome(isChange, isAppend);
            modUsrShareEIOIcons(false, isGnomeScalable, false);
        }

        if (updateIconCommand == 0) {
            executeCommand("gtk-update-icon-cache -f /usr/share/icons/hicolor");
        } else {
            executeCommand("gtk-update-icon-cache-3.0 -f /usr/share/icons/hicolor");
        }
    }

    public static void installLink(String installPath, int associateType, int separateFlag, boolean isUOF, boolean desktopLink) {
        isSecurityMachine = !desktopLink;
        installLink(installPath, associateType, separateFlag, isUOF);
    }

    public static void installLink(String installPath, int associateType, int separateFlag, boolean isUOF) {
        if (!isUOF) {
            locale = 0;
        }

        isUOF = true;

        if (!isUOS) {
            try {
                File etcFile = new File("/etc/Yozosoft/Yozo_Office/installinfo.cfg");
                if (etcFile.exists()) {
                    BufferedReader reader = new BufferedReader(new FileReader(etcFile));
                    if (reader != null) {
                        m_InstallPath = reader.readLine();
                        reader.close();
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        int readerFlg = readFlagFromIni();
        String sysmime = isUOS ? "/usr/share/mime/packages/com.yozosoft.yozo-office.xml" : "/usr/share/mime/packages/eio-yozo-office.xml";

        if (isPackageInstall) {
            if (readerFlg == 0) {
                separateFlag &= ~(PDF_FILE);
                separateFlag &= ~(OFD_FILE);
                fileCptoDest(m_InstallPath + "/System/yozo_Override.xml", sysmime);
            } else if (readerFlg == 1) {
                separateFlag &= ~(OFD_FILE);
                fileCptoDest(m_InstallPath + "/System/yozo_Override.xml", sysmime);
            } else {
                fileCptoDest(sysmime, m_InstallPath + "/System/yozo_Override.xml");
            }
        } else {
            boolean isPDF = (separateFlag & PDF_FILE) == PDF_FILE;
            if (isPDF) {
                if (readerFlg == 1) {
                    fileCptoDest(m_InstallPath + "/System/yozo_Override.xml", sysmime);
                } else if (readerFlg == 2 || readerFlg == 3) {
                    separateFlag |= OFD_FILE;
                    fileCptoDest(sysmime, m_InstallPath + "/System/yozo_Override.xml");
                }
            } else {
                separateFlag &= ~(PDF_FILE);
                separateFlag &= ~(OFD_FILE);
                fileCptoDest(m_InstallPath + "/System/yozo_Override.xml", sysmime);
            }
        }

        String strSecurity = System.getProperty("yozo.sec");
        if (strSecurity != null) {
            if (strSecurity.equals("1")) {
                isSecurityMachine = true;
            }
        }

        String personValue = System.getProperty("yozo.person.version");
        if (personValue != null) {
            if (personValue.equals("1")) {
                isPersonVersion = true;
                if (associateType != 1) {
                    associateType = 1;
                }
            }
        }

        if (executeCommand("which gtk-update-icon-cache")) {
            updateIconCommand = 0;
        }

        try {
            boolean[] isChange = new boolean[5];

            if ((separateFlag & SS_FILE) == SS_FILE) {
                isChange[0] = true;
            }

            if ((separateFlag & PG_FILE) == PG_FILE) {
                isChange[1] = true;
            }

            if ((separateFlag & WP_FILE) == WP_FILE) {
                isChange[2] = true;
                isChange[3] = true;
            }

            if ((separateFlag & PDF_FILE) == PDF_FILE) {
                isChange[4] = true;
                YOZO_XML_BIT_FLAG |= MIME_PDF_BIT_FLAG;
            }

            if ((separateFlag & OFD_FILE) == OFD_FILE) {
                YOZO_XML_BIT_FLAG |= MIME_OFD_BIT_FLAG;
            }

            boolean isAll = false;

            switch (associateType) {
                case 0:
                    modifyKdeLone(new File(ALL_DESK), "MimeType=", EIO_MIME_CTX + WP_MIME_CTX
                            + SS_MIME_CTX + PG_MIME_CTX + RTF_MIME_CTX, true);

                    if (isChange[0]) {
                        modifyKdeLone(new File(SS_DESK), "MimeType=", SS_WEB_MIME + UOF_2_UOS, false);
                        isChange[0] = false;
                    }

                    if (isChange[2]) {
                        modifyKdeLone(new File(WP_DESK), "MimeType=", WP_WEB_MIME + UOF_2_UOT, false);
                        isChange[2] = false;
                    }

                    if (isChange[1]) {
                        modifyKdeLone(new File(PG_DESK), "MimeType=", PG_WEB_MIME + UOF_2_UOP, false);
                        isChange[1] = false;
                    }

                    if (!isChange[4]) {
                        modifyKdeLone(new File(OFD_DESK), "MimeType=", null, false);
                    }
                    break;

                case 1:
                    isAll = true;
                    isChange[3] = true;

                    if (isChange[0]) {
                        modifyKdeLone(new File(SS_DESK), "MimeType=", null, false);
                    } else {
                        isChange[0] = true;
                    }

                    if (isChange[2]) {
                        modifyKdeLone(new File(WP_DESK), "MimeType=", null, false);
                    } else {
                        isChange[2] = true;
                    }

                    if (isChange[1]) {
                        modifyKdeLone(new File(PG_DESK), "MimeType=", null, false);
                    } else {
                        isChange[1] = true;
                    }
                    modifyKdeLone(new File(ALL_DESK), "MimeType=", EIO_MIME_CTX + WP_MIME_CTX + SS_MIME_CTX
                                    + PG_MIME_CTX + RTF_MIME_CTX + MS_WP_MIME_CTX + MS_SS_MIME_CTX
                                    + MS_PG_MIME_CTX + MS_RTF_MIME_CTX + RTF_MIME_CTX + MS_RTF_MIME_CTX,
                            true);
                    break;

                case 2:
                    modifyKdeLone(new File(WP_DESK), "MimeType=", WP_MIME_CTX + MS_WP_MIME_CTX
                                    + RTF_MIME_CTX + MS_RTF_MIME_CTX + WP_WEB_MIME + UOF_2_UOT,
                            true);
                    modifyKdeLone(new File(SS_DESK), "MimeType=", SS_MIME_CTX + MS_SS_MIME_CTX
                            + SS_WEB_MIME + UOF_2_UOS, true);
                    modifyKdeLone(new File(PG_DESK), "MimeType=", PG_MIME_CTX + MS_PG_MIME_CTX
                            + PG_WEB_MIME + UOF_2_UOP, true);
                    modifyKdeLone(new File(ALL_DESK), "MimeType=", EIO_MIME_CTX, true);

                    if (!isChange[4]) {
                        modifyKdeLone(new File(OFD_DESK), "MimeType=", null, false);
                    }

                default:
                    break;
            }

            boolean isSuSE = new File("/etc/SuSE-release").exists();
            boolean updateOPT = false;
            File eioLink = null;

            if (isSuSE) {
                eioLink = new File("/opt/gnome/share/applications/mimeinfo.cache");
                if (eioLink.exists()) {
                    updateOPT = true;
                }
            }

            ArrayList<MimetypeObject> mimetypeObjs = yieldMimeObjs(isChange, isAll, isUOF);

            if (!updateOPT) {
                eioLink = new File("/usr/share/applications/mimeinfo.cache");
            }

            boolean updateCache = false;
            if (updateOPT || eioLink.exists()) {
                updateCache = modifyGnomeForIns(eioLink,
                        mimetypeObjs, true);
            }

            boolean updateSrc = false;
            if (isSuSE) {
                eioLink = new File("/opt/gnome/share/applications/defaults.list");
                if (!eioLink.exists()) {
                    eioLink = new File("/usr/share/applications/defaults.list");
                }
            } else {
                eioLink = new File("/usr/share/applications/defaults.list");
            }

            if (updateOPT || eioLink.exists()) {
                updateSrc = modifyGnomeForIns(eioLink,
                        mimetypeObjs, false);
            }

            eioLink = new File("/usr/share/mate/applications/defaults.list");
            if (eioLink.exists()) {
                updateSrc = modifyGnomeForIns(eioLink,
                        mimetypeObjs, false);
            }

            eioLink = new File("/etc/gnome-vfs-2.0/defaults.list");
            boolean updateDebian = false;
            if (eioLink.exists()) {
                updateDebian = modifyGnomeForIns(eioLink,
                        mimetypeObjs, false);
            }

            // Mate
            eioLink = new File("/usr/share/applications/mate-mimeapps.list");
            if (eioLink.exists()) {
                modifyGnomeForIns(eioLink, mimetypeObjs, false);
            }

            // Gnome
            eioLink = new File("/usr/share/applications/gnome-mimeapps.list");
            if (eioLink.exists()) {
                modifyGnomeForIns(eioLink, mimetypeObjs, false);
            }

            eioLink = new File("/usr/share/applications/mimeapps.list");
            if (eioLink.exists()) {
                modifyGnomeForIns(eioLink, mimetypeObjs, false);
            }

            eioLink = new File("/usr/share/applications/cdos-mimeapps.list");
            if (eioLink.exists()) {
                modifyGnomeForIns(eioLink, mimetypeObjs, false);
            }

            // ukui：只关联PDF
            if (!isUOS) {
                if ((YOZO_XML_BIT_FLAG & MIME_PDF_BIT_FLAG) == MIME_PDF_BIT_FLAG) {
                    eioLink = new File("/usr/share/applications/ukui-mimeapps.list");
                    if (eioLink.exists()) {
                        mimetypeObjs.clear();

                        mimetypeObjs.add(new MimetypeObject("application/pdf=", AppType.OFD, true, false));

                        modifyGnomeForIns(eioLink, mimetypeObjs, false);
                    }
                }
            }

            boolean oxygenExist = new File("/usr/share/icons/oxygen/").exists();

            if (!isUOS) {   // UOS系统不需要更改icon
                if (updateCache || updateSrc || updateDebian || oxygenExist) {
                    addIconForIns(isUOF, isSuSE, updateOPT, isChange, oxygenExist);
                }
            } else {
                if (updateIconCommand == 0) {
                    executeCommand("gtk-update-icon-cache -f /usr/share/icons/hicolor");
                }
            }

            try {
                if (sysTool == null) {
                    sysTool = new SysInfoTool(m_InstallPath);
                }

                if (!isUOS) {
                    File businessFile = new File("/usr/share/mime/packages/business-office.xml");
                    if (businessFile.exists()) {
                        businessFile.delete();
                    }

                    Process p = Runtime.getRuntime().exec(
                            "ln -s /usr/share/mime/packages/eio-yozo-office.xml "
                                    + "/usr/share/mime/packages/business-office.xml");
                    p.waitFor();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateMime(installPath, "/usr/share/mime");
            refreshKDE();

            try {
                getOsUserList();
                getXdgDirs();
            } catch (Exception e) {
            }

            createLink2EveryUser(isSecurityMachine);
            createMime2EveryUser();

            if (executeCommand("which desktop-file-install")) {
                Process p;

                if (isUOS) {
                    p = Runtime.getRuntime().exec("desktop-file-install /usr/share/applications/com.yozosoft.yozo-writer.desktop");
                    p.waitFor();

                    p = Runtime.getRuntime().exec("desktop-file-install /usr/share/applications/com.yozosoft.yozo-calc.desktop");
                    p.waitFor();

                    p = Runtime.getRuntime().exec("desktop-file-install /usr/share/applications/com.yozosoft.yozo-impress.desktop");
                    p.waitFor();

                    p = Runtime.getRuntime().exec("desktop-file-install /usr/share/applications/com.yozosoft.yozo.desktop");
                    p.waitFor();
                } else {
                    p = Runtime.getRuntime().exec("desktop-file-install /usr/share/applications/yozo-writer.desktop");
                    p.waitFor();

                    p = Runtime.getRuntime().exec("desktop-file-install /usr/share/applications/yozo-calc.desktop");
                    p.waitFor();

                    p = Runtime.getRuntime().exec("desktop-file-install /usr/share/applications/yozo-impress.desktop");
                    p.waitFor();

                    p = Runtime.getRuntime().exec("desktop-file-install /usr/share/applications/yozo.desktop");
                    p.waitFor();
                }
            }

            handlePlugin();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        handleReaderPlugin();
        if (!isPackageInstall) {
            handleRights();
        }

        Message.send(m_InstallPath, 0);
    }

    public static void uninstallLink(String installPath) {
        if (!isUOS) {
            try {
                File etcFile = new File("/etc/Yozosoft/Yozo_Office/installinfo.cfg");
                if (etcFile.exists()) {
                    BufferedReader reader = new BufferedReader(new FileReader(etcFile));
                    if (reader != null) {
                        m_InstallPath = reader.readLine();
                        reader.close();
                    }
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        sysTool = new SysInfoTool(m_InstallPath);

        String strSecurity = System.getProperty("yozo.sec");
        if (strSecurity != null) {
            if (strSecurity.equals("1")) {
                isSecurityMachine = true;
            }
        }

        try {
            getOsUserList();
            getXdgDirs();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (executeCommand("which gtk-update-icon-cache")) {
            updateIconCommand = 0;
        }

        try {
            boolean[] isChange = {true, true, true, true, true};
            int linkFlag = 0;

            String[] applists = new String[5];
            if (isUOS) {
                applists[0] = "com.yozosoft.yozo.desktop";
                applists[1] = "com.yozosoft.yozo-writer.desktop";
                applists[2] = "com.yozosoft.yozo-calc.desktop";
                applists[3] = "com.yozosoft.yozo-impress.desktop";
                applists[4] = "com.yozosoft.yozo-reader.desktop";
            } else {
                applists[0] = "yozo.desktop";
                applists[1] = "yozo-writer.desktop";
                applists[2] = "yozo-calc.desktop";
                applists[3] = "yozo-impress.desktop";
                applists[4] = "yozo-reader.desktop";
            }

            boolean isSuSE = new File("/etc/SuSE-release").exists();
            File eioLink = null;
            boolean updateOPT = false;

            if (isSuSE) {
                eioLink = new File("/opt/gnome/share/applications/mimeinfo.cache");
                if (eioLink.exists()) {
                    updateOPT = true;
                }
            }

            if (!updateOPT) {
                eioLink = new File("/usr/share/applications/mimeinfo.cache");
            }

            boolean updateCache = false;
            if (updateOPT || eioLink.exists()) {
                updateCache = modifyGnomeForUnins(eioLink,
                        applists, linkFlag, true);
                modifyGnomeForUnins(eioLink, isUOS ? new String[]{"com.yozosoft.yozo-web.desktop"}
                        : new String[]{"yozo-web.desktop"}, linkFlag, true);
            }

            boolean updateSrc = false;
            if (isSuSE) {
                eioLink = new File("/opt/gnome/share/applications/defaults.list");
                if (!eioLink.exists()) {
                    eioLink = new File("/usr/share/applications/defaults.list");
                }
            } else {
                eioLink = new File("/usr/share/applications/defaults.list");
            }

            if (updateOPT || eioLink.exists()) {
                updateSrc = modifyGnomeForUnins(eioLink,
                        applists, linkFlag, true);
            }

            eioLink = new File("/etc/gnome-vfs-2.0/defaults.list");
            boolean updateDebian = false;
            if (eioLink.exists()) {
                updateDebian = modifyGnomeForUnins(eioLink,
                        applists, linkFlag, true);
            }

            eioLink = new File("/usr/share/applications/mate-mimeapps.list");
            if (eioLink.exists()) {
                modifyGnomeForUnins(eioLink, applists, linkFlag, true);
            }

            eioLink = new File("/usr/share/applications/gnome-mimeapps.list");
            if (eioLink.exists()) {
                modifyGnomeForUnins(eioLink, applists, linkFlag, true);
            }

            eioLink = new File("/usr/share/mate/applications/defaults.list");
            if (eioLink.exists()) {
                modifyGnomeForUnins(eioLink, applists, linkFlag, true);
            }

            eioLink = new File("/usr/share/applications/mimeapps.list");
            if (eioLink.exists()) {
                modifyGnomeForUnins(eioLink, applists, linkFlag, true);
            }

            eioLink = new File("/usr/share/applications/cdos-mimeapps.list");
            if (eioLink.exists()) {
                modifyGnomeForUnins(eioLink, applists, linkFlag, true);
            }

            // ukui：只处理reader
            if (!isUOS) {
                eioLink = new File("/usr/share/applications/ukui-mimeapps.list");
                if (eioLink.exists()) {
                    modifyGnomeForUnins(eioLink, new String[]{"yozo-reader.desktop"}, linkFlag, true);
                }
            }

            boolean oxygenExist = new File("/usr/share/icons/oxygen").exists();
            boolean[] isAppend = new boolean[5];

            if (!isUOS) {
                if (updateCache || updateSrc || updateDebian || oxygenExist) {
                    delIconForUnins(isSuSE, updateOPT, isChange, isAppend, oxygenExist);
                }
            } else {
                if (updateIconCommand == 0) {
                    executeCommand("gtk-update-icon-cache -f /usr/share/icons/hicolor");
                }
            }

            File xmlfile = null;

            boolean iseioxml = false;

            if (!isUOS) {
                xmlfile = new File("/usr/share/mime/packages/eio-yozo-office.xml");
                if (xmlfile.exists()) {
                    iseioxml = true;

                    File businessFile = new File("/usr/share/mime/packages/business-office.xml");
                    if (businessFile.exists()) {
                        businessFile.delete();
                    }

                    xmlfile.delete();
                }
            }

            updateMime(installPath, "/usr/share/mime");
            refreshKDE();

            if (isPackageInstall && iseioxml) {
                xmlfile.createNewFile();
            }

            File exitFile = new File(m_InstallPath + "/SDK/bin/yozocloudsvr");

            if (exitFile.exists()) {
                try {
                    Runtime.getRuntime().exec(exitFile + " -q");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            delOtherThings();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message.send(m_InstallPath, 2);
    }

    private static void delOtherThings() throws IOException, InterruptedException {
        delConfig();

        File delFile = new File("/usr/lib/mozilla/plugins/libnpyozo.so");
        if (delFile.exists()) {
            delFile.delete();
        }

        delFile = new File("/usr/lib64/mozilla/plugins/libnpyozo.so");
        if (delFile.exists()) {
            delFile.delete();
        }

        delFile = new File("/usr/lib/mozilla/plugins/libYoZoPlugin.so");
        if (delFile.exists()) {
            delFile.delete();
        }

        delFile = new File("/usr/lib64/mozilla/plugins/libYoZoPlugin.so");
        if (delFile.exists()) {
            delFile.delete();
        }

        delFile = new File(m_InstallPath + "/Lib/JxBrowser/libcrypto.so.1.0.0");
        if (delFile.exists()) {
            delFile.delete();
        }

        delFile = new File(m_InstallPath + "/Lib/JxBrowser/libgcrypt.so.11");
        if (delFile.exists()) {
            delFile.delete();
        }

        delFile = new File(m_InstallPath + "/Lib/JxBrowser/libudev.so.0");
        if (delFile.exists()) {
            delFile.delete();
        }

        delFile = new File(m_InstallPath + "/Upgrade/OnUpgrade.ini");
        if (delFile.exists()) {
            delFile.delete();
        }

        Process prs = Runtime.getRuntime().exec("rm -rf " + m_InstallPath + "/Upgrade/Patch");
        prs.waitFor();

        if (ARCH.equalsIgnoreCase("loongarch64") || ARCH.equalsIgnoreCase("mips64el")) {
            delFile = new File(m_InstallPath + "/icudtl.dat");
            delFile.delete();

            delFile = new File(m_InstallPath + "/snapshot_blob.bin");
            delFile.delete();

            delFile = new File(m_InstallPath + "/natives_blob.bin");
            delFile.delete();

            delFile = new File(m_InstallPath + "/SDK/bin/icudtl.dat");
            delFile.delete();

            delFile = new File(m_InstallPath + "/SDK/bin/snapshot_blob.bin");
            delFile.delete();

            delFile = new File(m_InstallPath + "/SDK/bin/natives_blob.bin");
            delFile.delete();

            delFile = new File(m_InstallPath + "/Lib/jcef/libjawt.so");
            delFile.delete();
        }
    }

    private static void refreshEnv() {
        File profile = new File("/etc/profile");
        ArrayList<String> profile_list = null;
        if (profile.exists()) {
            try {
                profile_list = new ArrayList<String>();
                BufferedReader in = new BufferedReader(new FileReader(profile));
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.contains("YOZO_HOME")) {
                        continue;
                    }
                    profile_list.add(line);
                }
                in.close();
                BufferedWriter w = new BufferedWriter(new FileWriter(profile));
                for (String s : profile_list) {
                    w.write(s + '\n');
                }
                w.close();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    private static boolean executeCommand(String command) {
        Process process = null;

        int result = -1;

        try {
            process = Runtime.getRuntime().exec(command);
            result = process.waitFor();
            return result == 0;
        } catch (IOException ex) {
            return false;
        } catch (InterruptedException ex) {
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    private static void modifyIconForGnome(boolean[] isChange, boolean[] isAppend) throws IOException, InterruptedException {
        if (isChange[2]) {
            if (isAppend[2]) {
                File tfile = new File("/usr/share/yozofileicon/msdoc.svg");
                if (tfile.exists()) {
                    Process process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msdoc.svg /usr/share/icons/hicolor/scalable/mimetypes/application-x-doc.svg");
                    process.waitFor();

                    process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msdoc.svg /usr/share/icons/hicolor/scalable/mimetypes/application-x-dot.svg");
                    process.waitFor();

                    process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msdoc.png /usr/share/icons/hicolor/48x48/mimetypes/application-x-doc.png");
                    process.waitFor();

                    process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msdoc.png /usr/share/icons/hicolor/48x48/mimetypes/application-x-dot.png");
                    process.waitFor();
                }
            } else {
                Process process = Runtime.getRuntime()
                        .exec("rm -f /usr/share/icons/hicolor/scalable/mimetypes/application-x-doc.svg"
                                + " /usr/share/icons/hicolor/scalable/mimetypes/application-x-dot.svg"
                                + " /usr/share/icons/hicolor/48x48/mimetypes/application-x-doc.png"
                                + " /usr/share/icons/hicolor/48x48/mimetypes/application-x-dot.png");

                process.waitFor();
            }
        }

        if (isChange[0]) {
            if (isAppend[0]) {
                File tfile = new File("/usr/share/yozofileicon/msxls.svg");
                if (tfile.exists()) {
                    Process process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msxls.svg /usr/share/icons/hicolor/scalable/mimetypes/application-x-xls.svg");
                    process.waitFor();

                    process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msxls.svg /usr/share/icons/hicolor/scalable/mimetypes/application-x-xlt.svg");
                    process.waitFor();

                    process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msxls.png /usr/share/icons/hicolor/48x48/mimetypes/application-x-xls.png");
                    process.waitFor();

                    process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msxls.png /usr/share/icons/hicolor/48x48/mimetypes/application-x-xlt.png");
                    process.waitFor();
                }
            } else {
                Process process = Runtime.getRuntime()
                        .exec("rm -f /usr/share/icons/hicolor/scalable/mimetypes/application-x-xls.svg"
                                + " /usr/share/icons/hicolor/scalable/mimetypes/application-x-xlt.svg"
                                + " /usr/share/icons/hicolor/48x48/mimetypes/application-x-xls.png"
                                + " /usr/share/icons/hicolor/48x48/mimetypes/application-x-xlt.png");
                process.waitFor();
            }
        }

        if (isChange[1]) {
            if (isAppend[1]) {
                File tfile = new File("/usr/share/yozofileicon/msppt.svg");
                if (tfile.exists()) {
                    Process process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msppt.svg /usr/share/icons/hicolor/scalable/mimetypes/application-x-ppt.svg");
                    process.waitFor();

                    process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msppt.svg /usr/share/icons/hicolor/scalable/mimetypes/application-x-pot.svg");
                    process.waitFor();

                    process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msppt.png /usr/share/icons/hicolor/48x48/mimetypes/application-x-ppt.png");
                    process.waitFor();

                    process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/msppt.png /usr/share/icons/hicolor/48x48/mimetypes/application-x-pot.png");
                    process.waitFor();
                }
            } else {
                Process process = Runtime.getRuntime()
                        .exec("rm -f /usr/share/icons/hicolor/scalable/mimetypes/application-x-ppt.svg"
                                + " /usr/share/icons/hicolor/scalable/mimetypes/application-x-pot.svg"
                                + " /usr/share/icons/hicolor/48x48/mimetypes/application-x-ppt.png"
                                + " /usr/share/icons/hicolor/48x48/mimetypes/application-x-pot.png");
                process.waitFor();
            }
        }

        if (isChange[3]) {
            if (isAppend[3]) {
                File tfile = new File("/usr/share/yozofileicon/rtf.svg");
                if (tfile.exists()) {
                    Process process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/rtf.svg /usr/share/icons/hicolor/scalable/mimetypes/application-x-rtf.svg");
                    process.waitFor();

                    process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/rtf.png /usr/share/icons/hicolor/48x48/mimetypes/application-x-rtf.png");
                    process.waitFor();
                }
            } else {
                Process process = Runtime.getRuntime()
                        .exec("rm -f /usr/share/icons/hicolor/scalable/mimetypes/application-x-rtf.svg"
                                + " /usr/share/icons/hicolor/48x48/mimetypes/application-x-rtf.png");
                process.waitFor();
            }
        }

        if (isChange[4]) {
            if (isAppend[4]) {
                File tfile = new File("/usr/share/yozofileicon/pdf.svg");
                if (tfile.exists()) {
                    Process process = Runtime.getRuntime()
                            .exec("ln -sf /usr/share/yozofileicon/pdf.svg /usr/share/icons/hicolor/scalable/mimetypes/application-x-yozo-pdf.svg");
                    process.waitFor();
                }
            } else {
                Process process = Runtime.getRuntime()
                        .exec("rm -f /usr/share/icons/hicolor/scalable/mimetypes/application-x-yozo-pdf.svg");
                process.waitFor();
            }
        }
    }

    private static void addIconForIns(boolean isUOF, boolean isSuSE, boolean updateOPT, boolean[] isChange, boolean oxygenExist) throws IOException, InterruptedException {
        boolean isGnomeScalable = new File("/usr/share/icons/gnome/scalable/mimetypes").exists();

        if (isSuSE) {
            if (updateOPT) {
                addYozoIconForSuseOPT(isUOF);
            } else {
                modifyIconForGnome(isChange, isChange);
                modUsrShareEIOIcons(true, isGnomeScalable, isUOF);
            }
        } else {
            modifyIconForGnome(isChange, isChange);
            modUsrShareEIOIcons(true, isGnomeScalable, isUOF);
        }

        if (updateIconCommand == 0) {
            executeCommand("gtk-update-icon-cache -f /usr/share/icons/hicolor");
        } else {
            executeCommand("gtk-update-icon-cache-3.0 -f /usr/share/icons/hicolor");
        }
    }

    private static void modifyIcon(boolean isSuSE, boolean updateOPT, boolean[] isChange,
                                   boolean[] isAppend, boolean oxygenExist) throws IOException, InterruptedException {
        modifyIconForGnome(isChange, isAppend);

        if (updateIconCommand == 0) {
            executeCommand("gtk-update-icon-cache -f /usr/share/icons/hicolor");
        } else {
            executeCommand("gtk-update-icon-cache-3.0 -f /usr/share/icons/hicolor");
        }
    }

    private static void refreshKDE() {
        String kde1 = System.getenv("KDE_FULL_SESSION");
        String kde2 = System.getenv("GDMSESSION");

        if ((kde1 != null && kde1.equalsIgnoreCase("true"))
                || (kde2 != null && kde2.equalsIgnoreCase("KDE"))) {
            String kdeV = System.getenv("KDE_SESSION_VERSION");

            if (kdeV != null && kdeV.equalsIgnoreCase("4")) { // KDE4
                if (executeCommand("which kbuildsycoca4")) {
                    executeCommand("kbuildsycoca4");
                }
            } else {
                if (executeCommand("which kbuildsycoca")) {
                    executeCommand("kbuildsycoca");
                }
            }
        }
    }

    private static void updateMime(String installPath, String mime) throws IOException, InterruptedException {
        Boolean use_sys_cmd = true;

        if (ARCH != null && ARCH.trim().length() > 0) {
            String archLower = ARCH.toLowerCase();

            if (archLower.contains("mips")) {
                use_sys_cmd = false;
            } else if (archLower.contains("aarch")) {
                use_sys_cmd = false;
            } else if (archLower.contains("amd") || archLower.equalsIgnoreCase("i386")) {
                use_sys_cmd = false;
            }
            else if ( archLower.contains("sw")){}
		
        }

        if (!use_sys_cmd) {
            String update_mime_database = installPath + "/System/.update-mime-database";
            if (new File(update_mime_database).exists()) {
                executeCommand(update_mime_database + " " + mime);
                return;
            }
        }

        executeCommand("update-mime-database " + mime);
    }

    private static void delConfig() throws IOException, InterruptedException {
        Process process = null;
        for (String f : m_UsrConfigeDirs) {
            process = Runtime.getRuntime().exec("rm -rf " + f);
            process.waitFor();
        }

        ArrayList<String> links = getLinkList();
        if (links != null) {
            for (String tmp : links) {
                if (tmp.charAt(0) == 'd' || tmp.charAt(0) == 't') {
                    process = Runtime.getRuntime().exec("rm -rf " + tmp.substring(3));
                    process.waitFor();
                } else {
                    process = Runtime.getRuntime().exec("rm -rf " + tmp);
                    process.waitFor();
                }
            }
        }

        for (String p : m_TemplateDirs) {
            if (locale != 1) {
                process = Runtime.getRuntime().exec(new String[]{"rm", "-rf", p + "Integration.eio",
                        p + "Wordprocessor.docx", p + "Spreadsheet.xlsx", p + "Presentation.pptx"});
            } else {
                process = Runtime.getRuntime().exec(new String[]{"rm", "-rf", p + "永中Office文件.eio", p + "永中文字.docx",
                        p + "永中表格.xlsx", p + "永中简报.pptx"});
            }
            process.waitFor();
        }

        for (String p : m_DesktopDirs) {
            if (isUOS) {
                process = Runtime.getRuntime().exec(new String[]{"rm", "-rf", p + "com.yozosoft.yozo.desktop",
                        p + "com.yozosoft.yozo-writer.desktop", p + "com.yozosoft.yozo-calc.desktop",
                        p + "com.yozosoft.yozo-impress.desktop", p + "com.yozosoft.yozo-reader.desktop"});
            } else {
                process = Runtime.getRuntime().exec(new String[]{"rm", "-rf", p + "yozo.desktop",
                        p + "yozo-writer.desktop", p + "yozo-calc.desktop",
                        p + "yozo-impress.desktop", p + "yozo-reader.desktop"});
            }
            process.waitFor();
        }

        for (String hp : m_HomeDirs) {
            delRelation2EveryUser(hp);

            // 个人文件关联
            String person_mime = hp + "/.local/share/mime";
            Process p = Runtime.getRuntime().exec("rm -rf " + person_mime + "/packages/yozo_Override.xml");
            p.waitFor();
            updateMime(m_InstallPath, person_mime);
        }

        String profile_file = "/etc/profile.d/yozo-office.sh";
        if (new File(profile_file).exists()) {
            process = Runtime.getRuntime().exec("rm -rf " + profile_file);
            process.waitFor();
        }

        if (templateName != null) {
            String skelDir = "/etc/skel" + templateName;
            if (locale != 1) {
                process = Runtime.getRuntime().exec(new String[]{"rm", "-rf", skelDir + "Integration.eio",
                        skelDir + "Wordprocessor.docx", skelDir + "Spreadsheet.xlsx", skelDir + "Presentation.pptx"});
            } else {
                process = Runtime.getRuntime().exec(new String[]{"rm", "-rf", skelDir + "永中Office文件.eio",
                        skelDir + "永中文字.docx", skelDir + "永中表格.xlsx", skelDir + "永中简报.pptx"});
            }
            process.waitFor();
        }

        if (desktopName != null) {
            String skelDir = "/etc/skel" + desktopName;
            if (isUOS) {
                process = Runtime.getRuntime().exec(new String[]{"rm", "-rf", skelDir + "/com.yozosoft.yozo-writer.desktop",
                        skelDir + "/com.yozosoft.yozo-calc.desktop", skelDir + "/com.yozosoft.yozo-impress.desktop", skelDir + "/com.yozosoft.yozo-reader.desktop"});
            } else {
                process = Runtime.getRuntime().exec(new String[]{"rm", "-rf", skelDir + "/yozo-writer.desktop",
                        skelDir + "/yozo-calc.desktop", skelDir + "/yozo-impress.desktop", skelDir + "/yozo-reader.desktop"});
            }
            process.waitFor();
        }

        String skelDir = "/etc/skel/.local/share/mime/packages";
        process = Runtime.getRuntime().exec(new String[]{"rm", "-rf", skelDir + "/yozo_Override.xml"});
        process.waitFor();
    }

    public static ArrayList<String> getLinkList() {
        File link = new File(m_InstallPath + "/System/.link");
        ArrayList<String> linkList = null;

        if (link.exists()) {
            try {
                linkList = new ArrayList<String>();
                BufferedReader in = new BufferedReader(new FileReader(link));
                String line;

                for (line = in.readLine(); line != null; line = in.readLine()) {
                    linkList.add(line);
                }
                in.close();
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            } catch (IOException eio) {
                eio.printStackTrace();
            }
        }

        return linkList;
    }

    public static void deltree(File file) {
        try {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deltree(child);
                }
            }

            file.delete();
        } catch (Exception e) {
        }
    }

    private static void getSpecialDirFromFile(String file, boolean isSkel) {
        String line = null;
        String path = null;
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            while ((line = br.readLine()) != null && (line = line.trim()) != null) {
                if (line.contains("XDG_TEMPLATES_DIR=")) {
                    path = line.indexOf('/') == -1 ? null : line.substring(line.indexOf('/')).replace('"', '/');
                    if (path != null) {
                        if (templateName == null) {
                            templateName = path;
                        }

                        if (!isSkel) {
                            path = file.replace("/.config/user-dirs.dirs", path);
                            if (new File(path).isDirectory()) {
                                m_TemplateDirs.add(path);
                            }
                        }
                    }
                } else if (!isSecurityMachine && line.contains("XDG_DESKTOP_DIR=")) {
                    path = line.indexOf('/') == -1 ? null : line.substring(line.indexOf('/')).replace('"', '/');
                    if (path != null) {
                        desktopName = path;

                        if (!isSkel) {
                            path = file.replace("/.config/user-dirs.dirs", path);
                            if (new File(path).isDirectory()) {
                                m_DesktopDirs.add(path);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void getXdgDirs() throws IOException {
        if (new File("/etc/skel/.config/user-dirs.dirs").exists()) {
            getSpecialDirFromFile("/etc/skel/.config/user-dirs.dirs", true);
        } else if (new File("/etc/skel/.Templates").exists()) {
            templateName = "/.Templates/";
        }

        if (!isSecurityMachine && desktopName == null) {
            if (new File("/etc/skel/Desktop").exists()) {
                desktopName = "/Desktop/";
            } else if (new File("/etc/skel/桌面").exists()) {
                desktopName = "/桌面/";
            }
        }

        String dir = "/root/.config/user-dirs.dirs";
        m_HomeDirs.add("/root");
        if (new File(dir).exists()) {
            getSpecialDirFromFile(dir, false);
        } else {
            if (templateName == null) {
                handleDir("/root", locale != 1 ? "/Templates/" : "/模板/", null, false);
            } else {
                handleDir("/root", templateName, null, false);
            }

            if (!isSecurityMachine) {
                if (desktopName == null) {
                    if (new File("/root/Desktop").exists()) {
                        handleDir("/root", "/Desktop/", null, true);
                    } else if (new File("/root/桌面").exists()) {
                        handleDir("/root", "/桌面/", null, true);
                    }
                } else {
                    handleDir("/root", desktopName, null, true);
                }
            }
        }

        File cfgfile = new File("/root/.Yozo_Office");
        if (cfgfile.exists()) {
            m_UsrConfigeDirs.add("/root/.Yozo_Office");
            m_UsrConfigeDirs.add("/root/Yozo_Officelog.txt");
            m_UsrConfigeDirs.add("/root/.YozoWeboffice");
        }

        String base = "/home";
        File fbase = new File(base);
        String username;
        String home;
        for (File f : fbase.listFiles()) {
            if (f.isDirectory()) {
                username = f.getName();
                if (m_userlist.indexOf(username) != -1) {
                    home = f.getAbsolutePath();
                    m_HomeDirs.add(home);
                    dir = home + "/.config/user-dirs.dirs";
                    if (new File(dir).exists()) {
                        getSpecialDirFromFile(dir, false);
                    } else {
                        if (templateName == null) {
                            handleDir(home, locale != 1 ? "/Templates/" : "/模板/", username, false);
                        } else {
                            handleDir(home, templateName, username, false);
                        }

                        if (!isSecurityMachine) {
                            if (desktopName == null) {
                                if (new File(home + "/Desktop/").exists()) {
                                    handleDir(home, "/Desktop/", null, true);
                                } else if (new File(home + "/桌面/").exists()) {
                                    handleDir(home, "/桌面/", null, true);
                                }
                            } else {
                                handleDir(home, desktopName, username, true);
                            }
                        }
                    }

                    cfgfile = new File(home + "/.Yozo_Office");
                    if (cfgfile.exists()) {
                        m_UsrConfigeDirs.add(home + "/.Yozo_Office");
                        m_UsrConfigeDirs.add(home + "/Yozo_Officelog.txt");
                        m_UsrConfigeDirs.add(home + "/.YozoWeboffice");
                    }
                }
            }
        }
    }

    private static void createTemplate2EveryUser() {
        try {
            String user_name;
            for (String p : m_TemplateDirs) {
                user_name = p.split("/")[2];   // p=/home/<user>/Templates/

                File dir = new File(p);
                if (!dir.exists()) {
                    dir.mkdirs();
                    if (!p.startsWith("/root")) {  // 无需修改权限
                        Process ps = Runtime.getRuntime().exec("chown " + user_name
                                + ":" + user_name + " " + p);
                        ps.waitFor();
                    }
                }

                String src = "/Templates/DefaultTemplate/Normal.eit";
                File srcFile = new File(m_InstallPath + src);
                if (srcFile.exists()) {
                    String dest;
                    if (locale != 1) {
                        dest = p + "Integration.eio";
                    } else {
                        dest = p + "永中Office文件.eio";
                    }
                    SysInfoTool.fileCpToDest(m_InstallPath + src, dest);
                    Process ps = Runtime.getRuntime().exec("chmod 666 " + dest);
                    ps.waitFor();
                }

                src = "/Templates/DefaultTemplate/MsNormal.eit";
                srcFile = new File(m_InstallPath + src);
                if (srcFile.exists()) {
                    String dest;
                    if (locale != 1) {
                        dest = p + "Wordprocessor.docx";
                    } else {
                        dest = p + "永中文字.docx";
                    }
                    SysInfoTool.fileCpToDest(m_InstallPath + src, dest);
                    Process ps = Runtime.getRuntime().exec("chmod 666 " + dest);
                    ps.waitFor();

                    ps = Runtime.getRuntime().exec("rm -rf " + p + "永中文字.doc");
                    ps.waitFor();
                }

                src = "/Templates/DefaultTemplate/MsSpreadsheet.eit";
                srcFile = new File(m_InstallPath + src);
                if (srcFile.exists()) {
                    String dest;
                    if (locale != 1) {
                        dest = p + "Spreadsheet.xlsx";
                    } else {
                        dest = p + "永中表格.xlsx";
                    }
                    SysInfoTool.fileCpToDest(m_InstallPath + src, dest);
                    Process ps = Runtime.getRuntime().exec("chmod 666 " + dest);
                    ps.waitFor();
                }

                src = "/Templates/DefaultTemplate/MsPresentation.eit";
                srcFile = new File(m_InstallPath + src);
                if (srcFile.exists()) {
                    String dest;
                    if (locale != 1) {
                        dest = p + "Presentation.pptx";
                    } else {
                        dest = p + "永中简报.pptx";
                    }
                    SysInfoTool.fileCpToDest(m_InstallPath + src, dest);
                    Process ps = Runtime.getRuntime().exec("chmod 666 " + dest);
                    ps.waitFor();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void createDeskLink2EveryUser() {
        try {
            String user_name;
            for (String dir : m_DesktopDirs) {
                if (dir.startsWith("/root")) {
                    user_name = "root";  // p=/root/Desktop
                } else {
                    user_name = dir.split("/")[2];  // p=/home/<user>/Desktop
                }

                if (isPersonVersion) {  // 个人版快捷方式处理
                    String fullTarget = dir + (isUOS ? "com.yozosoft.yozo.desktop" : "yozo.desktop");
                    SysInfoTool.fileCpToDest((isUOS ? (m_InstallPath + "/System/com.yozosoft.yozo.desktop") : (m_InstallPath + "/System/yozo.desktop")), fullTarget);
                    Process p = Runtime.getRuntime().exec("chmod 755 " + fullTarget);
                    p.waitFor();

                    if (!user_name.equals("root")) {
                        p = Runtime.getRuntime().exec("chown " + user_name
                                + ":" + user_name + " " + fullTarget);
                        p.waitFor();
                    }

                    continue;
                }

                // 复制calc.desktop到用户桌面目录下
                String fullTarget = dir + (isUOS ? "com.yozosoft.yozo-calc.desktop" : "yozo-calc.desktop");
                SysInfoTool.fileCpToDest((isUOS ? (m_InstallPath + "/System/com.yozosoft.yozo-calc.desktop") : (m_InstallPath + "/System/yozo-calc.desktop")), fullTarget);
                Process p = Runtime.getRuntime().exec("chmod 755 " + fullTarget);
                p.waitFor();

                if (!user_name.equals("root")) {
                    p = Runtime.getRuntime().exec("chown " + user_name
                            + ":" + user_name + " " + fullTarget);
                    p.waitFor();
                }

                // 复制writer.desktop到用户桌面目录下
                fullTarget = dir + (isUOS ? "com.yozosoft.yozo-writer.desktop" : "yozo-writer.desktop");
                SysInfoTool.fileCpToDest((isUOS ? (m_InstallPath + "/System/com.yozosoft.yozo-writer.desktop") : (m_InstallPath + "/System/yozo-writer.desktop")), fullTarget);
                p = Runtime.getRuntime().exec("chmod 755 " + fullTarget);
                p.waitFor();

                if (!user_name.equals("root")) {
                    p = Runtime.getRuntime().exec("chown " + user_name
                            + ":" + user_name + " " + fullTarget);
                    p.waitFor();
                }

                // 复制impress.desktop到用户桌面目录下
                fullTarget = dir + (isUOS ? "com.yozosoft.yozo-impress.desktop" : "yozo-impress.desktop");
                SysInfoTool.fileCpToDest((isUOS ? (m_InstallPath + "/System/com.yozosoft.yozo-impress.desktop") : (m_InstallPath + "/System/yozo-impress.desktop")), fullTarget);
                p = Runtime.getRuntime().exec("chmod 755 " + fullTarget);
                p.waitFor();

                if (!user_name.equals("root")) {
                    p = Runtime.getRuntime().exec("chown " + user_name
                            + ":" + user_name + " " + fullTarget);
                    p.waitFor();
                }

                if (YOZO_XML_BIT_FLAG != 0) {   // PDF或OFD任意一位开启时，才复制reader.desktop
                    // 复制reader.desktop到用户桌面目录下
                    fullTarget = dir + (isUOS ? "com.yozosoft.yozo-reader.desktop" : "yozo-reader.desktop");
                    SysInfoTool.fileCpToDest((isUOS ? (m_InstallPath + "/System/com.yozosoft.yozo-reader.desktop") : (m_InstallPath + "/System/yozo-reader.desktop")), fullTarget);
                    p = Runtime.getRuntime().exec("chmod 755 " + fullTarget);
                    p.waitFor();

                    if (!user_name.equals("root")) {
                        p = Runtime.getRuntime().exec("chown " + user_name
                                + ":" + user_name + " " + fullTarget);
                        p.waitFor();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void getOsUserList() throws IOException {
        BufferedReader in = new BufferedReader(new FileReader("/etc/passwd"));
        String line;
        int colonPos;
        for (line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.contains("/sbin/nologin")) {
                colonPos = line.indexOf(":");
                if (colonPos > 0) {
                    m_userlist.add(line.substring(0, colonPos));
                }
            }
        }
        in.close();
    }

    private static void createMime2EveryUser() {
        MimetypeObject rightMimes[] = new MimetypeObject[] {
                new MimetypeObject("application/eio-x-docx=", AppType.WORD, true, false),
                new MimetypeObject("application/eio-x-xlsx=", AppType.EXCEL, true, false),
                new MimetypeObject("application/eio-x-pptx=", AppType.PPT, true, false)
        };

        try {
            String person_mime;
            for (String hp : m_HomeDirs) {
                createRelation2EveryUser(hp, rightMimes);

                // 个人文件关联
                person_mime = hp + "/.local/share/mime";
                File mime_dir = new File(person_mime);
                if (!mime_dir.exists()) {
                    mime_dir.mkdirs();
                }

                String package_path = person_mime + "/packages";
                File package_dir = new File(package_path);
                if (!package_dir.exists()) {
                    package_dir.mkdirs();
                }

                Process p = Runtime.getRuntime().exec("cp " + m_InstallPath + "/System/yozo_Override.xml "
                        + person_mime + "/packages/yozo_Override.xml");
                p.waitFor();
                updateMime(m_InstallPath, person_mime);

                if (!hp.startsWith("/root")) {  // 无需修改权限
                    String user_name = person_mime.split("/")[2];
                    try {
                        p = Runtime.getRuntime().exec("chown -R " + user_name + ":"
                                + user_name + " " + hp + "/.local");
                        p.waitFor();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void createLink2EveryUser(Boolean noDesktop) {
        if (noDesktop) {
            createTemplate2EveryUser();
        } else {
            createDeskLink2EveryUser();
            createTemplate2EveryUser();
        }

        if (templateName == null) {
            templateName = locale != 1 ? "/Templates/" : "/模板/";
        }

        createSkel2NewUser();

        try {
            Process p = Runtime.getRuntime().exec("chmod 644 " + m_InstallPath + "/System/.link");
            p.waitFor();
        } catch (Exception e) {
        }
    }

    public static void doMain(String args[]) throws Exception {
        String lan = System.getProperty("yozo.lan");
        if (lan != null) {
            switch (lan) {
                case "2":
                    locale = 2;
                    break;

                case "4":
                    locale = 4;
                    break;

                default:
                    break;
            }
        }

        if (args.length > 1) {
            if (args[1].equalsIgnoreCase("-2")) {
                isUOS = true;
                m_InstallPath = "/opt/apps/com.yozosoft.yozo-office/files";
                SS_DESK = "/opt/apps/com.yozosoft.yozo-office/"
                        + "entries/applications/com.yozosoft.yozo-calc.desktop";
                PG_DESK = "/opt/apps/com.yozosoft.yozo-office/"
                        + "entries/applications/com.yozosoft.yozo-impress.desktop";
                WP_DESK = "/opt/apps/com.yozosoft.yozo-office/"
                        + "entries/applications/com.yozosoft.yozo-writer.desktop";
                ALL_DESK = "/opt/apps/com.yozosoft.yozo-office/"
                        + "entries/applications/com.yozosoft.yozo.desktop";
                OFD_DESK = "/opt/apps/com.yozosoft.yozo-office/"
                        + "entries/applications/com.yozosoft.yozo-reader.desktop";
                WEB_DESK = "/opt/apps/com.yozosoft.yozo-office/"
                        + "entries/applications/com.yozosoft.yozo-web.desktop";
            } else if (args[1].equalsIgnoreCase("-3")) {
                m_InstallPath = "/opt/apps/Yozo_Office";
                SS_DESK = "/opt/apps/Yozo_Office/System/yozo-calc.desktop";
                PG_DESK = "/opt/apps/Yozo_Office/System/yozo-impress.desktop";
                WP_DESK = "/opt/apps/Yozo_Office/System/yozo-writer.desktop";
                ALL_DESK = "/opt/apps/Yozo_Office/System/yozo.desktop";
                OFD_DESK = "/opt/apps/Yozo_Office/System/yozo-reader.desktop";
            }
        }

        if (args[0].equalsIgnoreCase("-i")) {
            installLink(m_InstallPath, 2, 0x37, true);
        } else if (args[0].equalsIgnoreCase("-u")) {
            uninstallLink(m_InstallPath);
        } else if (args[0].equalsIgnoreCase("-d")) {
            delLoneLink(m_InstallPath, Integer.parseInt(args[1]));
        }
    }

    public static void main(String args[]) {
        isPackageInstall = true;
        try {
            doMain(args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class MimetypeObject {
        private boolean isAlready;
        private String mimetype;
        private boolean enable;
        private AppType apptype;
        private String appName;

        public MimetypeObject(String mimetypeName, AppType appType, boolean enabled, boolean useMainApp) {
            mimetype = mimetypeName;
            apptype = appType;
            isAlready = false;
            enable = enabled;

            if (enabled) {
                if (useMainApp) {
                    setAppName(isUOS ? "com.yozosoft.yozo.desktop" : "yozo.desktop");
                } else {
                    setAppName(apptype.app);
                }
            }
        }

        public AppType getApptype() {
            return apptype;
        }

        public void setApptype(AppType apptype) {
            this.apptype = apptype;
        }

        public String getMimetype() {
            return mimetype;
        }

        public boolean getIsAlready() {
            return isAlready;
        }

        public void setIsAlready(boolean isAlready) {
            this.isAlready = isAlready;
        }

        public boolean getEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String app) {
            appName = app;
        }
    }

    private static void fileCptoDest(String src, String dest) {
        try {
            byte[] buffer = new byte[2 * 8192];
            FileInputStream in = new FileInputStream(src);
            FileOutputStream out = new FileOutputStream(dest);

            int len;
            while ((len = in.read(buffer)) > -1) {
                out.write(buffer, 0, len);
            }

            in.close();
            out.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void createSkel2NewUser() {
        boolean isCreate;
        String skelDir;

        skelDir = "/etc/skel" + templateName;
        isCreate = createSkelDir(skelDir);

        if (isCreate) {
            String src = "/Templates/DefaultTemplate/Normal.eit";
            File srcFile = new File(m_InstallPath + src);
            if (srcFile.exists()) {
                String dest;
                if (locale != 1) {
                    dest = skelDir + "Integration.eio";
                } else {
                    dest = skelDir + "永中Office文件.eio";
                }
                SysInfoTool.fileCpToDest(m_InstallPath + src, dest);
            }

            src = "/Templates/DefaultTemplate/MsNormal.eit";
            srcFile = new File(m_InstallPath + src);
            if (srcFile.exists()) {
                String dest;
                if (locale != 1) {
                    dest = skelDir + "Wordprocessor.docx";
                } else {
                    dest = skelDir + "永中文字.docx";
                }
                SysInfoTool.fileCpToDest(m_InstallPath + src, dest);
            }

            src = "/Templates/DefaultTemplate/MsSpreadsheet.eit";
            srcFile = new File(m_InstallPath + src);
            if (srcFile.exists()) {
                String dest;
                if (locale != 1) {
                    dest = skelDir + "Spreadsheet.xlsx";
                } else {
                    dest = skelDir + "永中表格.xlsx";
                }
                SysInfoTool.fileCpToDest(m_InstallPath + src, dest);
            }

            src = "/Templates/DefaultTemplate/MsPresentation.eit";
            srcFile = new File(m_InstallPath + src);
            if (srcFile.exists()) {
                String dest;
                if (locale != 1) {
                    dest = skelDir + "Presentation.pptx";
                } else {
                    dest = skelDir + "永中简报.pptx";
                }
                SysInfoTool.fileCpToDest(m_InstallPath + src, dest);
            }
        }

        if (!isSecurityMachine && desktopName != null) {
            skelDir = "/etc/skel" + desktopName;
            isCreate = createSkelDir(skelDir);
            if (isCreate) {
                try {
                    String fullTarget = skelDir + (isUOS ? "/com.yozosoft.yozo-writer.desktop" : "/yozo-writer.desktop");
                    SysInfoTool.fileCpToDest((isUOS ? (m_InstallPath + "/System/com.yozosoft.yozo-writer.desktop") : (m_InstallPath + "/System/yozo-writer.desktop")), fullTarget);
                    Process p = Runtime.getRuntime().exec("chmod a+x " + fullTarget);
                    p.waitFor();

                    fullTarget = skelDir + (isUOS ? "/com.yozosoft.yozo-calc.desktop" : "/yozo-calc.desktop");
                    SysInfoTool.fileCpToDest((isUOS ? (m_InstallPath + "/System/com.yozosoft.yozo-calc.desktop") : (m_InstallPath + "/System/yozo-calc.desktop")), fullTarget);
                    p = Runtime.getRuntime().exec("chmod a+x " + fullTarget);
                    p.waitFor();

                    fullTarget = skelDir + (isUOS ? "/com.yozosoft.yozo-impress.desktop" : "/yozo-impress.desktop");
                    SysInfoTool.fileCpToDest((isUOS ? (m_InstallPath + "/System/com.yozosoft.yozo-impress.desktop") : (m_InstallPath + "/System/yozo-impress.desktop")), fullTarget);
                    p = Runtime.getRuntime().exec("chmod a+x " + fullTarget);
                    p.waitFor();

                    if (YOZO_XML_BIT_FLAG != 0) {
                        fullTarget = skelDir + (isUOS ? "/com.yozosoft.yozo-reader.desktop" : "/yozo-reader.desktop");
                        SysInfoTool.fileCpToDest((isUOS ? (m_InstallPath + "/System/com.yozosoft.yozo-reader.desktop") : (m_InstallPath + "/System/yozo-reader.desktop")), fullTarget);
                        p = Runtime.getRuntime().exec("chmod a+x " + fullTarget);
                        p.waitFor();
                    }
                } catch (IOException | InterruptedException e) {
                }
            }
        }

        skelDir = "/etc/skel/.local/share/mime/packages";
        File fp = new File(skelDir);
        isCreate = fp.exists() || fp.mkdirs();

        if (isCreate) {
            try {
                String src = "/System/yozo_Override.xml";
                Process p = Runtime.getRuntime().exec("cp " + m_InstallPath
                        + src + " /etc/skel/.local/share/mime/packages");
                p.waitFor();
            } catch (IOException | InterruptedException e) {
            }
        }
    }

    private static void handleDir(String userPath, String dirName, String username, boolean isDesk) {
        String fullDir = userPath + dirName;
        File fullFile = new File(fullDir);

        boolean fileExist = true;
        if (!fullFile.exists()) {
            fileExist = fullFile.mkdir();
            if (fileExist) {
                if (username != null) {
                    try {
                        Process p = Runtime.getRuntime().exec("chown " + username
                                + ":" + username + " " + fullDir);
                        p.waitFor();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        if (fileExist) {
            if (isDesk) {
                m_DesktopDirs.add(fullDir);
            } else {
                m_TemplateDirs.add(fullDir);
            }
        }
    }

    private static void handlePlugin() {
        String libDirPath = "/usr/lib/mozilla/plugins";
        File libDir = new File(libDirPath);
        boolean libExist = libDir.exists() && libDir.isDirectory();

        String lib64DirPath = "/usr/lib64/mozilla/plugins";
        File lib64Dir = new File(lib64DirPath);
        boolean lib64Exist = lib64Dir.exists() && lib64Dir.isDirectory();

        if (!libExist) {
            libExist = libDir.mkdirs();
        }

        try {
            String lnFile = m_InstallPath + "/SDK/bin/libnpyozo.so";
            if (new File(lnFile).exists()) {
                if (libExist) {
                    Process p = Runtime.getRuntime().exec("ln -sf " + lnFile + " "
                            + libDirPath + "/libnpyozo.so");
                    p.waitFor();
                }

                if (lib64Exist) {
                    Process p = Runtime.getRuntime().exec("ln -sf " + lnFile + " "
                            + lib64DirPath + "/libnpyozo.so");
                    p.waitFor();
                }
            }

            lnFile = m_InstallPath + "/SDK/bin/libYoZoPlugin.so";
            if (new File(lnFile).exists()) {
                if (libExist) {
                    Process p = Runtime.getRuntime().exec("ln -sf " + lnFile + " "
                            + libDirPath + "/libYoZoPlugin.so");
                    p.waitFor();
                }

                if (lib64Exist) {
                    Process p = Runtime.getRuntime().exec("ln -sf " + lnFile + " "
                            + lib64DirPath + "/libYoZoPlugin.so");
                    p.waitFor();
                }
            }

            if (ARCH.equalsIgnoreCase("loongarch64") || ARCH.equalsIgnoreCase("mips64el")) {
                lnFile = m_InstallPath + "/Lib/jcef/icudtl.dat";
                if (new File(lnFile).exists()) {
                    String targetFile = m_InstallPath + "/icudtl.dat";
                    Files.deleteIfExists(Paths.get(targetFile));
                    Files.createSymbolicLink(Paths.get(targetFile), Paths.get(lnFile));

                    targetFile = m_InstallPath + "/SDK/bin/icudtl.dat";
                    Files.deleteIfExists(Paths.get(targetFile));
                    Files.createSymbolicLink(Paths.get(targetFile), Paths.get(lnFile));
                }

                lnFile = m_InstallPath + "/Lib/jcef/snapshot_blob.bin";
                if (new File(lnFile).exists()) {
                    String targetFile = m_InstallPath + "/snapshot_blob.bin";
                    Files.deleteIfExists(Paths.get(targetFile));
                    Files.createSymbolicLink(Paths.get(targetFile), Paths.get(lnFile));

                    targetFile = m_InstallPath + "/SDK/bin/snapshot_blob.bin";
                    Files.deleteIfExists(Paths.get(targetFile));
                    Files.createSymbolicLink(Paths.get(targetFile), Paths.get(lnFile));
                }

                lnFile = m_InstallPath + "/Lib/jcef/natives_blob.bin";
                if (new File(lnFile).exists()) {
                    String targetFile = m_InstallPath + "/natives_blob.bin";
                    Files.deleteIfExists(Paths.get(targetFile));
                    Files.createSymbolicLink(Paths.get(targetFile), Paths.get(lnFile));

                    targetFile = m_InstallPath + "/SDK/bin/natives_blob.bin";
                    Files.deleteIfExists(Paths.get(targetFile));
                    Files.createSymbolicLink(Paths.get(targetFile), Paths.get(lnFile));
                }

                if (ARCH.equalsIgnoreCase("loongarch64")) {
                    lnFile = m_InstallPath + "/Jre/lib/loongarch64/libjawt.so";
                    String targetFile = m_InstallPath + "/Lib/jcef/libjawt.so";
                    Files.deleteIfExists(Paths.get(targetFile));
                    Files.createSymbolicLink(Paths.get(targetFile), Paths.get(lnFile));
                } else {
                    lnFile = m_InstallPath + "/Jre/lib/mips64el/libjawt.so";
                    String targetFile = m_InstallPath + "/Lib/jcef/libjawt.so";
                    Files.deleteIfExists(Paths.get(targetFile));
                    Files.createSymbolicLink(Paths.get(targetFile), Paths.get(lnFile));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleRights() {
        try {
            Process ps = Runtime.getRuntime().exec("chmod 644 /etc/Yozosoft/Yozo_Office/installinfo.cfg");
            ps.waitFor();

            ps = Runtime.getRuntime().exec("chmod 644 " + m_InstallPath + "/Jre/lib/rt.jar");
            ps.waitFor();

            String filePath = m_InstallPath + "/Config/";
            ps = Runtime.getRuntime().exec("chmod 666 " + filePath + "config.eni "
                    + filePath + "InstallInfo.ini");
            ps.waitFor();

            filePath = m_InstallPath + "/Lib/jcef/jcef_helper";
            if (new File(filePath).exists()) {
                ps = Runtime.getRuntime().exec("chmod 755 " + filePath);
                ps.waitFor();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void handleReaderPlugin() {
        if (ARCH == null) {
            return;
        }

        boolean createDir;
        File dest = null;
        String destPath = null;

        switch (ARCH) {
            case "mips64el":
                destPath = "/usr/lib/mips64el-linux-gnu/qt4/plugins/imageformats";
                dest = new File(destPath);
                break;

            case "loongarch64":
                destPath = "/usr/lib/loongarch64-linux-gnu/qt4/plugins/imageformats";
                dest = new File(destPath);
                break;

            case "aarch64":
                destPath = "/usr/lib/aarch64-linux-gnu/qt4/plugins/imageformats";
                dest = new File(destPath);
                break;

            case "amd64":
                destPath = "/usr/lib/x86_64-linux-gnu/qt4/plugins/imageformats";
                dest = new File(destPath);
                break;

            case "sw64":
                destPath = "/usr/lib/sw_64-linux-gnu/qt4/plugins/imageformats";
                dest = new File(destPath);
                break;

            default:
                break;
        }

        if (dest == null) {
            return;
        }

        createDir = true;
        if (!dest.exists()) {
            createDir = dest.mkdirs();
        }

        if (!createDir) {
            return;
        }

        try {
            lnReaderPlugin("libqsvg.so", destPath + "/libqsvg.so");
            lnReaderPlugin("libqgif.so", destPath + "/libqgif.so");
            lnReaderPlugin("libqjpeg.so", destPath + "/libqjpeg.so");
            lnReaderPlugin("libqmng.so", destPath + "/libqmng.so");
            lnReaderPlugin("libqtga.so", destPath + "/libqtga.so");
            lnReaderPlugin("libqtiff.so", destPath + "/libqtiff.so");
            lnReaderPlugin("libqico.so", destPath + "/libqico.so");

            if (!m_filelist.isEmpty()) {
                writePrefFile(new File(m_InstallPath + "/System/.link"), m_filelist);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static void lnReaderPlugin(String name, String fullPath) throws IOException, InterruptedException {
        if (!new File(fullPath).exists()) {
            String src = m_InstallPath + "/xReader/plugins/imageformats/" + name;
            Files.createSymbolicLink(Paths.get(fullPath), Paths.get(src));
            m_filelist.add(fullPath);
        }
    }

    private static boolean createSkelDir(String skelDir) {
        File skelFile = new File(skelDir);
        boolean isCreate = true;
        if (!skelFile.exists()) {
            if (!skelFile.mkdir()) {
                isCreate = false;
            }
        }

        return isCreate;
    }

    private static ArrayList<MimetypeObject> yieldMimeObjs(boolean[] isChange, boolean isAll, boolean isUOF) {
        ArrayList<MimetypeObject> mimetypeObjs = new ArrayList<>();

        // Excel
        mimetypeObjs.add(new MimetypeObject("text/csv=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/xls=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/csv=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("text/spreadsheet=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-123=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-xls=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/excel=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-oleo=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/msexcel=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-msexcel=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-ms-excel=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.ms-excel=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-quattropro=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-planperfect=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-dos_ms_excel=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("text/comma-separated-values=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.sun.xml.calc=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("text/x-comma-separated-values=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-applix-spreadsheet=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/tab-separated-values=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.stardivision.calc=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.sun.xml.calc.template=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.oasis.opendocument.spreadsheet=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.oasis.opendocument.spreadsheet-template=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.openxmlformats-officedocument.spreadsheetml.template=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.lotus-1-2-3=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-excel=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-mps=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-sc=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-sylk=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-xbase=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("text/tab-separated-values=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("zz-application/zz-winassoc-xls=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-xls=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-xlt=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-xlsx=", AppType.EXCEL, isChange[0], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-xltx=", AppType.EXCEL, isChange[0], isAll));

        // Word
        mimetypeObjs.add(new MimetypeObject("text/rtf=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/rtf=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/msword=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-msword=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/wordperfect=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.ms-word=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/msword-template=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.wordperfect=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.sun.xml.writer=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.sun.xml.writer.global=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.sun.xml.writer.template=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.oasis.opendocument.text=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.oasis.opendocument.text-template=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.openxmlformats-officedocument.wordprocessingml.document=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.openxmlformats-officedocument.wordprocessingml.template=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-rtf=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-doc=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-dot=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-docx=", AppType.WORD, isChange[2], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-dotx=", AppType.WORD, isChange[2], isAll));

        // Powerpoint
        mimetypeObjs.add(new MimetypeObject("application/powerpoint=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/mspowerpoint=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/x-mspowerpoint=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.mspowerpoint=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.ms-powerpoint=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.sun.xml.impress=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.stardivision.impress=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.sun.xml.impress.template=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.oasis.opendocument.presentation=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.oasis.opendocument.presentation-template=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.openxmlformats-officedocument.presentationml.slide=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.openxmlformats-officedocument.presentationml.template=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.openxmlformats-officedocument.presentationml.slideshow=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/vnd.openxmlformats-officedocument.presentationml.presentation=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-ppt=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-pot=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-pptx=", AppType.PPT, isChange[1], isAll));
        mimetypeObjs.add(new MimetypeObject("application/eio-x-potx=", AppType.PPT, isChange[1], isAll));

        // UOF
        mimetypeObjs.add(new MimetypeObject("application/uof=", AppType.UOF, isUOF, true));
        mimetypeObjs.add(new MimetypeObject("application/uot=", AppType.WORD, isUOF, false));
        mimetypeObjs.add(new MimetypeObject("application/uos=", AppType.EXCEL, isUOF, false));
        mimetypeObjs.add(new MimetypeObject("application/uop=", AppType.PPT, isUOF, false));
        mimetypeObjs.add(new MimetypeObject("application/x-eig=", AppType.WORD, isUOF, false));

        // EIO
        mimetypeObjs.add(new MimetypeObject("application/x-eio=", AppType.EIO, true, true));
        mimetypeObjs.add(new MimetypeObject("application/x-ees=", AppType.EIO, true, true));
        mimetypeObjs.add(new MimetypeObject("application/x-eiw=", AppType.EIO, true, true));
        mimetypeObjs.add(new MimetypeObject("application/x-eid=", AppType.WORD, true, false));
        mimetypeObjs.add(new MimetypeObject("application/x-eip=", AppType.PPT, true, false));
        mimetypeObjs.add(new MimetypeObject("application/x-eit=", AppType.EIO, true, false));
        mimetypeObjs.add(new MimetypeObject("application/x-eis=", AppType.EXCEL, true, false));

        // PDF
        if ((YOZO_XML_BIT_FLAG & MIME_PDF_BIT_FLAG) == MIME_PDF_BIT_FLAG) {
            mimetypeObjs.add(new MimetypeObject("application/pdf=", AppType.OFD, true, false));
        }

        // OFD
        if ((YOZO_XML_BIT_FLAG & MIME_OFD_BIT_FLAG) == MIME_OFD_BIT_FLAG) {
            mimetypeObjs.add(new MimetypeObject("application/ofd=", AppType.OFD, true, false));
        }

        return mimetypeObjs;
    }

    private static int readFlagFromIni() {
        File iniFile = new File(m_InstallPath + "/Config/InstallInfo.ini");
        if (!iniFile.exists()) {
            return 3;
        }

        BufferedReader iniRead;
        int equalPos = 0;
        boolean is2022 = false;
        boolean isVerExist = false;
        boolean isReadExist = false;

        try {
            iniRead = new BufferedReader(new InputStreamReader(new FileInputStream(iniFile), "GBK"));
            if (iniRead != null) {
                String line;
                while ((line = iniRead.readLine()) != null) {
                    if (!isVerExist) {
                        if (line.contains("version_code")) {
                            isVerExist = true;
                            equalPos = line.indexOf('=');
                            if (equalPos != -1) {
                                if ((line.charAt(equalPos + 1) == '9')) {
                                    is2022 = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (line.contains("associate_reader")) {
                        isReadExist = true;
                        break;
                    }
                }

                iniRead.close();
                if (is2022) {
                    if (line.substring(equalPos + 1).contains("PR01")) {
                        return 2;
                    } else {
                        return 1;
                    }
                }

                if (isReadExist) {
                    equalPos = line.indexOf('=');
                    if (equalPos != -1) {
                        String val = line.substring(equalPos + 1);
                        if (val.trim().equals("0")) {
                            return 0;
                        } else {
                            return 3;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 3;
    }

    private static void createRelation2EveryUser(String home, MimetypeObject[] mimeObjs) throws Exception {
        File mimeFile = new File(home + "/.config/mimeapps.list");
        String value;

        if (mimeFile.exists()) {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(mimeFile), "UTF-8"));
            ArrayList<String> container = new ArrayList<>();
            String line;

            boolean defaultExist = false;
            boolean addExist = false;
            int defaultIndex = -1;
            int addIndex = -1;
            int index = 0;

            while ((line = in.readLine()) != null) {
                if (!defaultExist && line.indexOf("[Default Applications]") != -1) {
                    defaultExist = true;
                    defaultIndex = index;
                } else if (!addExist && line.indexOf("[Added Associations]") != -1) {
                    addExist = true;
                    addIndex = index;
                }

                index++;
                container.add(line);
            }
            in.close();

            int len = container.size();
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < len; i++) {
                line = container.get(i);
                if (defaultIndex != -1 && addIndex != -1) {
                    if (defaultIndex < addIndex) {
                        if (i > defaultIndex && i < addIndex) {
                            for (MimetypeObject m : mimeObjs) {
                                value = handleDefault(line, m);
                                if (value != null) {
                                    container.set(i, value);
                                    break;
                                }
                            }
                        } else if (i > addIndex) {
                            for (MimetypeObject m : mimeObjs) {
                                value = handleAdd(line, m, builder);
                                if (value != null) {
                                    container.set(i, value);
                                    break;
                                }
                            }
                        }
                    } else if (defaultIndex > addIndex) {
                        if (i > addIndex && i < defaultIndex) {
                            for (MimetypeObject m : mimeObjs) {
                                value = handleAdd(line, m, builder);
                                if (value != null) {
                                    container.set(i, value);
                                    break;
                                }
                            }
                        } else if (i > defaultIndex) {
                            for (MimetypeObject m : mimeObjs) {
                                value = handleDefault(line, m);
                                if (value != null) {
                                    container.set(i, value);
                                    break;
                                }
                            }
                        }
                    }
                } else if (defaultIndex == -1 && addIndex != -1) {
                    if (i > addIndex) {
                        for (MimetypeObject m : mimeObjs) {
                            value = handleAdd(line, m, builder);
                            if (value != null) {
                                container.set(i, value);
                                break;
                            }
                        }
                    }
                } else if (defaultIndex != -1 && addIndex == -1) {
                    if (i > defaultIndex) {
                        for (MimetypeObject m : mimeObjs) {
                            value = handleAdd(line, m, builder);
                            if (value != null) {
                                container.set(i, value);
                                break;
                            }
                        }
                    }
                }
            }

            writePrefFile(mimeFile, container);
        }
    }

    private static void delRelation2EveryUser(String home) throws IOException {
        File mimeFile = new File(home + "/.config/mimeapps.list");
        if (mimeFile.exists()) {
            String applists[] = new String[3];

            if (isUOS) {
                applists[0] = "com.yozosoft.yozo-writer.desktop";
                applists[1] = "com.yozosoft.yozo-calc.desktop";
                applists[2] = "com.yozosoft.yozo-impress.desktop";
            } else {
                applists[0] = "yozo-writer.desktop";
                applists[1] = "yozo-calc.desktop";
                applists[2] = "yozo-impress.desktop";
            }

            modifyGnomeForUnins(mimeFile, applists, 0, true);
        }
    }

    private static String handleDefault(String line, MimetypeObject m) {
        int position = line.indexOf(m.getMimetype());
        String apname;
        String pre;
        int pos;

        if (position != -1) {
            pos = line.indexOf("=");
            pos += 1;
            pre = line.substring(0, pos);
            apname = m.getAppName();
            line = pre + apname;
        } else {
            line = null;
        }

        return line;
    }

    private static String handleAdd(String line, MimetypeObject m, StringBuilder builder) {
        int position = line.indexOf(m.getMimetype());
        if (position != -1) {
            position = line.indexOf(m.getAppName());
            if (position != -1) {
                if (line.charAt(position - 1) != '=') {
                    line = sortHead(position, m.getAppName(), line, builder);
                }
            } else {
                line = handleAssociateLine(line, m.getAppName(), true);
            }
        } else {
            line = null;
        }

        return line;
    }

    private static String sortHead(int position, String appName, String line, StringBuilder builder) {
        int len = line.length();
        int semi = line.indexOf(';');
        int lastIdx = line.lastIndexOf(';');
        int equalIdx = line.indexOf('=');
        equalIdx += 1;

        builder.append(line.substring(0, equalIdx));
        builder.append(appName);
        builder.append(';');
        builder.append(line.substring(equalIdx, semi));

        if (lastIdx == len) {
            line = builder.toString();
            builder.delete(0, builder.length());
            return line;
        }

        int nextSemi;
        String sub;
        while (lastIdx != semi) {
            nextSemi = line.indexOf(';', semi + 1);

            if (semi == position - 1) {
                sub = line.substring(nextSemi);
                builder.append(sub);
                break;
            }

            builder.append(line.substring(semi, nextSemi));
            semi = nextSemi;
        }

        line = builder.toString();
        builder.delete(0, builder.length());
        return line;
    }
}
