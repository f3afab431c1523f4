/*
 * Passes every action event it receives straight to the proxy settings panel's onUseProxyToggled
 * method, so that method can serve as a Swing ActionListener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 面板分发器。
 */
final class ActionForwarder3 implements ActionListener {

    /** 目标面板 */
    private ProxySettingsPanel target;

    /**
     * 构造函数。
     */
    ActionForwarder3(ProxySettingsPanel target) {
        this.target = target;
    }

    public final void actionPerformed(ActionEvent e) {
        target.onUseProxyToggled(e);
    }

}
