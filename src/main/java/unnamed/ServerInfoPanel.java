package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public final class ServerInfoPanel
  extends JPanel
{
  private JTextField nameField = new JTextField();
  private JTextField addressField = new JTextField();
  private JTextField portField = new JTextField();
  private JTextField snsIdField = new JTextField();
  
  JLabel errorLabel = new JLabel();
  
  public ServerInfoPanel() {
    setLayout(null);
    JLabel label = new JLabel("名称：");
    add(label);
    label.setBounds(10, 10, 100, 20);
    add(nameField);
    nameField.setBounds(120, 10, 200, 25);
    
    label = new JLabel("地址：");
    add(label);
    label.setBounds(10, 45, 100, 20);
    add(addressField);
    addressField.setBounds(120, 45, 200, 25);
    
    label = new JLabel("端口:");
    add(label);
    label.setBounds(10, 80, 100, 20);
    add(portField);
    portField.setBounds(120, 80, 200, 25);
    
    label = new JLabel("SNSID:");
    add(label);
    label.setBounds(10, 115, 100, 20);
    add(snsIdField);
    snsIdField.setBounds(120, 115, 200, 25);
    add(errorLabel);
    errorLabel.setBounds(10, 150, 300, 25);
    errorLabel.setForeground(Color.red);
    

    JSeparator separator = new JSeparator();
    add(separator);
    separator.setBounds(2, 180, 396, 2);
    
    DocumentChangeListener docChangeListener = new DocumentChangeListener(this);
    addressField.getDocument().addDocumentListener(docChangeListener);
    portField.getDocument().addDocumentListener(docChangeListener);
    snsIdField.getDocument().addDocumentListener(docChangeListener);
  }
  
  protected final ServerAddress buildInfo() {
    String account = nameField.getText().trim();
    String ip = addressField.getText().trim();
    String portText = portField.getText().trim();
    String snsId = snsIdField.getText().toUpperCase();
    int port = 0;
    try { port = Integer.parseInt(portText); } catch (NumberFormatException e) {}
    ServerAddress info;
    return info = new ServerAddress(account, ip, port, snsId);
  }
  
  protected final boolean validateInput() {
    ServerAddress info = buildInfo();
    String error;
    if ((error = info.validate()) != null) {
      errorLabel.setText(error);
      return false;
    }
    
    return true;
  }
  
  protected final void fillFields(ServerAddress info) {
    nameField.setText(info.getAccount());
    addressField.setText(info.getIp());
    portField.setText(Integer.toString(info.getPort()));
    snsIdField.setText(info.getSnsId());
  }
  
  static void clearError(ServerInfoPanel panel) {
    if (panel.errorLabel.getText().length() > 0) {
      panel.errorLabel.setText("");
    }
  }
}
