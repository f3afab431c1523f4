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
        button.fireMousePressed(e);
    }

    public void mouseReleased(MouseEvent e){
        button.fireMouseReleased(e);
    }

    public void mouseEntered(MouseEvent e){
        button.fireMouseEntered(e);
    }

    public void mouseExited(MouseEvent e){
        button.fireMouseExited(e);
    }
}
