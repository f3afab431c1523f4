package unnamed;

import java.awt.Component;
import java.awt.Rectangle;

public interface PlayerControl {

    public void setTitle(String title);

    public int getVolume();

    /**
     * 设置启用状态
     */
    public void setControlEnabled(boolean isEnabled);

    /**
     * 退出
     */
    public void close();

    /**
     * 重置
     */
    public void reset();

    /**
     * 得到位置
     */
    public int getPosition();

    /**
     * 设置大小
     */
    public void setDisplaySize(int width, int height);

    /**
     * 设置静音
     */
    public void setMuted(boolean muted);

    /**
     * 启动播放
     */
    public void play();

    /**
     * 监听主题
     * @param skinListener 主题监听器
     */
    public void addSkinListener(SkinListener skinListener);

    /**
     * 注册背景事件
     */
    public void addBackgroundListener(BackgroundListener handler);

    /**
     * 得到边界
     */
    public Rectangle getDisplayBounds();

    /**
     * 移到下一个
     */
    public void next();

    /**
     * 指定下标
     */
    public void setIndex(int index);

    /**
     * 显示组件
     */
    public void showControl();

    /**
     * 清空
     */
    public void clear();

    /**
     * 设置名称
     */
    public void setMediaName(String name);

    /**
     * 暂停播放
     */
    public void pause();

    /**
     * 设置状态
     */
    public void setStatus(String status);

    /**
     * 设置副标题
     */
    public void setSubtitle(String label);

    /**
     * 设置地址
     */
    public void setUrl(String url);

    /**
     * 得到状态
     */
    public String getStatus();

    /**
     * 监听播放事件
     */
    public void setListener(PlayerListener listener);

    /**
     * 隐藏组件
     */
    public void hideControl();

    /**
     * 设置可见性
     */
    public void setComponentVisible(Component c, boolean visible);

    /**
     * 播放停止
     */
    public void stop();

    /**
     * 改变索引项的状态
     */
    public void setItemEnabled(int index, boolean isEnabled);
    /**
     * 请求焦点
     */
    public void requestFocus();

}
