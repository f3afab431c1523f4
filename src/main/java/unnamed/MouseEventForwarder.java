package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseEventForwarder extends MouseAdapter{
    
    private AboutButton button;

    MouseEventForwarder(AboutButton button){
        super();
        this.button = button;
    }

    public void mouseClicked(MouseEvent e){
    }

    public void mousePressed(MouseEvent e){
        AboutButton.buttonPressed(button, e);
    }

    public void mouseReleased(MouseEvent e){
        AboutButton.buttonReleased(button, e);
    }

    public void mouseEntered(MouseEvent e){
        AboutButton.buttonEntered(button, e);
    }

    public void mouseExited(MouseEvent e){
        AboutButton.buttonExited(button, e);
    }
}
