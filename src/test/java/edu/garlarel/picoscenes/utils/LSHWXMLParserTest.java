/*
 * Checks LSHWXMLParser by running its main method with stdout captured and comparing the printed
 * text, then by calling getList and returnNumber directly. The first test reads a sample report
 * and expects a first line of 4 followed by one comma-separated line per adapter. The second test
 * covers a missing argument, a file that is not XML, and how element ids map to numbers.
 */
package edu.garlarel.picoscenes.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.dom4j.DocumentHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LSHWXMLParserTest {
    /**
     * JUnit creates a new folder for each test and deletes it afterwards, so files written there
     * never reach other tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Returns everything main printed.
     */
    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            LSHWXMLParser.main(args);
        } finally {
            // Restoring stdout in finally means an exception from main cannot leave later tests
            // writing into the buffer.
            System.setOut(out);
        }
        return buffer.toString();
    }

    @Test
    public void mainPrintsCountThenCompleteWirelessPciAdapters() {
        // Output lines end with the platform separator, so the expected text is built with it
        // rather than a fixed newline.
        String n = System.lineSeparator();
        assertEquals("4" + n
                + "110,description:Wireless interface,product:Wi-Fi 6 AX200,businfo:pci@0000:03:00.0,serial:00:11:22:33:44:55" + n
                + "3,description:Network controller,product:AR9462,businfo:pci@0000:04:00.0,serial:00:11:22:33:44:66" + n
                + "1,description:Network controller,product:BCM4360,businfo:pci@0000:00:1e.0,serial:00:11:22:33:44:77" + n,
                run("src/test/resources/lshw.xml"));
    }

    @Test
    public void errorPathsAndNumberRules() throws Exception {
        // With no path argument, main prints nothing.
        assertEquals("", run());
        File notXml = folder.newFile("report.txt");
        Files.write(notXml.toPath(), "not xml".getBytes());
        // Content that cannot be parsed makes getList return null, and main then prints nothing.
        assertNull(LSHWXMLParser.getList(notXml.getPath()));
        assertEquals("", run(notXml.getPath()));

        // An id of just "pci" gives 1.
        assertEquals(Integer.valueOf(1), LSHWXMLParser.returnNumber(DocumentHelper.createElement("node").addAttribute("id", "pci")));
        // An id of "pci:4" gives 5, one more than its suffix.
        assertEquals(Integer.valueOf(5), LSHWXMLParser.returnNumber(DocumentHelper.createElement("node").addAttribute("id", "pci:4")));
        // An id not starting with pci, or no id attribute at all, gives null.
        assertNull(LSHWXMLParser.returnNumber(DocumentHelper.createElement("node").addAttribute("id", "usb:0")));
        assertNull(LSHWXMLParser.returnNumber(DocumentHelper.createElement("node")));
    }
}
