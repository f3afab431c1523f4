package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Allows a button to be "clicked" programmatically by key bindings.
 */
final class ClickAction extends AbstractAction
{
    private ButtonPanel instance;

    /**
     * Create a new ClickAction instance
     *
     * @param instance The containing instance of the ButtonPanel whose button will be clicked.
     */
    ClickAction (final ButtonPanel instance)
    {
        super();

        this.instance = instance;
    }

    /**
     * Perform the action of "clicking" the button
     *
     * @param event The event being passed from the key binding.
     */
    @Override
    public final void actionPerformed (@SuppressWarnings("unused")final ActionEvent event)
    {
        // doClick fires the button's listeners as a real press does, with brief press feedback.
        instance.button.doClick ();
    }
}
