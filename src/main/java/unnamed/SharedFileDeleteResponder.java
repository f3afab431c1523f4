package unnamed;

import java.io.File;
import java.util.Properties;

/**
 * Answers a request to delete a shared file, given as raw request text. buildResponse cuts out
 * each parameter by the positions of the markers around it, checks the peer id and the configured
 * CMS user and password, and deletes the file. formatMessage then places a state code and a
 * message into a small XML template. A file found by its md5 is unshared before it is deleted;
 * otherwise path and filename name the file directly. The reply's state is 0 when there is no
 * error, 2 for a missing file and 1 for anything else.
 */
public final class SharedFileDeleteResponder
{
  private String paramErrorMessage = "URL\u4e2d\u7684\u53c2\u6570\u51fa\u9519";
  private String snsIdInvalidMessage = "SNSID\u4e0d\u7b26";
  private String serverNotConfiguredMessage =
      "SNS\u670d\u52a1\u5668\u5e76\u6ca1\u6709\u914d\u7f6eCMS\u7528\u6237\u6216\u5bc6\u7801";
  private String credentialsErrorMessage = "\u7528\u6237\u540d\u6216\u5bc6\u7801\u9519\u8bef";
  private String moveShareErrorMessage = "\u79fb\u8d70\u5171\u4eab\u51fa\u9519";
  private String cannotDeleteMessage = "\u4e0d\u80fd\u5220\u9664";
  private String fileNotFoundMessage = "\u6587\u4ef6\u4e0d\u5b58\u5728";
  /**
   * xx and yy mark the state and the body; replace swaps every occurrence, so neither pair of
   * letters may appear anywhere else in the template.
   */
  private String responseTemplate =
      "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
      "<data><state>xx</state><title>\u5220\u9664\u5171\u4eab\u6587\u4ef6" +
      "</title><body>yy</body></data>";

  public SharedFileDeleteResponder()
  {
    new Properties();
  }

  public final String buildResponse(String content)
  {
    // Only the first occurrence of each marker counts, and each value runs from the end of its
    // marker to the start of the next one.
    int snsidStart = content.indexOf("snsid=");
    int md5Start = content.indexOf("&md5=");
    int fileNameStart = content.indexOf("&filename=");
    int pathStart = content.indexOf("&path=");
    int usernameStart = content.indexOf("&username=");
    int passwordStart = content.indexOf("&password=");
    // the password runs up to the protocol version of the request line
    int httpStart = content.indexOf("HTTP/1.1");

    String snsid = null;
    String md5 = null;
    String fileName = null;
    String path = null;
    String username = null;
    String password = null;
    String errorMsg = null;

    // Only presence is checked, plus HTTP/1.1 coming after &password=; markers in another order
    // pass this test but make a later substring throw StringIndexOutOfBoundsException.
    if ( (snsidStart < 0) || (md5Start <= 0) || (fileNameStart <= 0) ||
        (pathStart <= 0) || (usernameStart <= 0) || (passwordStart <= 0) ||
        (httpStart < passwordStart))
    {
      errorMsg = paramErrorMessage;
    }
    else
    {
      // For snsid=A&md5=B&filename=C&path=D&username=E&password=F HTTP/1.1, snsid is A, and
      // password is F with a trailing space until it is trimmed.
      snsid = content.substring(snsidStart + "snsid=".length(), md5Start);
      // The id must match ServerConfig.localPeerId exactly, case included, before anything else is
      // extracted.
      if (!snsid.equals(ServerConfig.localPeerId))
      {
        errorMsg = snsIdInvalidMessage;
      }
      else
      {
        md5 = content.substring(md5Start + "&md5=".length(), fileNameStart);
        fileName = content.substring(fileNameStart + "&filename=".length(),
                                     pathStart);
        path = content.substring(pathStart + "&path=".length(), usernameStart);
        username = content.substring(usernameStart + "&username=".length(),
                                     passwordStart);
        password = content.substring(passwordStart + "&password=".length(),
                                     httpStart);
        // configured CMS credentials
        String cmsuser = ServerConfig.getProperty(ServerConfig.CMS_USER_KEY);
        String cmspass = ServerConfig.getProperty(ServerConfig.CMS_PWD_KEY);

        // Only the password is trimmed, because it ends at the space before HTTP/1.1; the other
        // values are used as cut.
        password = password.trim();

        if ( (cmsuser == null) || (cmspass == null))
        {
          errorMsg = this.serverNotConfiguredMessage;
        }
        else
        {
          // User names are compared ignoring case and passwords exactly; values are not
          // URL-decoded, so encoded characters must match the configured text literally.
          if (!cmsuser.equalsIgnoreCase(username) ||
              (! (cmspass.equals(password))))
          {
            errorMsg = this.credentialsErrorMessage;
          }
          else
          {
            File file = null;
            file = ShareFileLocator.getInstance().resolveFile(md5);

            // A non-null result means the file is known by its md5, and path and filename are then
            // ignored.
            if (file == null)
            {
              file = new File(path, fileName);
              if (!file.exists())
              {
                // This message ends with fileNotFoundMessage, which formatMessage detects to send
                // state 2.
                errorMsg = file.getAbsolutePath() + " " +
                    this.fileNotFoundMessage;
              }
              else
              {
                if (!file.delete())
                {
                  errorMsg = this.cannotDeleteMessage;
                }
              }
            }
            else
            {
              // stop sharing before deleting the file
              if (!ShareFileLocator.getInstance().unshare(md5))
              {
                errorMsg = this.moveShareErrorMessage;
              }
              else if (!file.delete())
              {
                errorMsg = this.cannotDeleteMessage;
              }
            }
          }
        }
      }
    }

    return formatMessage(errorMsg);
  }

  private String formatMessage(String errorMsg)
  {
    String message = responseTemplate;
    if (errorMsg == null)
    {
      message = message.replace("xx", "0");
      message = message.replace("yy", "");
    }
    else if (errorMsg.endsWith(this.fileNotFoundMessage))
    {
      // For example, a missing file yields state 2 with the escaped absolute path and message as
      // the body.
      message = message.replace("xx", "2");
      message = message.replace("yy", escapeXml(errorMsg));
    }
    else
    {
      message = message.replace("xx", "1");
      message = message.replace("yy", escapeXml(errorMsg));
    }
    return message;
  }

  // the message may contain a path taken from the request
  private static String escapeXml(String text)
  {
    // & is replaced first so that the entities added for < and > are not escaped a second time.
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
