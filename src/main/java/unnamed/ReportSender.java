/*
 * Singleton that builds report URLs for statistics, error data, film plays, ad events and ad
 * uploads, and puts them on a shared queue. The first getInstance call creates the instance and
 * starts a daemon ReportWorker that receives it. enqueue adds under the queue's monitor and calls
 * notifyAll, so a worker waiting on that monitor wakes. Parameter values are appended to the URLs
 * as given, without escaping, apart from spaces in upload file names.
 */
package unnamed;

import java.util.ArrayList;

public final class ReportSender
{
	/**
	 * Shared with the worker thread, so every access should hold this list's monitor, as enqueue
	 * does.
	 */
	ArrayList queue = new ArrayList();

	private static ReportSender instance;

	private ReportWorker worker;

	public static ReportSender getInstance()
	{
		if(instance==null)
			instance = new ReportSender();
		return instance;
	}

	private ReportSender()
	{
		worker = new ReportWorker(this);
		// As a daemon, the worker does not keep the JVM running once the other threads end.
		worker.setDaemon(true);
		worker.start();
	}

	public final void sendStat()
	{
		String host = AppConfig.getStaticsHost();
		StringBuffer buf = new StringBuffer();

		buf.append(host);
		buf.append("stat.seam?snsid=");
		buf.append(ServerConfig.localPeerId);
		buf.append("&companytag=" + AppConfig.companyTag);
		buf.append("&userid=" + AccountInfo.getInstance().getUserId());

		String url = buf.toString();
		enqueue(url);
	}
	
	public final void sendErrorData(String orderMd5)
	{
		String host = AppConfig.getStaticsHost();

		StringBuffer buf = new StringBuffer();

		buf.append(host);
		buf.append("errordata.jsp?peerId=");
		buf.append(ServerConfig.localPeerId);
		buf.append("&md5=");
		buf.append(orderMd5);
		buf.append("&ip=");
		buf.append(ServerConfig.getSystemIp());

		String url = buf.toString();
		enqueue(url);
	}

	public final void enqueue(String url)
	{
		synchronized(queue)
		{
			queue.add(url);
			queue.notifyAll();
		}
	}

	/**
	 * No report is queued when no keyframe host is configured.
	 */
	public static void sendPlayFilm(SnsUrl url)
	{
		String vcp = url.getVcp();
		String vsp = url.getVsp();
		String filmName = url.getName();
		String server = AppConfig.getKeyframeHost();
        if(server == null)
            return;
		server = server + "sendPlayFilm.seam?";
		String finalUrl = buildPlayFilmUrl(server, url.getMd5(), filmName, vcp, vsp);
		getInstance().enqueue(finalUrl);
	}

	/**
	 * Builds the URL from md5, vspId, vcpId and the system IP. Any exception on the way makes it
	 * return null.
	 */
	private static String buildPlayFilmUrl(String server, String md5, String filmName, String vcp, String vsp)
	{
		try
		{
			AppConfig.escapeProperty(filmName, true);
			StringBuffer sb = new StringBuffer();
			sb.append(server);
			sb.append("filmMd5=");
			sb.append(md5);
			sb.append("&");
			sb.append("vspId=");
			sb.append(vsp);
			sb.append("&");
			sb.append("vcpId=");
			sb.append(vcp);
			sb.append("&");
			sb.append("ipAddress=");
			sb.append(ServerConfig.getSystemIp());
			return sb.toString();
		}
		catch(Exception ex)
		{
		}
		return null;
	}

	/**
	 * Skips the report when the film MD5 or the keyframe host is null.
	 */
	public static void sendAdvInfo(SnsUrl url, String advNo, String type)
	{
		String vcp = url.getVcp();
		String vsp = url.getVsp();
		String md5 = url.getMd5();
		if(md5 == null)
			return;
		String ip = ServerConfig.getSystemIp();
		String server = AppConfig.getKeyframeHost();
        if(server == null)
            return;
		server = server + "sendAdvInfo.seam?";

		StringBuffer sb = new StringBuffer();
		sb.append(server);
		sb.append("filmMd5=");
		sb.append(md5);
		sb.append("&");
		sb.append("vspId=");
		sb.append(vsp);
		sb.append("&");
		sb.append("vcpId=");
		sb.append(vcp);
		sb.append("&");
		sb.append("ipAddress=");
		sb.append(ip);
		sb.append("&");
		sb.append("advNo=");
		sb.append(advNo);
		sb.append("&");
		sb.append("optType=");
		sb.append(type);

		ReportSender.getInstance().enqueue(sb.toString()); 
	}	
	
	/**
	 * A null cmsPrefix skips the report; the URL itself is built on the keyframe host.
	 */
	public static void sendUploadSuccess(String cmsPrefix, String advNo, long time, String advFilmMd5, long size, String userId, String advName){
		StringBuffer sb = new StringBuffer();

		if(cmsPrefix == null)
			return;
		if(!cmsPrefix.endsWith("/"))
			cmsPrefix = cmsPrefix + "/";
		cmsPrefix = AppConfig.getKeyframeHost() + "succUploadAdv.seam?";
		
		sb.append(cmsPrefix);
		
		sb.append("advNo=");
		sb.append(advNo);
		sb.append("&");

		sb.append("advFilmMd5=");
		sb.append(advFilmMd5);
		sb.append("&");

		sb.append("advTime=");
		sb.append( Long.toString(time));
		sb.append("&");

		sb.append("advSize=");
		sb.append( Long.toString(size));
		sb.append("&");

		sb.append("userId=");
		sb.append(userId);
		sb.append("&");

		sb.append("fileName=");
		// 文件名中的空格编码为 %20
		advName = advName.replaceAll(" ", "%20");

		sb.append(advName);
		
		ReportSender.getInstance().enqueue(sb.toString());
	}

}
