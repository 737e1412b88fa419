/*
 * Parses a hardware-listing XML file named by the first argument and prints the wireless network
 * cards found in it. getList reads the file with external entities and DTDs disabled, selects
 * network-class nodes, drops USB ones and keeps those marked wireless. main prints the count, then
 * one line per card that has all four detail fields. SearchNumber builds a digit prefix for that
 * line by walking up the tree and calling returnNumber on alternate ancestors.
 */
package edu.garlarel.picoscenes.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class LSHWXMLParser {
    public static void main(String[] args) {
        if (args.length == 0) {
            return;
        }

        List<Element> PciLists = getList(args[0]);
        // Null means the file could not be parsed; an empty list still prints 0.
        if (PciLists == null) {
            return;
        } else {
            System.out.println(PciLists.size());
        }

        //只输出信息完整的网卡
        for (Element valid : PciLists) {
            // Entries missing any of these four children are skipped, since the print below reads
            // the text of each.
            if ((valid.element("description") == null)
                    || (valid.element("businfo") == null)
                    || (valid.element("product") == null)
                    || (valid.element("serial") == null))
                continue;
            System.out.println(SearchNumber(valid) + ",description:" + valid.element("description").getText() +
                    ",product:" + valid.element("product").getText() + ",businfo:" + valid.element("businfo").getText() +
                    ",serial:" + valid.element("serial").getText());
        }
    }

    public static List<Element> getList(String path) {
        SAXReader reader = new SAXReader();
        List<Element> NICList = new ArrayList<Element>();
        try {
            //禁止加载外部实体
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document document = reader.read(new File(path));//创建document并读取xml文档
            //选取所有network类型的节点
            List<Node> lists = document.selectNodes("//node[@class='network']");

            for (Object node : lists) {
                Element e = (Element) node;
                //去掉usb设备
                Element busInfo = e.element("businfo");
                // A missing businfo is treated like a USB device and skipped.
                if (busInfo == null || busInfo.getText().startsWith("usb"))
                    continue;

                //符合条件的装入
                Element description = e.element("description");
                if (description != null && "Wireless interface".equalsIgnoreCase(description.getText())) {
                    NICList.add(e);
                } else {
                    //或者内部配置项中有wireless
                    Element configuration = e.element("configuration");
                    if (configuration == null)
                        continue;
                    // Either match is enough; the path is relative to the configuration element.
                    Element wireless = (Element) configuration.selectSingleNode("setting[@id='wireless'] | setting[@value='IEEE 802.11']");
                    if (wireless != null) {
                        NICList.add(e);
                    }
                }
            }
            return NICList;
        } catch (DocumentException | SAXException e) {
            e.printStackTrace();
        }
        // Reached only after a parse exception; a file with no matches returns an empty list
        // instead.
        return null;
    }

    /**
     * Maps a pci id to a number: "pci" gives 1, and "pci:2" gives 3 because the four-character
     * prefix is cut and 1 is added. Other or absent ids give null.
     */
    public static Integer returnNumber(Element element) {
        String line = element.attributeValue("id");
        if ("pci".equals(line)) {
            return 1;
        } else if (line == null || "".equals(line)) {
            return null;
        } else {
            if (line.startsWith("pci")) {
                int number = Integer.parseInt(line.substring(4));
                return number + 1;
            } else {
                return null;
            }
        }
    }

    public static String SearchNumber(Element element) {
        StringBuilder sBuffer = new StringBuilder();
        List<Element> elements = new ArrayList<Element>();
        // Index 0 is the card itself, and the walk stops before the ancestor whose id is "core".
        while (element != null && !"core".equals(element.attributeValue("id"))) {
            elements.add(element);
            element = element.getParent();
        }

        // Only odd indices are used, so the parent and then every second ancestor above it
        // contribute.
        for (int i = 1; i < elements.size(); i += 2) {
            sBuffer.insert(0, returnNumber(elements.get(i)));
        }

        // Inserting each number at the front puts the outermost ancestor's number first.
        return sBuffer.toString();
    }
}
