import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Each test runs the program as root through stubs/host.sh, on fresh desktops laid in a temporary folder.
public class FileAssociateTest {
    private static final String APPS = "usr/share/applications/";
    private static final String CACHE = APPS + "mimeinfo.cache";
    private static final String INI = "opt/Yozosoft/Yozo_Office/Config/InstallInfo.ini";
    private static final String SYS_MIME = "usr/share/mime/packages/eio-yozo-office.xml";
    private static final String OVERRIDE = "opt/Yozosoft/Yozo_Office/System/yozo_Override.xml";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Path newHost() throws Exception {
        Path root = tmp.newFolder().toPath();
        host(root, "true");
        return root;
    }

    private static void host(Path root, String... command) throws Exception {
        List<String> line = new ArrayList<>(Arrays.asList("stubs/host.sh", root.toString()));
        line.addAll(Arrays.asList(command));
        assertEquals(0, new ProcessBuilder(line).inheritIO().start().waitFor());
    }

    // java [-Dsetting...] -jar target/FileAssociate.jar ARGS, as the package scripts start it
    private static void program(Path root, String... args) throws Exception {
        List<String> line = new ArrayList<>(Arrays.asList("java"));
        for (String arg : args) {
            if (arg.startsWith("-D")) {
                line.add(arg);
            }
        }
        line.addAll(Arrays.asList("-jar", "target/FileAssociate.jar"));
        for (String arg : args) {
            if (!arg.startsWith("-D")) {
                line.add(arg);
            }
        }
        host(root, line.toArray(new String[0]));
    }

    private static List<String> lines(Path root, String path) throws Exception {
        return Files.readAllLines(root.resolve(path), StandardCharsets.UTF_8);
    }

    private static String read(Path root, String path) throws Exception {
        return new String(Files.readAllBytes(root.resolve(path)), StandardCharsets.UTF_8);
    }

    private static void append(Path root, String path, String text) throws Exception {
        Files.write(root.resolve(path), text.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    }

    private static boolean exists(Path root, String path) {
        return Files.exists(root.resolve(path), LinkOption.NOFOLLOW_LINKS);
    }

    private static boolean othersMayWrite(Path root, String path) throws Exception {
        return Files.getPosixFilePermissions(root.resolve(path)).contains(PosixFilePermission.OTHERS_WRITE);
    }

    @Test
    public void installMakesTheSuiteTheHandlerEverywhere() throws Exception {
        Path root = newHost();
        append(root, SYS_MIME, "<!-- system -->");
        Files.createFile(root.resolve("opt/Yozosoft/Yozo_Office/System/.link"));   // an earlier install's
        program(root, "-i");

        List<String> cache = lines(root, CACHE);
        assertTrue(cache.contains("application/msword=yozo-writer.desktop;libreoffice-writer.desktop;"));
        assertTrue(cache.contains("application/vnd.ms-excel=yozo-calc.desktop;libreoffice-calc.desktop;"));
        assertTrue(cache.contains("application/vnd.ms-powerpoint=yozo-impress.desktop;libreoffice-impress.desktop;"));
        assertTrue(cache.contains("application/rtf=yozo-writer.desktop;libreoffice-writer.desktop;"));
        assertTrue(cache.contains("application/pdf=yozo-reader.desktop;org.gnome.Evince.desktop;"));
        assertTrue(cache.contains("application/msexcel=yozo-calc.desktop;"));
        assertTrue(cache.contains("application/ofd=yozo-reader.desktop;"));
        assertTrue(cache.contains("x-scheme-handler/yozowpweblaunch=yozo-writer.desktop;"));
        List<String> defaults = lines(root, APPS + "defaults.list");
        assertTrue(defaults.contains("application/msword=yozo-writer.desktop;libreoffice-writer.desktop"));
        assertTrue(defaults.contains("application/pdf=yozo-reader.desktop;org.gnome.Evince.desktop"));

        assertTrue(lines(root, APPS + "yozo.desktop")
                .contains("MimeType=application/x-eio;application/x-eit;application/x-eiw;application/uof;"));
        assertTrue(read(root, APPS + "yozo-calc.desktop").contains("MimeType=application/eio-x-xls;"));
        assertTrue(read(root, APPS + "yozo-writer.desktop").contains(";application/msword;"));
        assertTrue(read(root, APPS + "yozo-web.desktop").contains("Exec=/opt/Yozosoft/Yozo_Office/SDK/bin/yozolaunch %U"));

        for (String desk : new String[]{"home/alice/Desktop/", "root/Desktop/", "etc/skel/Desktop/"}) {
            assertTrue(desk, exists(root, desk + "yozo-writer.desktop"));
            assertTrue(desk, exists(root, desk + "yozo-reader.desktop"));
            assertFalse(desk, othersMayWrite(root, desk + "yozo-writer.desktop"));
        }
        for (String templates : new String[]{"home/alice/Templates/", "root/模板/", "etc/skel/Templates/"}) {
            assertTrue(templates, exists(root, templates + "永中Office文件.eio"));
            assertTrue(templates, exists(root, templates + "永中表格.xlsx"));
        }

        List<String> userApps = lines(root, "home/alice/.config/mimeapps.list");
        assertTrue(userApps.contains("application/eio-x-docx=yozo-writer.desktop"));
        assertTrue(userApps.contains("application/eio-x-xlsx=yozo-calc.desktop"));
        assertTrue(userApps.contains("application/eio-x-docx=yozo-writer.desktop;libreoffice-writer.desktop;"));
        assertTrue(userApps.contains("application/eio-x-pptx=yozo-impress.desktop;libreoffice-impress.desktop;"));

        assertTrue(read(root, OVERRIDE).contains("<!-- system -->"));
        assertTrue(exists(root, "usr/share/mime/application/x-eio.xml"));
        assertTrue(exists(root, "home/alice/.local/share/mime/application/x-eio.xml"));
        assertTrue(exists(root, "etc/skel/.local/share/mime/packages/yozo_Override.xml"));
        assertTrue(Files.isSymbolicLink(root.resolve("usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-eio.svg")));
        assertTrue(Files.isSymbolicLink(root.resolve("usr/lib/mozilla/plugins/libnpyozo.so")));

        List<String> links = lines(root, "opt/Yozosoft/Yozo_Office/System/.link");
        assertFalse(othersMayWrite(root, "opt/Yozosoft/Yozo_Office/System/.link"));
        assertEquals(7, links.size());
        for (String link : links) {
            assertTrue(link, link.endsWith(".so") && Files.isSymbolicLink(root.resolve(link.substring(1))));
        }
    }

    @Test
    public void uninstallTakesAllOfItAway() throws Exception {
        Path root = newHost();
        Files.delete(root.resolve("usr/share/mime/packages/com.yozosoft.yozo-office.xml"));
        List<String> cache = lines(root, CACHE);
        List<String> defaults = lines(root, APPS + "defaults.list");
        program(root, "-i");
        List<String> links = lines(root, "opt/Yozosoft/Yozo_Office/System/.link");
        program(root, "-u");

        assertEquals(cache, lines(root, CACHE));
        assertEquals(defaults, lines(root, APPS + "defaults.list"));
        assertFalse(read(root, "home/alice/.config/mimeapps.list").contains("yozo"));
        for (String path : new String[]{"home/alice/Desktop/yozo-writer.desktop", "root/Desktop/yozo-calc.desktop",
                "etc/skel/Desktop/yozo-impress.desktop", "home/alice/Templates/永中文字.docx", "root/模板/永中简报.pptx",
                "etc/skel/Templates/永中Office文件.eio", "etc/skel/.local/share/mime/packages/yozo_Override.xml",
                "home/alice/.local/share/mime/packages/yozo_Override.xml", "usr/share/mime/packages/business-office.xml",
                "usr/share/mime/application/x-eio.xml", "usr/lib/mozilla/plugins/libnpyozo.so",
                "usr/share/icons/hicolor/scalable/mimetypes/gnome-mime-application-x-eio.svg", links.get(0).substring(1)}) {
            assertFalse(path, exists(root, path));
        }
    }

    @Test
    public void deleteTakesOnlyTheChosenTypesAway() throws Exception {
        Path root = newHost();
        program(root, "-i");
        program(root, "-d", "17");

        List<String> cache = lines(root, CACHE);
        assertTrue(cache.contains("application/vnd.ms-excel=libreoffice-calc.desktop;"));
        assertTrue(cache.contains("application/pdf=org.gnome.Evince.desktop;"));
        assertFalse(read(root, CACHE).contains("application/msexcel="));
        assertTrue(cache.contains("application/msword=yozo-writer.desktop;libreoffice-writer.desktop;"));
        assertTrue(cache.contains("application/vnd.ms-powerpoint=yozo-impress.desktop;libreoffice-impress.desktop;"));
        assertTrue(lines(root, APPS + "defaults.list").contains("application/vnd.ms-excel=libreoffice-calc.desktop"));
    }

    @Test
    public void otherLayoutsInstallAndUninstall() throws Exception {
        Path root = newHost();
        List<String> cache = lines(root, CACHE);
        program(root, "-i", "-2");
        assertTrue(lines(root, CACHE).contains("application/msword=com.yozosoft.yozo-writer.desktop;libreoffice-writer.desktop;"));
        assertTrue(read(root, "opt/apps/com.yozosoft.yozo-office/entries/applications/com.yozosoft.yozo-writer.desktop")
                .contains(";application/msword;"));
        assertTrue(exists(root, "home/alice/Desktop/com.yozosoft.yozo-calc.desktop"));
        program(root, "-u", "-2");
        assertEquals(cache, lines(root, CACHE));
        assertFalse(exists(root, "home/alice/Desktop/com.yozosoft.yozo-calc.desktop"));

        root = newHost();
        program(root, "-i", "-3");
        assertTrue(read(root, "opt/apps/Yozo_Office/System/yozo-writer.desktop").contains(";application/msword;"));
        assertTrue(exists(root, "opt/apps/Yozo_Office/System/.link"));
    }

    @Test
    public void installInfoDecidesPdfOfdAndTheWayOfTheMimePackage() throws Exception {
        // version_code 9 with PR01: PDF and OFD, the system package copied into the install
        Path root = newHost();
        Files.write(root.resolve(INI), "version_code=9.0.1PR01\n".getBytes(StandardCharsets.UTF_8));
        append(root, SYS_MIME, "<!-- system -->");
        program(root, "-i");
        assertTrue(lines(root, CACHE).contains("application/ofd=yozo-reader.desktop;"));
        assertTrue(read(root, OVERRIDE).contains("<!-- system -->"));

        // version_code 9 alone: PDF but no OFD, the install's package copied to the system
        root = newHost();
        Files.write(root.resolve(INI), "version_code=9.0.1\n".getBytes(StandardCharsets.UTF_8));
        append(root, OVERRIDE, "<!-- install -->");
        program(root, "-i");
        assertTrue(lines(root, CACHE).contains("application/pdf=yozo-reader.desktop;org.gnome.Evince.desktop;"));
        assertFalse(read(root, CACHE).contains("application/ofd="));
        assertTrue(read(root, SYS_MIME).contains("<!-- install -->"));

        // associate_reader=0: neither PDF nor OFD
        root = newHost();
        Files.write(root.resolve(INI), "version_code=8.0\nassociate_reader=0\n".getBytes(StandardCharsets.UTF_8));
        program(root, "-i");
        assertTrue(lines(root, CACHE).contains("application/pdf=org.gnome.Evince.desktop;"));
        assertFalse(read(root, CACHE).contains("application/ofd="));
        assertFalse(exists(root, "home/alice/Desktop/yozo-reader.desktop"));
    }

    @Test
    public void settingsChangeNamesShortcutsAndHandlers() throws Exception {
        // English template names; a secured machine gets no shortcuts
        Path root = newHost();
        program(root, "-Dyozo.lan=2", "-Dyozo.sec=1", "-i");
        assertTrue(exists(root, "home/alice/Templates/Wordprocessor.docx"));
        assertTrue(exists(root, "root/Templates/Spreadsheet.xlsx"));
        assertTrue(exists(root, "etc/skel/Templates/Presentation.pptx"));
        assertEquals(0, root.resolve("home/alice/Desktop").toFile().list().length);
        assertEquals(0, root.resolve("root/Desktop").toFile().list().length);
        assertFalse(exists(root, "etc/skel/Desktop"));

        // the personal edition: yozo.desktop for every type, no web-launch handlers
        root = newHost();
        program(root, "-Dyozo.person.version=1", "-i");
        assertTrue(lines(root, CACHE).contains("application/msword=yozo.desktop;libreoffice-writer.desktop;"));
        assertTrue(lines(root, CACHE).contains("application/vnd.ms-excel=yozo.desktop;libreoffice-calc.desktop;"));
        assertFalse(read(root, CACHE).contains("x-scheme-handler"));
        assertEquals(Arrays.asList("yozo.desktop"), Arrays.asList(root.resolve("home/alice/Desktop").toFile().list()));
    }

    @Test
    public void setupProgramsInstallLinkByAssociateType() throws Exception {
        // 0: the suite's own types only; the install's runtime and helper stay writable by root alone
        Path root = newHost();
        String jre = "opt/Yozosoft/Yozo_Office/Jre/lib/rt.jar";
        String helper = "opt/Yozosoft/Yozo_Office/Lib/jcef/jcef_helper";
        Files.createDirectories(root.resolve(jre).getParent());
        Files.createDirectories(root.resolve(helper).getParent());
        Files.createFile(root.resolve(jre));
        Files.createFile(root.resolve(helper));
        host(root, "java", "-cp", "target/FileAssociate.jar:target/test-classes", "SetupProgram", "0");
        assertTrue(read(root, APPS + "yozo.desktop").contains("application/eio-x-rtf;"));
        assertFalse(read(root, APPS + "yozo.desktop").contains("application/msword;"));
        assertTrue(lines(root, CACHE).contains("application/msword=libreoffice-writer.desktop;"));
        assertTrue(lines(root, CACHE).contains("application/x-eio=yozo.desktop;"));
        assertEquals(0, root.resolve("home/alice/Desktop").toFile().list().length);
        assertFalse(othersMayWrite(root, jre));
        assertFalse(othersMayWrite(root, helper));

        // 1: yozo.desktop opens every type
        root = newHost();
        host(root, "java", "-cp", "target/FileAssociate.jar:target/test-classes", "SetupProgram", "1");
        assertTrue(read(root, APPS + "yozo.desktop").contains(";application/msword;"));
        assertTrue(lines(root, CACHE).contains("application/msword=yozo.desktop;libreoffice-writer.desktop;"));
        assertEquals(0, root.resolve("home/alice/Desktop").toFile().list().length);
    }

    @Test
    public void deltreeRemovesATreeWithFiles() throws Exception {
        File top = tmp.newFolder("tree");
        new File(top, "a/b").mkdirs();
        Files.write(new File(top, "a/b/file").toPath(), new byte[]{1});
        Files.write(new File(top, "file").toPath(), new byte[]{1});
        FileAssociate.deltree(top);
        assertFalse(top.exists());
    }
}
