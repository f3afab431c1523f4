/*
 * Reads a whole XML stream into memory, turns NUL characters into spaces, and parses the result
 * with JXPath's DOMParser; a read failure returns null.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.jxpath.xml.DOMParser;
import org.apache.commons.jxpath.xml.XMLParser;

public final class XmlBytesParser implements XMLParser {
  private char quoteChar = '\0';
  
  public final Object parseXML(InputStream xmlstram) {
    ByteArrayOutputStream xmlDoc = new ByteArrayOutputStream();
    try {
      byte[] chunk = new byte[512];
      int bytes_read;
      while ((bytes_read = xmlstram.read(chunk)) != -1)
        xmlDoc.write(chunk, 0, bytes_read); 
    } catch (IOException e) {
      return null;
    } 
    // Bytes are decoded and re-encoded with the platform default charset.
    String str = xmlDoc.toString();
    if (str.indexOf(0) != -1)
      str = str.replace('\000', ' '); 
    ByteArrayInputStream bis = new ByteArrayInputStream(str.getBytes());
    DOMParser parser = new DOMParser();
    return parser.parseXML(bis);
  }
}
