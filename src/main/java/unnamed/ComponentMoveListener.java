package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * 组件位置改变监听器。
 */
final class ComponentMoveListener extends ComponentAdapter {

    /**
     * 宿主。
     */
    private PreviewWindow owner;

    /**
     * 构造函数。
     *
     * @param owner 监视主窗口。
     */
    ComponentMoveListener(PreviewWindow owner) {
        // The owner is refreshed on every move or resize event it receives.
        this.owner = owner;
    }

    /**
     * 监听组件移动事件。
     *
     * @param args 事件参数。
     */
    @Override
    public final void componentMoved(ComponentEvent args) {
        // Moves and resizes both trigger a full refreshUI; show and hide events do nothing.
        this.owner.refreshUI();
    }

    /**
     * 监听组件大小改变事件。
     *
     * @param args 事件参数。
     */
    @Override
    public final void componentResized(ComponentEvent args) {
        this.owner.refreshUI();
    }

    /**
     * 监听组件显现事件，不做任何工作。
     *
     * @param args 事件参数。
     */
    @Override
    public final void componentShown(ComponentEvent args) {
    }

    /**
     * 监听组件隐藏事件，不做任何工作。
     *
     * @param args 事件参数。
     */
    @Override
    public final void componentHidden(ComponentEvent args) {
    }
}
