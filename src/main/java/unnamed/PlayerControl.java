package unnamed;

import java.awt.Component;
import java.awt.Rectangle;

/**
 * The embedded browser panel (MainPanel) as the windows that show a web page use it.
 */
public interface PlayerControl {

    /**
     * 显示状态文字
     */
    public void displayText(String text);

    /**
     * 视图窗口的 id
     */
    public int getWindowId();

    /**
     * 设置视图启用状态
     */
    public void enableView(boolean isEnabled);

    /**
     * 页面关闭时通知回调
     */
    public void scheduleNotify();

    /**
     * 刷新页面
     */
    public void refreshView();

    /**
     * 视图的标签 id
     */
    public int getRating();

    /**
     * 设置进度
     */
    public void setProgress(int value, int total);

    /**
     * 隐藏工具栏
     */
    public void hideHeaderIfVisible(boolean flag);

    /**
     * 前进
     */
    public void play();

    /**
     * 监听页面命令 (command://)
     * @param skinListener 命令监听器
     */
    public void setFrameListener(SkinListener skinListener);

    /**
     * 注册页面关闭事件
     */
    public void setCallbackTarget(BackgroundListener handler);

    /**
     * 得到视图在屏幕上的边界
     */
    public Rectangle getScreenBounds();

    /**
     * 后退
     */
    public void resume();

    /**
     * 隐藏面板的一部分
     */
    public void hideFrame(int mode);

    /**
     * 去掉工具栏
     */
    public void removeHeader();

    /**
     * 去掉状态栏
     */
    public void removeChargeBar();

    /**
     * 报告页面地址
     */
    public void reportText(String url);

    /**
     * 主页
     */
    public void pause();

    /**
     * 显示加载进度文字
     */
    public void notifyProgress(String text);

    /**
     * 处理页面中点击的链接
     */
    public void handleUrl(String url);

    /**
     * 打开地址
     */
    public void updateUrl(String url);

    /**
     * 得到当前地址
     */
    public String currentUrl();

    /**
     * 监听链接与标题
     */
    public void setHandler(UrlHandler handler);

    /**
     * 地址栏获得焦点
     */
    public void focus();

    /**
     * 设置组件的焦点状态
     */
    public void applyEnabled(Component c, boolean visible);

    /**
     * 停止加载
     */
    public void stop();

    /**
     * 改变前进 (1)、后退 (2) 按钮的状态
     */
    public void setButtonEnabled(int index, boolean isEnabled);
    /**
     * 页面打开的新窗口地址 (command:// 命令)
     */
    public void showUrl(String url);

    /**
     * 请求焦点
     */
    public void requestFocus();

}
