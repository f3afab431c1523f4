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
        AboutButton.access$000(button, e);
    }

    public void mouseReleased(MouseEvent e){
        AboutButton.access$100(button, e);
    }

    public void mouseEntered(MouseEvent e){
        AboutButton.access$200(button, e);
    }

    public void mouseExited(MouseEvent e){
        AboutButton.access$300(button, e);
    }
}
