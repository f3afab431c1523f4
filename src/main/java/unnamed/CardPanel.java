/*
 * Keeps a live control view and a lazily created second view as named cards under a custom card
 * layout, and switches which one is visible. The live card is built in the constructor. showCard
 * creates the requested card the first time it is asked for, has the layout lay out its cards,
 * then hides the first visible child and shows the requested one under the AWT tree lock.
 * showLiveItem and updateInfo forward straight to the live view.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

public final class CardPanel extends JPanel {
    /**
     * Each card name is both the component's name and the constraint it is added under, so the
     * layout's cards lookup in showCard finds the card by this name.
     */
    public static String LIVE_CARD = "live";
    public static String SYN_CARD = "syn";

    private ControlPanel liveView = null;
    private SynPanel synView;

    public CardPanel() {
        super();

        // showCard casts getLayout() back to CardLayoutManager, so the layout must stay of this
        // type.
        setLayout(new CardLayoutManager());

        liveView = new ControlPanel();
        liveView.setName(LIVE_CARD);
        add(liveView.getName(), liveView);
    }

    /**
     * show or hide a panel
     */
    public final void showCard(String cardName) {
        // A name matching neither card creates nothing; if the layout then has no card under that
        // name, nothing is shown or hidden.
        if (cardName.equals(LIVE_CARD)) {
            if (liveView == null) {
                liveView = new ControlPanel();
                liveView.setName(LIVE_CARD);
                add(liveView.getName(), liveView);
            }
        } else if (cardName.equals(SYN_CARD)) {
            if (synView == null) {
                synView = new SynPanel();
                synView.setName(SYN_CARD);
                add(synView.getName(), synView);
            }
        }

        CardLayoutManager layoutMrg = (CardLayoutManager)getLayout();
        String cardVisible = cardName;
        Container parent = this;
        CardLayoutManager layoutMgr = layoutMrg;
        int ncomponents;
        Component comp;

        // Visibility changes and validation happen under the tree lock so they cannot interleave
        // with AWT layout of this container.
        synchronized (parent.getTreeLock()) {
            layoutMgr.layoutCards(parent);
            if ((comp = (Component)layoutMgr.cards.get(cardVisible)) != null) {
                // A card that is already visible is left alone, with no hide, show or
                // revalidation.
                if (!comp.isVisible()) {
                    ncomponents = parent.getComponentCount();
                    // Only the first visible child is hidden, so this relies on at most one card
                    // being visible at a time.
                    for (int i = 0; i < ncomponents; i++) {
                        Component component = parent.getComponent(i);
                        if (component.isVisible()) {
                            component.setVisible(false);
                            break;
                        }
                    }
                    comp.setVisible(true);
                    parent.validate();
                }
            }
        }
    }

    /**
     * liveView is created in the constructor, so it is non-null here.
     */
    public final void showLiveItem(String id) {
        liveView.showItem(id);
    }

    public final void updateInfo(MediaSource currentInfo) {
        liveView.updateInfo(currentInfo);
    }
}
