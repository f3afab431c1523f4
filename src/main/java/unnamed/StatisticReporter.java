package unnamed;

import com.sns.app.resource.SNSAuth;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Passes authentication fields as byte arrays to a "statistic" method of snsdrm.Statistic, which
 * is looked up by reflection.
 */
public final class StatisticReporter {
  private byte[] md5;

  private byte[] ip;

  private byte[] goodName;

  private byte[] vcp;

  private byte[] vsp;

  private byte[] userName;

  private Object statisticTarget = null;

  private Method statisticMethod;

  public StatisticReporter() {
    // The lookup runs once. Any failure is swallowed and leaves the target or the method null,
    // which invokeStatistic checks.
    loadStatistic();
  }

  /**
   * 将认证信息提交给统计对象
   *
   * @param auth SNSAuth
   */
  public final String submit(SNSAuth auth) {
    // getBytes uses the platform default charset.
    md5 = auth.getMd5().getBytes();
    userName = auth.getUseName().getBytes();
    goodName = AppConfig.unescapeProperty(auth.getGoodName()).getBytes();
    vcp = auth.getVcp().getBytes();
    vsp = auth.getVsp().getBytes();
    ip = auth.getIp().getBytes();
    invokeStatistic();
    // Always returns an empty string, whatever the statistic call returned.
    return "";
  }

  private void loadStatistic() {
    try {
      Class staticClass = Class.forName("snsdrm.Statistic");
      Method staticMethods[] = staticClass.getMethods();
      String mName;
      for (int i = 0; i < staticMethods.length; i++) {
        mName = staticMethods[i].getName();
        // The first public method with this name is used, and overloads are not told apart.
        if (mName.equals("statistic")) {
          statisticMethod = staticMethods[i];
          break;
        }
      }
      // Needs an accessible no-argument constructor.
      statisticTarget = staticClass.newInstance();
    }
    catch (IllegalAccessException ex) {}
    catch (InstantiationException ex1) {}
    catch (SecurityException ex2) {}
    catch (ClassNotFoundException ex3) {}
  }

  private String invokeStatistic() {
    if (statisticTarget == null || statisticMethod == null) {
      String str  = "找不到统计对象 snsdrm.Statistic";
      logError(str);
      return (null);
    }
    // This order must match the statistic method's parameters: userName, goodName, md5, vcp, vsp,
    // ip.
    final Object t[] = {userName, goodName, md5, vcp, vsp, ip};

    try {
      final Object res = statisticMethod.invoke(statisticTarget, t);
      if (res == null) {
        return (null);
      }
      return (res.toString());
    }
    catch (InvocationTargetException ex) {
      logError(ex.getMessage());
      return (null);
    }
    catch (IllegalArgumentException ex) {
      logError(ex.getMessage());
      return (null);
    }
    catch (IllegalAccessException ex) {
      logError(ex.getMessage());
      return (null);
    }
  }
  /**
   * Only reached through submit, after all six fields are set, so none of them is null here.
   */
  private void logError(String exceptionInfo) {
    String userNameStr = new String(userName).trim();
    String goodNameStr = new String(goodName).trim();
    String md5Str = new String(md5).trim();
    String vcpStr = new String(vcp).trim();
    String vspStr = new String(vsp).trim();
    String ipStr = new String(ip).trim();

    StringBuffer buf = new StringBuffer();
    buf.append("\t");
    buf.append(userNameStr);
    buf.append("\t");
    buf.append(goodNameStr);
    buf.append("\t");
    buf.append(md5Str);
    buf.append("\t");
    buf.append(vcpStr);
    buf.append("\t");
    buf.append(vspStr);
    buf.append("\n");
    buf.append(ipStr);
    buf.append("\n");
    buf.append(exceptionInfo);
    buf.append("\n");
  }
}
