package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validate if a URL is correct
 */
public final class UrlValidator
{
	private static String looseIpPattern = "(http://|//)?((\\d|(\\d\\d)|(\\d\\d\\d)|(\\d\\d\\d)|(\\d\\d\\d))\\.{1,}){3}(\\d|(\\d\\d)|(\\d\\d\\d)|(\\d\\d\\d)|(\\d\\d\\d))\\.{0,}";
	private static String ipPattern = "(http://|//)?((\\d|([1-9]\\d)|(1\\d\\d)|(2[0-4]\\d)|(25[0-5]))\\.){3}(\\d|([1-9]\\d)|(1\\d\\d)|(2[0-4]\\d)|(25[0-5]))";
	private static String hostPattern = "(http://|//)?(www\\.)?([^.]{1,}\\.([^.]){1,}){1,}";
	private static String ipTrailingDotPattern = "(http://|//)?((\\d|([1-9]\\d)|(1\\d\\d)|(2[0-4]\\d)|(25[0-5]))\\.{1,}){3}\\.{0,}(\\d|([1-9]\\d)|(1\\d\\d)|(2[0-4]\\d)|(25[0-5]))";
	private static String shortIpPattern = "(http://|//)?((\\d|(\\d\\d)|(\\d\\d\\d)|(\\d\\d\\d)|(\\d\\d\\d))\\.){3}(\\d|(\\d\\d)|(\\d\\d\\d)|(\\d\\d\\d)|(\\d\\d\\d))";
	private static String ipDotEndPattern = "(http://|//)?((\\d|([1-9]\\d)|(1\\d\\d)|(2[0-4]\\d)|(25[0-5]))\\.){3}\\.{0,}(\\d|([1-9]\\d)|(1\\d\\d)|(2[0-4]\\d)|(25[0-5])).";
	private static String wwwHostPattern = "(http://|//)?(www\\.)?\\.{0,}([^.]{1,}\\.{1,}([^.]){1,}){1,}";
	private static String wwwHostDotPattern = "(http://|//)?(www\\.)?\\.{0,}([^.]{1,}\\.{1,}([^.]){1,}){1,}\\.{1,}";

	private static String errorMessageOne = "  圆点不能紧挨着重复出现";
	private static String errorMessageTwo = "  IP地址各字节上的数值必须在0-255的范围内";
	private static String errorMessageThree = "  圆点后面的字符串不能为空";
	private static String errorMessagePrefix = "您输入的网址: ";

	/**
	 * Check the URL is correct or not
	 * 
	 * @param url
	 * @return boolean, throw InvalidUrlException
	 * @throws InvalidUrlException
	 */
	public static boolean validateUrl(String url) throws InvalidUrlException
	{
		boolean flg = false;
		String urlPattern = "http://([\\w-]+\\.)+[\\w-]+(/[\\w-   ./?%&=]*)?";
		Pattern p = Pattern.compile(urlPattern);

		Matcher matcher = p.matcher(url);
		if (matcher.find())
		{
			// url is ip
			if (url.matches(looseIpPattern))
			{
				if (url.matches(ipPattern))
				{
					flg = true;
				}
				else if (url.matches(ipTrailingDotPattern))
				{
					throw new InvalidUrlException(errorMessagePrefix + url + errorMessageOne);
				}
				else if (url.matches(shortIpPattern))
				{
					throw new InvalidUrlException(errorMessagePrefix + url + errorMessageTwo);
				}
				else if (url.matches(ipDotEndPattern))
				{
					throw new InvalidUrlException(errorMessagePrefix + url + errorMessageThree);
				}
				else
				{
					throw new InvalidUrlException(errorMessagePrefix + url + "不正确，请重新输入！");
				}
			}
			else
			{
				// url is host
				if (url.matches(hostPattern))
				{
					flg = true;
				}
				else if (url.matches(wwwHostPattern))
				{
					throw new InvalidUrlException(errorMessagePrefix + url + errorMessageOne);
				}
				else if (url.matches(wwwHostDotPattern))
				{
					throw new InvalidUrlException(errorMessagePrefix + url + errorMessageThree);
				}
				else
				{
					throw new InvalidUrlException(errorMessagePrefix + url + "不正确，请重新输入！");
				}
			}
		}
		else
		{
			flg = false;
		}
		return flg;
	}
}
