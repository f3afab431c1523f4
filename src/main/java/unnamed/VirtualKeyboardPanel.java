/*
 * Builds an on-screen keyboard of KeyLabel keys placed at fixed pixel positions, with a
 * composition pane and a candidate pane across the top that are shared with an InputMethodHandler.
 * The panel listens to every key's mouse events. A release either sends a real keystroke through
 * java.awt.Robot or passes the event to the handler. The Shift, Caps and language keys change
 * shiftState, capsLockState and the language key's own label, then relabel the letter and symbol
 * keys to match. The language label is the mode state: "英" sends keys directly, while "五" and "智"
 * route most keys through the input method.
 */
package unnamed;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * It is responsible for creating the virtual keyboard panel, which includes
 * setting up the layout, handling button presses, and managing the different
 * input methods and character cases for the virtual keyboard.
 * 
 */
public final class VirtualKeyboardPanel extends JPanel implements ActionListener,
		MouseListener {

	/**
	 * Key fields are matched by identity (==) in mouseReleased and sendKeyForSource, and
	 * setLetterCase and setSymbolLayout rewrite their text; in the Chinese modes that text decides
	 * whether a key goes to Robot or to the input method.
	 */
	private KeyLabel keyBackquote, key0, key1, key2, key3, key4, key5, key6, key7, key8, key9, keyMinus, keyEquals,
			keyBackspace, keyTab, keyQ, keyW, keyE, keyR, keyT, keyY, keyU, keyI, keyO, keyP, keyBracketLeft,
			keyBracketRight, keyBackslash, keyCaps, keyA, keyS, keyD, keyF, keyG, keyH, keyJ, keyK, keyL, keySemicolon,
			keyQuote, keySlash, keyShift, keyZ, keyX, keyC, keyV, keyB, keyN, keyM, keyComma, keyPeriod, keyEnter,
			keyEsc, keyDelete, keySpace, keyLanguage;

	/**
	 * Empty label added at the end of the constructor with no bounds or listener set there;
	 * mouseEntered compares the event source against it to set a tooltip.
	 */
	private JLabel closeLabel;

	/**
	 * Each VirtualKeyboardPanel has its own pair of panes, the same ones its imeHandler is given.
	 */
	private JTextPane compositionPane, candidatePane;
	/**
	 * Created once in the constructor around the two panes above; it receives Chinese-mode key
	 * presses, decides backspace handling through filterKey, and has a method file loaded each
	 * time the language key switches to a Chinese mode.
	 */
	private InputMethodHandler imeHandler;

	// 0---CAPS OFF, 1---CAPS ON
	private int capsLockState = 0;

	// 0---SHIFT OFF, 1---SHIFT ON
	private int shiftState = 0;

	/**
	 * Initializes the VirtualKeyboardPanel.
	 *
	 */
	public VirtualKeyboardPanel() {
		// Call the constructor of the superclass
		super();

		// Use absolute positioning so the bounds set on each component apply
		this.setLayout(null);

		// Make the panel transparent
		this.setOpaque(false);

		// Create a new StyledTextPane for the composition pane, set its bounds, and add
		// it to the panel
		compositionPane = new StyledTextPane();
		// The pane row is 20 px tall and the key rows start at y=22. Composition (width 72) plus
		// candidates (width 288) equals 360, the width every key row below adds up to.
		compositionPane.setBounds(new Rectangle(0, 0, 72, 20));
		this.add(compositionPane);

		// Create a new StyledTextPane for the candidate pane, set its bounds, and add it
		// to the panel
		candidatePane = new StyledTextPane();
		candidatePane.setBounds(new Rectangle(72, 0, 288, 20));
		this.add(candidatePane);

		// Create a new InputMethodHandler with the composition and candidate panes
		this.imeHandler = new InputMethodHandler(compositionPane, candidatePane);

		// for each key, create a new KeyLabel, add a mouse listener, set its bounds,
		// and add it to the panel
		keyBackquote = new KeyLabel("`");
		// Every key registers this panel as its mouse listener, so all hover, press and release
		// handling runs through the methods below, which tell keys apart only by object identity.
		keyBackquote.addMouseListener(this);
		keyBackquote.setBounds(new Rectangle(0, 22, 24, 24));
		this.add(keyBackquote);

		// Number-row keys advance 24 px per column: x = 24 × column, so key1 is at 24 and key0, in
		// column 10, is at 240.
		key1 = new KeyLabel("1");
		key1.addMouseListener(this);
		key1.setBounds(new Rectangle(24, 22, 24, 24));
		this.add(key1);

		key2 = new KeyLabel("2");
		key2.addMouseListener(this);
		key2.setBounds(new Rectangle(48, 22, 24, 24));
		this.add(key2);

		key3 = new KeyLabel("3");
		key3.addMouseListener(this);
		key3.setBounds(new Rectangle(72, 22, 24, 24));
		this.add(key3);

		key4 = new KeyLabel("4");
		key4.addMouseListener(this);
		key4.setBounds(new Rectangle(96, 22, 24, 24));
		this.add(key4);

		key5 = new KeyLabel("5");
		key5.addMouseListener(this);
		key5.setBounds(new Rectangle(120, 22, 24, 24));
		this.add(key5);

		key6 = new KeyLabel("6");
		key6.addMouseListener(this);
		key6.setBounds(new Rectangle(144, 22, 24, 24));
		this.add(key6);

		key7 = new KeyLabel("7");
		key7.addMouseListener(this);
		key7.setBounds(new Rectangle(168, 22, 24, 24));
		this.add(key7);

		key8 = new KeyLabel("8");
		key8.addMouseListener(this);
		key8.setBounds(new Rectangle(192, 22, 24, 24));
		this.add(key8);

		key9 = new KeyLabel("9");
		key9.addMouseListener(this);
		key9.setBounds(new Rectangle(216, 22, 24, 24));
		this.add(key9);

		key0 = new KeyLabel("0");
		key0.addMouseListener(this);
		key0.setBounds(new Rectangle(240, 22, 24, 24));
		this.add(key0);

		keyMinus = new KeyLabel("-");
		keyMinus.addMouseListener(this);
		keyMinus.setBounds(new Rectangle(264, 22, 24, 24));
		this.add(keyMinus);

		keyEquals = new KeyLabel("=");
		keyEquals.addMouseListener(this);
		keyEquals.setBounds(new Rectangle(288, 22, 24, 24));
		this.add(keyEquals);

		// Function keys get HIGHLIGHT text on PRIMARY_DARK and setFunctionKey(true); mouseExited
		// reads that flag to restore PRIMARY_DARK rather than PRIMARY. Backspace is 48 wide, so 13
		// × 24 + 48 = 360 closes the row.
		keyBackspace = new KeyLabel("\u2190");
		keyBackspace.setForeground(KeyboardTheme.HIGHLIGHT);
		keyBackspace.setBackground(KeyboardTheme.PRIMARY_DARK);
		keyBackspace.setFunctionKey(true);
		keyBackspace.addMouseListener(this);
		keyBackspace.setBounds(new Rectangle(312, 22, 48, 24));
		this.add(keyBackspace);

		keyTab = new KeyLabel("Tab");
		keyTab.setForeground(KeyboardTheme.HIGHLIGHT);
		keyTab.setBackground(KeyboardTheme.PRIMARY_DARK);
		keyTab.setFunctionKey(true);
		keyTab.addMouseListener(this);
		keyTab.setBounds(new Rectangle(0, 46, 48, 24));
		this.add(keyTab);

		// Row two starts at x=48 after the 48-wide Tab; 13 keys of 24 px bring it to 48 + 312 =
		// 360.
		keyQ = new KeyLabel("q");
		keyQ.addMouseListener(this);
		keyQ.setBounds(new Rectangle(48, 46, 24, 24));
		this.add(keyQ);

		keyW = new KeyLabel("w");
		keyW.addMouseListener(this);
		keyW.setBounds(new Rectangle(72, 46, 24, 24));
		this.add(keyW);

		keyE = new KeyLabel("e");
		keyE.addMouseListener(this);
		keyE.setBounds(new Rectangle(96, 46, 24, 24));
		this.add(keyE);

		keyR = new KeyLabel("r");
		keyR.addMouseListener(this);
		keyR.setBounds(new Rectangle(120, 46, 24, 24));
		this.add(keyR);

		keyT = new KeyLabel("t");
		keyT.addMouseListener(this);
		keyT.setBounds(new Rectangle(144, 46, 24, 24));
		this.add(keyT);

		keyY = new KeyLabel("y");
		keyY.addMouseListener(this);
		keyY.setBounds(new Rectangle(168, 46, 24, 24));
		this.add(keyY);

		keyU = new KeyLabel("u");
		keyU.addMouseListener(this);
		keyU.setBounds(new Rectangle(192, 46, 24, 24));
		this.add(keyU);

		keyI = new KeyLabel("i");
		keyI.addMouseListener(this);
		keyI.setBounds(new Rectangle(216, 46, 24, 24));
		this.add(keyI);

		keyO = new KeyLabel("o");
		keyO.addMouseListener(this);
		keyO.setBounds(new Rectangle(240, 46, 24, 24));
		this.add(keyO);

		keyP = new KeyLabel("p");
		keyP.addMouseListener(this);
		keyP.setBounds(new Rectangle(264, 46, 24, 24));
		this.add(keyP);

		keyBracketLeft = new KeyLabel("[");
		keyBracketLeft.addMouseListener(this);
		keyBracketLeft.setBounds(new Rectangle(288, 46, 24, 24));
		this.add(keyBracketLeft);

		keyBracketRight = new KeyLabel("]");
		keyBracketRight.addMouseListener(this);
		keyBracketRight.setBounds(new Rectangle(312, 46, 24, 24));
		this.add(keyBracketRight);

		keyBackslash = new KeyLabel("\\");
		keyBackslash.addMouseListener(this);
		keyBackslash.setBounds(new Rectangle(336, 46, 24, 24));
		this.add(keyBackslash);

		// Row three: Caps (48) plus the eleven keys from a to the quote key (264) reach 312, and
		// the 48-wide slash key fills the row to 360.
		keyCaps = new KeyLabel("Caps");
		keyCaps.setForeground(KeyboardTheme.HIGHLIGHT);
		keyCaps.setBackground(KeyboardTheme.PRIMARY_DARK);
		keyCaps.setFunctionKey(true);
		keyCaps.setBounds(new Rectangle(0, 70, 48, 24));
		keyCaps.addMouseListener(this);
		this.add(keyCaps);

		keyA = new KeyLabel("a");
		keyA.addMouseListener(this);
		keyA.setBounds(new Rectangle(48, 70, 24, 24));
		this.add(keyA);

		keyS = new KeyLabel("s");
		keyS.addMouseListener(this);
		keyS.setBounds(new Rectangle(72, 70, 24, 24));
		this.add(keyS);

		keyD = new KeyLabel("d");
		keyD.addMouseListener(this);
		keyD.setBounds(new Rectangle(96, 70, 24, 24));
		this.add(keyD);

		keyF = new KeyLabel("f");
		keyF.addMouseListener(this);
		keyF.setBounds(new Rectangle(120, 70, 24, 24));
		this.add(keyF);

		keyG = new KeyLabel("g");
		keyG.addMouseListener(this);
		keyG.setBounds(new Rectangle(144, 70, 24, 24));
		this.add(keyG);

		keyH = new KeyLabel("h");
		keyH.addMouseListener(this);
		keyH.setBounds(new Rectangle(168, 70, 24, 24));
		this.add(keyH);

		keyJ = new KeyLabel("j");
		keyJ.addMouseListener(this);
		keyJ.setBounds(new Rectangle(192, 70, 24, 24));
		this.add(keyJ);

		keyK = new KeyLabel("k");
		keyK.addMouseListener(this);
		keyK.setBounds(new Rectangle(216, 70, 24, 24));
		this.add(keyK);
		
		keyL = new KeyLabel("l");
		keyL.addMouseListener(this);
		keyL.setBounds(new Rectangle(240, 70, 24, 24));
		this.add(keyL);

		keySemicolon = new KeyLabel(";");
		keySemicolon.addMouseListener(this);
		keySemicolon.setBounds(new Rectangle(264, 70, 24, 24));
		this.add(keySemicolon);

		keyQuote = new KeyLabel("'");
		keyQuote.addMouseListener(this);
		keyQuote.setBounds(new Rectangle(288, 70, 24, 24));
		this.add(keyQuote);

		// Slash is the only character key wider than 24 px; the extra width just closes row three
		// at x=360.
		keySlash = new KeyLabel("/");
		keySlash.addMouseListener(this);
		keySlash.setBounds(new Rectangle(312, 70, 48, 24));
		this.add(keySlash);

		// Row four: Shift 72 + nine 24-px keys (216) + Enter 72 = 360.
		keyShift = new KeyLabel("Shift");
		keyShift.setForeground(KeyboardTheme.HIGHLIGHT);
		keyShift.setBackground(KeyboardTheme.PRIMARY_DARK);
		keyShift.setFunctionKey(true);
		keyShift.addMouseListener(this);
		keyShift.setBounds(new Rectangle(0, 94, 72, 24));
		this.add(keyShift);

		keyZ = new KeyLabel("z");
		keyZ.addMouseListener(this);
		keyZ.setBounds(new Rectangle(72, 94, 24, 24));
		this.add(keyZ);

		keyX = new KeyLabel("x");
		keyX.addMouseListener(this);
		keyX.setBounds(new Rectangle(96, 94, 24, 24));
		this.add(keyX);

		keyC = new KeyLabel("c");
		keyC.addMouseListener(this);
		keyC.setBounds(new Rectangle(120, 94, 24, 24));
		this.add(keyC);

		keyV = new KeyLabel("v");
		keyV.addMouseListener(this);
		keyV.setBounds(new Rectangle(144, 94, 24, 24));
		this.add(keyV);

		keyB = new KeyLabel("b");
		keyB.addMouseListener(this);
		keyB.setBounds(new Rectangle(168, 94, 24, 24));
		this.add(keyB);

		keyN = new KeyLabel("n");
		keyN.addMouseListener(this);
		keyN.setBounds(new Rectangle(192, 94, 24, 24));
		this.add(keyN);

		keyM = new KeyLabel("m");
		keyM.addMouseListener(this);
		keyM.setBounds(new Rectangle(216, 94, 24, 24));
		this.add(keyM);

		keyComma = new KeyLabel(",");
		keyComma.addMouseListener(this);
		keyComma.setBounds(new Rectangle(240, 94, 24, 24));
		this.add(keyComma);

		keyPeriod = new KeyLabel(".");
		keyPeriod.addMouseListener(this);
		keyPeriod.setBounds(new Rectangle(264, 94, 24, 24));
		this.add(keyPeriod);

		keyEnter = new KeyLabel("Enter");
		keyEnter.setForeground(KeyboardTheme.HIGHLIGHT);
		keyEnter.setBackground(KeyboardTheme.PRIMARY_DARK);
		keyEnter.setFunctionKey(true);
		keyEnter.addMouseListener(this);
		keyEnter.setBounds(new Rectangle(288, 94, 72, 24));
		this.add(keyEnter);

		// Bottom row: Esc 48 + Del 48 + Space 192 + language 72 = 360.
		keyEsc = new KeyLabel("Esc");
		keyEsc.setForeground(KeyboardTheme.HIGHLIGHT);
		keyEsc.setBackground(KeyboardTheme.PRIMARY_DARK);
		keyEsc.setFunctionKey(true);
		keyEsc.addMouseListener(this);
		keyEsc.setBounds(new Rectangle(0, 118, 48, 24));
		this.add(keyEsc);

		keyDelete = new KeyLabel("Del");
		keyDelete.setForeground(KeyboardTheme.HIGHLIGHT);
		keyDelete.setBackground(KeyboardTheme.PRIMARY_DARK);
		keyDelete.setFunctionKey(true);
		keyDelete.addMouseListener(this);
		keyDelete.setBounds(new Rectangle(48, 118, 48, 24));
		this.add(keyDelete);

		// The space key's label is a single space, which never matches the uppercase-letter
		// pattern in mouseReleased, so in the Chinese modes a space press always goes to
		// imeHandler.handleInput.
		keySpace = new KeyLabel(" ");
		keySpace.setForeground(KeyboardTheme.HIGHLIGHT);
		keySpace.setBackground(KeyboardTheme.PRIMARY_DARK);
		keySpace.setFunctionKey(true);
		keySpace.addMouseListener(this);
		keySpace.setBounds(new Rectangle(96, 118, 192, 24));
		this.add(keySpace);

		// The starting label "英" means English mode; mouseReleased cycles this text 英 → 五 → 智 → 英,
		// and both mouseReleased and setSymbolLayout read it back to choose behaviour.
		keyLanguage = new KeyLabel("英");
		keyLanguage.setForeground(KeyboardTheme.HIGHLIGHT);
		keyLanguage.setBackground(KeyboardTheme.PRIMARY_DARK);
		keyLanguage.setFunctionKey(true);
		keyLanguage.addMouseListener(this);
		keyLanguage.setBounds(new Rectangle(288, 118, 72, 24));
		this.add(keyLanguage);

		closeLabel = new JLabel("");
		this.add(closeLabel);
	}

	/**
	 * Required by ActionListener; the constructor never registers the panel as an action listener,
	 * so nothing reaches this method from there.
	 */
	@Override
	public final void actionPerformed(ActionEvent e) {
		// do nothing
	}

	/**
	 * Marks the hovered key red and sets the hand cursor on the whole panel; mouseExited undoes
	 * both. The tooltip lines are re-run on every entry.
	 */
	@Override
	public final void mouseEntered(MouseEvent e) {
		// highlights the background of the hovered key
		((KeyLabel) e.getSource()).setBackground(Color.red);
		((KeyLabel) e.getSource()).setHovered(true);
		this.setCursor(new Cursor(Cursor.HAND_CURSOR));
		if (e.getSource() == keyLanguage) this.keyLanguage.setToolTipText("切换中英文输入法");
		if (e.getSource() == closeLabel) this.closeLabel.setToolTipText("关闭软键盘");
	}

	/**
	 * Hover colour is undone by the function-key flag set in the constructor: function keys go
	 * back to PRIMARY_DARK and character keys to PRIMARY.
	 */
	@Override
	public final void mouseExited(MouseEvent e) {
		// resets the background color when mouse exits
		KeyLabel source = (KeyLabel) (e.getSource());
		// This split must match the keys marked setSelected(true) in the constructor, which are
		// the ones given PRIMARY_DARK there.
		if (source.isFunctionKey())
			source.setBackground(KeyboardTheme.PRIMARY_DARK);
		else
			source.setBackground(KeyboardTheme.PRIMARY);
		source.setHovered(false);
		this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Clicks are ignored so a key acts once, on release, and not again on the click that follows
	 * it.
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
		// do nothing
	}

	/**
	 * Only sets the pressed look; mouseReleased clears it as its last step, whether or not Robot
	 * creation failed.
	 */
	@Override
	public final void mousePressed(MouseEvent e) {
		((KeyLabel) e.getSource()).setPressed(true);
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
		KeyLabel source = (KeyLabel) e.getSource();
		try {
			// A new Robot is made on every release. If its constructor throws AWTException, the
			// catch below skips all handling for this press, and the pressed flag is still cleared
			// afterwards.
			Robot robot = new Robot();
			// Shift is a toggle, not a momentary key: the first release presses VK_SHIFT and
			// leaves it held, so later Robot keystrokes arrive shifted, and the next release lets
			// it go.
			if (e.getSource() == keyShift) {
				if (shiftState == 0) {
					setLetterCase(true);
					setSymbolLayout(true);
					shiftState = 1;
					robot.keyPress(KeyEvent.VK_SHIFT);
				} else {
					setLetterCase(false);
					setSymbolLayout(false);
					// Turning Shift off also turns caps lock off if the panel thinks it is on, so
					// the lowercase labels just set match the system state. Example: Caps on, then
					// Shift on, then Shift off gives lowercase labels with caps lock toggled off.
					if (capsLockState == 1) {
						robot.keyPress(KeyEvent.VK_CAPS_LOCK);
						robot.keyRelease(KeyEvent.VK_CAPS_LOCK);
						capsLockState = 0;
					}
					shiftState = 0;
					robot.keyRelease(KeyEvent.VK_SHIFT);
				}
			} else if (e.getSource() == keyTab) {
				robot.keyPress(KeyEvent.VK_TAB);
				robot.keyRelease(KeyEvent.VK_TAB);
			} else if (e.getSource() == keyCaps) {
				// The system caps lock is toggled first, then the labels are updated. Both
				// branches release any held Shift and reset shiftState, so pressing Caps while
				// Shift is held leaves uppercase letters with unshifted symbols.
				robot.keyPress(KeyEvent.VK_CAPS_LOCK);
				robot.keyRelease(KeyEvent.VK_CAPS_LOCK);
				if (capsLockState == 0) {
					setLetterCase(true);
					setSymbolLayout(false);
					robot.keyRelease(KeyEvent.VK_SHIFT);
					capsLockState = 1;
					shiftState = 0;
				} else {
					setLetterCase(false);
					setSymbolLayout(false);
					robot.keyRelease(KeyEvent.VK_SHIFT);
					capsLockState = 0;
					shiftState = 0;
				}
			} else if (e.getSource() == keyEsc) {
				robot.keyPress(KeyEvent.VK_ESCAPE);
				robot.keyRelease(KeyEvent.VK_ESCAPE);
			} else if (e.getSource() == keyDelete) {
				robot.keyPress(KeyEvent.VK_DELETE);
				robot.keyRelease(KeyEvent.VK_DELETE);
			} else if (e.getSource() == keyEnter) {
				robot.keyPress(KeyEvent.VK_ENTER);
				robot.keyRelease(KeyEvent.VK_ENTER);
			} else if (e.getSource() == keyBackspace) {
				// filterKey decides whether a real backspace is sent: when it returns true the
				// Robot sends one, and when it returns false no keystroke is sent for this press.
				if (imeHandler == null || (imeHandler != null && imeHandler.filterKey(e))) {
					robot.keyPress(KeyEvent.VK_BACK_SPACE);
					robot.keyRelease(KeyEvent.VK_BACK_SPACE);
				}
			} else if (e.getSource() == keyLanguage) {
				// The label is changed before setSymbolLayout runs so that the unshifted layout
				// chosen matches the new mode; switching into 五 shows the Chinese punctuation
				// labels. The panes are cleared and Shift released before the new mode's first
				// key.
				if (((KeyLabel) e.getSource()).getText().equals("英")) {
					((KeyLabel) e.getSource()).setText("五");
					imeHandler.loadMethod("input-wubi.utf-8");
					compositionPane.setText("");
					candidatePane.setText("");
					setLetterCase(false);
					setSymbolLayout(false);
					robot.keyRelease(KeyEvent.VK_SHIFT);
					shiftState = 0;
				} else if (((KeyLabel) e.getSource()).getText().equals("五")) {
					((KeyLabel) e.getSource()).setText("智");
					// The input method file is loaded each time the mode changes, so switching
					// from 五 to 智 replaces the method the handler uses.
					imeHandler.loadMethod("input-pinyin.utf-8");
					compositionPane.setText("");
					candidatePane.setText("");
					setLetterCase(false);
					setSymbolLayout(false);
					robot.keyRelease(KeyEvent.VK_SHIFT);
					shiftState = 0;
				} else {
					((KeyLabel) e.getSource()).setText("英");
					compositionPane.setText("");
					candidatePane.setText("");
					setLetterCase(false);
					setSymbolLayout(false);
					if (capsLockState == 1) {
						robot.keyPress(KeyEvent.VK_CAPS_LOCK);
						robot.keyRelease(KeyEvent.VK_CAPS_LOCK);
						capsLockState = 0;
					}
					robot.keyRelease(KeyEvent.VK_SHIFT);
					shiftState = 0;
				}
			// English keyboard
			} else if (keyLanguage.getText().equals("英")) sendKeyForSource(e, robot);
			// Chinese keyboard
			else if (keyLanguage.getText().equals("智")) {
				// ^[A-Z]+$ matches only labels made entirely of uppercase ASCII letters, which
				// happens only while Shift or Caps has uppercased the letter keys. Example: with
				// Caps on, key A reads "A" and is typed directly; with Caps off it reads "a" and
				// goes to handleInput, as do digits, space and punctuation.
				String originalString = "^[A-Z]+$";
				Pattern p = Pattern.compile(originalString);
				Matcher m = p.matcher(((KeyLabel) e.getSource()).getText());
				if (m.find())
					sendKeyForSource(e, robot);
				else imeHandler.handleInput(e);
			} else if (keyLanguage.getText().equals("五")) {
				// Same routing as the 智 branch: uppercase letter labels bypass the input method
				// and every other key goes to handleInput.
				String originalString = "^[A-Z]+$";
				Pattern p = Pattern.compile(originalString);
				Matcher m = p.matcher(((KeyLabel) e.getSource()).getText());
				if (m.find())
					sendKeyForSource(e, robot);
				else imeHandler.handleInput(e);

			}
		} catch (AWTException e1) {
			// The failure is only printed; execution continues to clear the pressed state, so the
			// key does not stay drawn as pressed.
			e1.printStackTrace();
		}
		// Runs after every branch, matching the setPressed(true) in mousePressed.
		source.setPressed(false);
	}

	/**
	 * Relabels all 26 letter keys. The label case is what the uppercase pattern in mouseReleased
	 * tests, so in the Chinese modes this call also decides whether letters bypass the input
	 * method.
	 */
	private void setLetterCase(boolean isCaps) {
		if (isCaps) {
			keyW.setText("W");
			keyE.setText("E");
			keyR.setText("R");
			keyT.setText("T");
			keyY.setText("Y");
			keyU.setText("U");
			keyI.setText("I");
			keyO.setText("O");
			keyP.setText("P");
			keyA.setText("A");
			keyS.setText("S");
			keyD.setText("D");
			keyF.setText("F");
			keyG.setText("G");
			keyH.setText("H");
			keyJ.setText("J");
			keyK.setText("K");
			keyL.setText("L");
			keyZ.setText("Z");
			keyX.setText("X");
			keyC.setText("C");
			keyV.setText("V");
			keyB.setText("B");
			keyN.setText("N");
			keyM.setText("M");
			keyQ.setText("Q");
		} else {
			keyW.setText("w");
			keyE.setText("e");
			keyR.setText("r");
			keyT.setText("t");
			keyY.setText("y");
			keyU.setText("u");
			keyI.setText("i");
			keyO.setText("o");
			keyP.setText("p");
			keyA.setText("a");
			keyS.setText("s");
			keyD.setText("d");
			keyF.setText("f");
			keyG.setText("g");
			keyH.setText("h");
			keyJ.setText("j");
			keyK.setText("k");
			keyL.setText("l");
			keyZ.setText("z");
			keyX.setText("x");
			keyC.setText("c");
			keyV.setText("v");
			keyB.setText("b");
			keyN.setText("n");
			keyM.setText("m");
			keyQ.setText("q");
		}
	}

	/**
	 * Rewrites the same 21 number-row and punctuation labels in one of four sets, chosen by the
	 * shift flag and whether the language label is 智 or 五. The labels are for display:
	 * sendKeyForSource sends the same VK code whatever the key shows.
	 */
	private void setSymbolLayout(boolean isSymbol) {
		if (isSymbol && (keyLanguage.getText().equals("智") || keyLanguage.getText().equals("五"))) {
			keyBackquote.setText("~");
			key0.setText("\uFF09"); // 右圆括号
			key1.setText("\uFF01"); // 叹号
			key2.setText("\u00B7"); // 间隔号
			key3.setText("#");
			key4.setText("\uFFE5"); // 人民币符号
			key5.setText("%");
			key6.setText("\u2026\u2026"); // 省略号
			key7.setText("&");
			key8.setText("*");
			key9.setText("\uFF08"); // 左圆括号
			keyMinus.setText("\u2014"); // 长破折号
			keyEquals.setText("+");
			keyBracketLeft.setText("{");
			keyBracketRight.setText("}");
			keyBackslash.setText("|");
			keySemicolon.setText("\uFF1A"); // 冒号
			keyQuote.setText("\"");
			keyComma.setText("\u300A"); // 左书名号
			keyPeriod.setText("\u300B"); // 右书名号
			keySlash.setText("\uFF1F"); // 问号
		} else if (isSymbol) {
			keyBackquote.setText("~");
			key0.setText(")");
			key1.setText("!");
			key2.setText("@");
			key3.setText("#");
			key4.setText("$");
			key5.setText("%");
			key6.setText("^");
			key7.setText("&");
			key8.setText("*");
			key9.setText("(");
			keyMinus.setText("_");
			keyEquals.setText("+");
			keyBracketLeft.setText("{");
			keyBracketRight.setText("}");
			keyBackslash.setText("|");
			keySemicolon.setText(":");
			keyQuote.setText("\"");
			keyComma.setText("<");
			keyPeriod.setText(">");
			keySlash.setText("?");
		} else if (!isSymbol && (keyLanguage.getText().equals("智") || keyLanguage.getText().equals("五"))) {
			keyBackquote.setText("`"); 
			key0.setText("0"); 
			key1.setText("1"); 
			key2.setText("2"); 
			key3.setText("3"); 
			key4.setText("4"); 
			key5.setText("5"); 
			key6.setText("6"); 
			key7.setText("7"); 
			key8.setText("8");
			key9.setText("9"); 
			keyMinus.setText("-"); 
			keyEquals.setText("=");
			keyBracketLeft.setText("[");
			keyBracketRight.setText("]");
			keyBackslash.setText("\u3001");
			keySemicolon.setText("\uFF1B");
			keyQuote.setText("\u2018");
			keyComma.setText("\uFF0C"); 
			keyPeriod.setText("\u3002");
			keySlash.setText("/");
		} else {
			keyBackquote.setText("`");
			key0.setText("0");
			key1.setText("1");
			key2.setText("2");
			key3.setText("3");
			key4.setText("4");
			key5.setText("5");
			key6.setText("6");
			key7.setText("7");
			key8.setText("8");
			key9.setText("9");
			keyMinus.setText("-");
			keyEquals.setText("=");
			keyBracketLeft.setText("[");
			keyBracketRight.setText("]");
			keyBackslash.setText("\\");
			keySemicolon.setText(";");
			keyQuote.setText("'");
			keyComma.setText(",");
			keyPeriod.setText(".");
			keySlash.setText("/");
		}
	}

	/**
	 * Maps the pressed key to its VK code by identity and sends a press followed by a release.
	 * Case and shifted symbols come from the system caps lock and any Shift the Robot is holding.
	 * Keys not listed here, such as Tab or Shift, send nothing.
	 */
	private void sendKeyForSource(MouseEvent e, Robot robot) {
		if (e.getSource() == keySpace) {
			robot.keyPress(KeyEvent.VK_SPACE);
			robot.keyRelease(KeyEvent.VK_SPACE);
		} else if (e.getSource() == keyA) {
			robot.keyPress(KeyEvent.VK_A);
			robot.keyRelease(KeyEvent.VK_A);
		} else if (e.getSource() == keyB) {
			robot.keyPress(KeyEvent.VK_B);
			robot.keyRelease(KeyEvent.VK_B);
		} else if (e.getSource() == keyC) {
			robot.keyPress(KeyEvent.VK_C);
			robot.keyRelease(KeyEvent.VK_C);
		} else if (e.getSource() == keyD) {
			robot.keyPress(KeyEvent.VK_D);
			robot.keyRelease(KeyEvent.VK_D);
		} else if (e.getSource() == keyE) {
			robot.keyPress(KeyEvent.VK_E);
			robot.keyRelease(KeyEvent.VK_E);
		} else if (e.getSource() == keyF) {
			robot.keyPress(KeyEvent.VK_F);
			robot.keyRelease(KeyEvent.VK_F);
		} else if (e.getSource() == keyG) {
			robot.keyPress(KeyEvent.VK_G);
			robot.keyRelease(KeyEvent.VK_G);
		} else if (e.getSource() == keyH) {
			robot.keyPress(KeyEvent.VK_H);
			robot.keyRelease(KeyEvent.VK_H);
		} else if (e.getSource() == keyI) {
			robot.keyPress(KeyEvent.VK_I);
			robot.keyRelease(KeyEvent.VK_I);
		} else if (e.getSource() == keyJ) {
			robot.keyPress(KeyEvent.VK_J);
			robot.keyRelease(KeyEvent.VK_J);
		} else if (e.getSource() == keyK) {
			robot.keyPress(KeyEvent.VK_K);
			robot.keyRelease(KeyEvent.VK_K);
		} else if (e.getSource() == keyL) {
			robot.keyPress(KeyEvent.VK_L);
			robot.keyRelease(KeyEvent.VK_L);
		} else if (e.getSource() == keyM) {
			robot.keyPress(KeyEvent.VK_M);
			robot.keyRelease(KeyEvent.VK_M);
		} else if (e.getSource() == keyN) {
			robot.keyPress(KeyEvent.VK_N);
			robot.keyRelease(KeyEvent.VK_N);
		} else if (e.getSource() == keyO) {
			robot.keyPress(KeyEvent.VK_O);
			robot.keyRelease(KeyEvent.VK_O);
		} else if (e.getSource() == keyP) {
			robot.keyPress(KeyEvent.VK_P);
			robot.keyRelease(KeyEvent.VK_P);
		} else if (e.getSource() == keyQ) {
			robot.keyPress(KeyEvent.VK_Q);
			robot.keyRelease(KeyEvent.VK_Q);
		} else if (e.getSource() == keyR) {
			robot.keyPress(KeyEvent.VK_R);
			robot.keyRelease(KeyEvent.VK_R);
		} else if (e.getSource() == keyS) {
			robot.keyPress(KeyEvent.VK_S);
			robot.keyRelease(KeyEvent.VK_S);
		} else if (e.getSource() == keyT) {
			robot.keyPress(KeyEvent.VK_T);
			robot.keyRelease(KeyEvent.VK_T);
		} else if (e.getSource() == keyU) {
			robot.keyPress(KeyEvent.VK_U);
			robot.keyRelease(KeyEvent.VK_U);
		} else if (e.getSource() == keyV) {
			robot.keyPress(KeyEvent.VK_V);
			robot.keyRelease(KeyEvent.VK_V);
		} else if (e.getSource() == keyW) {
			robot.keyPress(KeyEvent.VK_W);
			robot.keyRelease(KeyEvent.VK_W);
		} else if (e.getSource() == keyX) {
			robot.keyPress(KeyEvent.VK_X);
			robot.keyRelease(KeyEvent.VK_X);
		} else if (e.getSource() == keyY) {
			robot.keyPress(KeyEvent.VK_Y);
			robot.keyRelease(KeyEvent.VK_Y);
		} else if (e.getSource() == keyZ) {
			robot.keyPress(KeyEvent.VK_Z);
			robot.keyRelease(KeyEvent.VK_Z);
		} else if (e.getSource() == key0) {
			robot.keyPress(KeyEvent.VK_0);
			robot.keyRelease(KeyEvent.VK_0);
		} else if (e.getSource() == key1) {
			robot.keyPress(KeyEvent.VK_1);
			robot.keyRelease(KeyEvent.VK_1);
		} else if (e.getSource() == key2) {
			robot.keyPress(KeyEvent.VK_2);
			robot.keyRelease(KeyEvent.VK_2);
		} else if (e.getSource() == key3) {
			robot.keyPress(KeyEvent.VK_3);
			robot.keyRelease(KeyEvent.VK_3);
		} else if (e.getSource() == key4) {
			robot.keyPress(KeyEvent.VK_4);
			robot.keyRelease(KeyEvent.VK_4);
		} else if (e.getSource() == key5) {
			robot.keyPress(KeyEvent.VK_5);
			robot.keyRelease(KeyEvent.VK_5);
		} else if (e.getSource() == key6) {
			robot.keyPress(KeyEvent.VK_6);
			robot.keyRelease(KeyEvent.VK_6);
		} else if (e.getSource() == key7) {
			robot.keyPress(KeyEvent.VK_7);
			robot.keyRelease(KeyEvent.VK_7);
		} else if (e.getSource() == key8) {
			robot.keyPress(KeyEvent.VK_8);
			robot.keyRelease(KeyEvent.VK_8);
		} else if (e.getSource() == key9) {
			robot.keyPress(KeyEvent.VK_9);
			robot.keyRelease(KeyEvent.VK_9);
		} else if (e.getSource() == keyMinus) {
			robot.keyPress(KeyEvent.VK_MINUS);
			robot.keyRelease(KeyEvent.VK_MINUS);
		} else if (e.getSource() == keyEquals) {
			robot.keyPress(KeyEvent.VK_EQUALS);
			robot.keyRelease(KeyEvent.VK_EQUALS);
		} else if (e.getSource() == keyBackquote) {
			// These punctuation keys send their unshifted US-layout key codes, so which character
			// actually appears depends on the held Shift and the system keyboard layout.
			robot.keyPress(KeyEvent.VK_BACK_QUOTE);
			robot.keyRelease(KeyEvent.VK_BACK_QUOTE);
		} else if (e.getSource() == keyBracketLeft) {
			robot.keyPress(KeyEvent.VK_OPEN_BRACKET);
			robot.keyRelease(KeyEvent.VK_OPEN_BRACKET);
		} else if (e.getSource() == keyBracketRight) {
			robot.keyPress(KeyEvent.VK_CLOSE_BRACKET);
			robot.keyRelease(KeyEvent.VK_CLOSE_BRACKET);
		} else if (e.getSource() == keyBackslash) {
			robot.keyPress(KeyEvent.VK_BACK_SLASH);
			robot.keyRelease(KeyEvent.VK_BACK_SLASH);
		} else if (e.getSource() == keySemicolon) {
			robot.keyPress(KeyEvent.VK_SEMICOLON);
			robot.keyRelease(KeyEvent.VK_SEMICOLON);
		} else if (e.getSource() == keyQuote) {
			robot.keyPress(KeyEvent.VK_QUOTE);
			robot.keyRelease(KeyEvent.VK_QUOTE);
		} else if (e.getSource() == keySlash) {
			robot.keyPress(KeyEvent.VK_SLASH);
			robot.keyRelease(KeyEvent.VK_SLASH);
		} else if (e.getSource() == keyComma) {
			robot.keyPress(KeyEvent.VK_COMMA);
			robot.keyRelease(KeyEvent.VK_COMMA);
		} else if (e.getSource() == keyPeriod) {
			robot.keyPress(KeyEvent.VK_PERIOD);
			robot.keyRelease(KeyEvent.VK_PERIOD);
		}
	}
}
