package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.beans.PropertyVetoException;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenuBar;
import javax.swing.WindowConstants;

/**
 * Undecorated dialog owned by the MainFrame instance that plays the part of an internal frame; its
 * border and title bar come from the FrameUi in frameUi.
 */
public  abstract class UiComponent
    extends JDialog
    implements WindowConstants, ParentComponent {

  
  /**
   * Whether or not this frame can be maximized.
   */
  private boolean                               maximizable;

  /**
   * Whether or not this frame is currently maximized.
   */
  private boolean                               maximum;

  /**
   * Whether or not this frame can be iconified.
   */
  private boolean                               iconable;

  /**
   * Whether or not this frame is currently iconified.
   */
  private boolean                               iconified;

  /**
   * The icon shown in the top-left corner of this frame.
   */
  private Icon                                  frameIcon = AppUtils.loadImage(AppConfig2.getInstance().getString(AppConfig2.frameIconKey));

  /**
   * The icon which represents this frame. This is not the same as frameIcon.
   * 
   * @see #getDesktopIcon
   */
  private MenuHost                            desktopIcon;

  /**
   * The last cursor set on this frame that is not a resize cursor.
   */
  private Cursor                                savedCursor;

  /**
   * Stores the bounds of this frame prior to it being maximized.
   */
  private Rectangle                             normalBounds = null;
  
  /**
   * The action that is used when the frame is closed. Options are:
   * 
   * <ul>
   * <li>{@code DO_NOTHING_ON_CLOSE}
   * <li>{@code HIDE_ON_CLOSE}
   * <li>{@code DISPOSE_ON_CLOSE}
   * </ul>
   * 
   * The default value is {@code DISPOSE_ON_CLOSE}.
   * 
   * @see WindowConstants
   */
  private int                                   defaultCloseOperation = DISPOSE_ON_CLOSE;
  
  
  private boolean                               shownOnce = false;
  
  private RoundedBorderPanel                    contentPane;
  
  private DragHandler                   dragHandler;
  
  private FrameUi                            frameUi;
  
  private CanvasHost                       desktop;

  private int                                   windowId = 0;
  /**
   * this frame's layer
   */
  private int                                   layer = 0;
  
  private boolean                               restorable  = true ;
  
  
  private boolean                               actionsEnabled = true ;
  
  private boolean                               hasBorder = true;
  
  /**
   * set when the frame is minimized, cleared by clearHiddenFlag.
   */
  private boolean hidden = false;
  
  /**
   * flag indicates whether this frame is in process of closing. 
   */
  private boolean closing = false;

  /**
   * the control to give focus back to when this frame is activated
   */
  private Component lastFocused;

  private CursorManager cursorManager;


  private boolean focusEnabled = true;
  private int type = 0;
  
  /**
   * Shared setup for both public constructors. frameUi is not yet assigned here, so anything that
   * runs now sees it as null.
   */
  private UiComponent(){
    super( AppContext.getInstance());
    new ArrayList();
      this.desktop =  AppContext.getInstance().getPanel();
    setUndecorated( true ) ; 
    dragHandler = new DragHandler( this);
    cursorManager = new CursorManager( this ) ; 
  }
  
  /**
   * A resizable frame can be maximized and iconified. Otherwise both flags keep their false
   * default. A desktop style value of 0 also turns off actions and restoring, the same as
   * setState(0).
   */
  public UiComponent( String title, boolean resizable) {
  
    this();
    setTitle( title );
    if( resizable )
    {
      maximizable = resizable ;
      iconable = resizable ; 
    }
    int i = desktop.getPaintMode() ;
    if( i == 0)
    {
      actionsEnabled = false ;
      restorable = false ; 
      
    }
    MenuHost temp = new MenuHost( this);
    // Arguments are evaluated left to right, so the event carries the previous desktopIcon (null
    // here) and the field is already assigned when listeners run.
    firePropertyChange("desktopIcon", desktopIcon, desktopIcon = temp );

    // Only this constructor creates a content pane. Frames built with UiComponent(int) keep
    // contentPane null, which is why several methods below check for it.
    contentPane = new RoundedBorderPanel( this);
    getRootPane().setContentPane( contentPane);
    frameUi = new BasicFrameUi( this);
   
  }

  /**
   * gives focus back to the last focused control if this frame is active,
   * visible and not closing.
   */
  public final void restoreFocus() {
    if( !focusEnabled ) return ; 
    
      // A closing frame never takes focus back, so focus changes while closeFrame hides it do
      // nothing.
      if( !isActive() || !isVisible() || closing )
        return ;
      
      if( lastFocused != null )
      {
        if( lastFocused instanceof Refreshable )
        {
          // Refreshable controls are refocused and refreshed at most once per 1000 ms. Because
          // lastFocusTime starts at 0, the first call always passes. Other controls request focus
          // on every call.
          if( System.currentTimeMillis() - lastFocusTime > 1000 ){
          lastFocused.requestFocus();
          ( (Refreshable)lastFocused).refresh(); 
          lastFocusTime = System.currentTimeMillis() ; 
          }
        } else
        {
         lastFocused.requestFocus();
        }
      }
    
  }
  
  private long lastFocusTime = 0  ; 
  /**
   * remember last focused control and restore it when this frame activated!
   * @param c the lastfocused control
   * @param recover whether to request focus immediately
   */
  public final void setFocusComponent( Component c, boolean recover)
  {
    lastFocused = c;
    // With recover false, or while the frame is inactive, the control is only remembered.
    if( recover && isActive() )
    {
      restoreFocus(); 
    }

  }
  
  /**
   * The index is handed to the cursor manager as is; setState uses 3.
   */
  public final void setResizeMode( int idx){
    cursorManager.setCursorType( idx); 
  }
  
  
  public final void setFocusEnabled( boolean b)
  {
    focusEnabled = b  ; 
  }
  
  public final void setContentState( int state )
  {
    // The state is used as the content pane's top inset. It is ignored when there is no content
    // pane.
    if( contentPane != null)
      contentPane.setTopInset( state ); 
  }
  
  /**
   * frame is minimized. unlike setIconified, this function fires no icon property change.
   */
  public final void minimize(){
    // Sets hidden, which only clearHiddenFlag resets. restore leaves it set.
    hidden = true ; 
    iconified = true; 
    setVisible( false ); 
  }

  /**
   * frame is restored. unlike setIconified, this function fires no icon property change.
   */
  public final void restore(){

    iconified = false ; 
    setVisible( true ); 
  }
  
  /**
   * clears this frame's hidden flag.
   * @param b unused
   */
  public final void clearHiddenFlag( boolean b){
    hidden = false; 
  }
  
  /**
   * @return true when this frame was minimized and its hidden flag not cleared yet
   */
  public final boolean isHidden(){
    return hidden; 
  }
  /**
   * Borderless frame that cannot be restored, iconified or maximized. It has a ContentPanel as its
   * ui, no content pane and no desktop icon.
   */
  public UiComponent( int type )
  {  
    this( );
    this.type = type ;  
    restorable = false; 
    iconable = maximizable = false ; 
    hasBorder = false ; 
    this.frameUi = new ContentPanel( this );
   
  }
  public final int getFrameType(){
    return type ; 
  }
  
  public final boolean isClosing(){
    return closing ; 
  }
  
  /**
   * The argument is not read. Nothing in this class sets closing back to false.
   */
  public final void markClosing( boolean b){
    closing = true ; 
  }
  private static Rectangle defaultBounds = new Rectangle( 10,10,500,400); 
  public static Rectangle getDefaultBounds(){
    return defaultBounds ; 
  }
  public final boolean isRestorable(){
    return restorable ; 
  }
  
  public final void removeBorder( boolean b){
    hasBorder = false; 
  }
  
  public final boolean hasBorder(){
    return hasBorder ; 
  }
  public final void addToDesktop( boolean active){
    CanvasHost.addFrame( this, active);
  }
  public final boolean isActionsEnabled(){
    return actionsEnabled ; 
  }
  /**
   * 0 disables actions and restoring and hides the ui. guiStyleAlt enables actions, restores only
   * when there is a content pane, and sets resize mode 3. Any other value only repaints.
   */
  public final void   setState( int guiStyle ){
    if( guiStyle == 0)
    {
          actionsEnabled = false ;
          restorable = false ; 
          frameUi.hide();
    }else if( guiStyle == AppConfig2.guiStyleAlt)
    {
          actionsEnabled = true ;
          if( contentPane != null)
          {
            restorable = true ; 
            frameUi.show();
          }
          this.setResizeMode( 3);
    }   
    this.repaint(); 
  }
  
  
  
  
  public final DragHandler getDragHandler(){
    return dragHandler;  
  }

  public final JComponent getPanel(){
    return contentPane ; 
  }
  
  public final CanvasHost getDesktop(){
    return desktop ;
  }

  public final FrameUi getFrameUi(){
    return frameUi ; 
  }

  /**
   * @return the controller moving and sizing this frame, with its dragging and resizing flags;
   *         null for a borderless frame
   */
  public final FrameController getMouseState(){
    return frameUi instanceof BasicFrameUi ? ((BasicFrameUi) frameUi).getController() : null ;
  }
  /**
   * Returns {@code true} if, and only if, this frame can be iconified.
   * 
   * @return a boolean value
   */
  public final boolean isIconable() {
    return iconable;
  }

  /**
   * Returns {@code true} if, and only if, this frame is iconified.
   * 
   * @return a boolean value
   * 
   * @see #setIconified
   */
  public final boolean isIconified() {
    return iconified;
  }

  /**
   * Iconifies or de-iconifies this frame and fires the matching property
   * change events.
   * 
   * @param b
   *          a boolean where {@code true} means to iconify the frame; {@code
   *          false} means to de-iconify the frame
   * 
   * @see #isIconified
   */
  public final void setIconified(boolean b) throws PropertyVetoException {
    // No events fire when the state is unchanged. When it changes, "ancestor" is fired before
    // "icon".
    if (this.iconified == b) {
      return;
    }
 

    // Fired with a null old value so listeners always see it as a change.
    firePropertyChange("ancestor", null, getParent());
    Object         oldValue = this.iconified ? Boolean.TRUE : Boolean.FALSE;
    Object         newValue = b ? Boolean.TRUE : Boolean.FALSE;
    this.iconified = b; 
    firePropertyChange("icon", oldValue, newValue);
  }

  /**
   * Returns {@code true} if, and only if, this frame can be maximized.
   * 
   * @return a boolean value
   * 
   * @see #setMaximum
   */
  public final boolean isMaximizable() {

    return maximizable;
  }

  public final void setMaximizable(boolean b) {
    maximizable = b;
  }

  /**
   * Returns {@code true} if, and only if, this frame is maximized.
   * 
   * @return a boolean value
   * 
   * @see #setMaximum
   */
  public final boolean isMaximum() {
    return maximum;
  }

  /**
   * Sets the maximized flag of this frame and fires a property change.
   * 
   * @param b
   *          a boolean where {@code true} means the frame is maximized and
   *          {@code false} means it is not
   * 
   * @see #isMaximum
   */
  public final void setMaximum(boolean b) throws PropertyVetoException {
    // No event when the value is unchanged. Both values are autoboxed Booleans.
    if (this.maximum == b) {
      return;
    }
    Object  oldValue = this.maximum;
    Object  newValue = b;
    this.maximum = b;
    firePropertyChange("maximum", oldValue, newValue);
  }

  /**
   * Returns whether this frame is currently active.
   * 
   * @return the same as {@link #isActive()}
   */
  public final boolean isFrameActive() {
    return isActive();
  }

  /**
   * Sets the image displayed in the top-left corner of the frame. A null
   * icon is ignored. This is a bound property.
   *
   * @param icon
   *          the Icon to display in the title bar
   * 
   * @see #getFrameIcon
   */
  public final void setFrameIcon(Icon icon) {
    // A null icon leaves the current one, so this property can never be set back to null through
    // this method.
    if (icon == null) {
      return;
    }
    Object  oldValue = this.frameIcon;
    this.frameIcon = icon;
    firePropertyChange("frameIcon", oldValue, icon);
  }

  /**
   * Returns the frame icon property, the icon used in the top-left corner.
   * 
   * @return the {@code frameIcon} for this frame
   * 
   * @see #setFrameIcon
   */
  public final Icon getFrameIcon() {
    return frameIcon;
  }

  /**
   * Returns the last cursor set on this frame that was not a resize cursor.
   * 
   * @return the saved cursor, or null if none
   * 
   * @see #setCursor
   */
  public final Cursor getSavedCursor() {
    return savedCursor;
  }

  /**
   * Sets the cursor image to a specified cursor. Resize cursors are not
   * remembered as the {@link #getSavedCursor savedCursor}.
   *
   * @param cursor
   *          a {@code cursor} object that identifies the cursor
   * 
   * @see #getSavedCursor
   */
  @Override
  public void setCursor(Cursor cursor) {
    // Null clears the saved cursor and is passed to the dialog.
    if (cursor == null) {
      savedCursor = null;
      super.setCursor(cursor);
      return;
    }
    // Protect the resize cursors
    int       cursorType = cursor.getType();
    if (cursorType != Cursor.SE_RESIZE_CURSOR
        && cursorType != Cursor.SW_RESIZE_CURSOR
        && cursorType != Cursor.NW_RESIZE_CURSOR
        && cursorType != Cursor.NE_RESIZE_CURSOR
        && cursorType != Cursor.N_RESIZE_CURSOR
        && cursorType != Cursor.E_RESIZE_CURSOR
        && cursorType != Cursor.S_RESIZE_CURSOR
        && cursorType != Cursor.W_RESIZE_CURSOR) {
      // Only non-resize cursors are kept, so savedCursor is what to go back to once a resize ends.
      savedCursor = cursor;
    }
    super.setCursor(cursor);
  }

  /**
   * Returns the content component provided by this frame's ui.
   *
   * @return the content component
   */
  public final JComponent getContentComponent() {
    return frameUi.getContentComponent();
  }

  /**
   * Returns the icon component that represents this frame.
   *
   * @return the current desktop icon for this frame
   */
  public final MenuHost getDesktopIcon() {
    return desktopIcon;
  }

  /**
   * @return the stored normal bounds, or the current bounds if none were stored
   */
  public final Rectangle getNormalBounds() {
    // Returns the stored Rectangle itself. Until setNormalBounds is called with a non-null value,
    // the current bounds are returned instead.
    if (normalBounds != null) {
      return normalBounds;
    } else {
      return getBounds();
    }
  }

  public final void setNormalBounds(Rectangle r) {
    normalBounds = r;
  }

  /**
   * Menubars are not supported on this frame.
   *
   * @throws IllegalArgumentException
   *           always
   */
  @Override
  public void setJMenuBar(JMenuBar menu) {
    throw new IllegalArgumentException( "不能加入JMENUBAR");
  }

  /**
   * The field has no setter here, so this always returns DISPOSE_ON_CLOSE, whatever was set on the
   * dialog itself.
   */
  @Override
  public int getDefaultCloseOperation() {
    return defaultCloseOperation;
  }
  @Override
  public void setVisible(boolean b) {
    // Registers with the desktop only on the first show. frameUi is told before the dialog changes
    // visibility.
    if (b && !shownOnce) {
      shownOnce = true;
      desktop.register( this);
    }
    frameUi.setFrameVisible( b);
    super.setVisible(b);
  }

  /**
   * Returns a {@code String} representation of this frame. This method
   * is primarily used for debugging purposes. The returned string may be empty
   * but will not be {@code null}.
   *
   * @return a {@code String} representation of this frame.
   */
  @Override
  protected String paramString() {
    String  rootPaneString = (rootPane != null
                               ? rootPane.toString()
                               : "");
    String  isMaximizableString = (maximizable ? "true" : "false");
    String  isMaximumString = (maximum ? "true" : "false");
    String  isIconableString = (iconable ? "true" : "false");
    String  isIconString = (iconified ? "true" : "false");
    String  frameIconString = (frameIcon != null ? frameIcon.toString() : "");
    String  titleString = (getTitle() != null ? getTitle() : "");
    String  desktopIconString = desktopIcon != null ? desktopIcon.toString() : "";
    String  defaultCloseOperationString;

    if (defaultCloseOperation == HIDE_ON_CLOSE) {
      defaultCloseOperationString = "HIDE_ON_CLOSE";
    } else if (defaultCloseOperation == DISPOSE_ON_CLOSE) {
      defaultCloseOperationString = "DISPOSE_ON_CLOSE";
    } else if (defaultCloseOperation == DO_NOTHING_ON_CLOSE) {
      defaultCloseOperationString = "DO_NOTHING_ON_CLOSE";
    } else {
      defaultCloseOperationString = "";
    }

    return super.paramString() + ",defaultCloseOperation="
            + defaultCloseOperationString
            + ",desktopIcon="
            + desktopIconString
            + ",frameIcon="
            + frameIconString
            + ",iconable="
            + isIconableString
            + ",isIcon="
            + isIconString
            + ",isMaximum="
            + isMaximumString
            + ",maximizable="
            + isMaximizableString
            + ",rootPane="
            + rootPaneString
            + ",title="
            + titleString;
  }

  /**
   * init the content panel of the window! 
   */
  public  abstract void  initContent();
  
  /**
   * hover state reported by the drag handler.
   */
  public abstract void setHovered(boolean b);
  
  /**
   * 
   * @return an image representing this window
   */
  public abstract BufferedImage createIcon() ; 
  
  /**
   * The id is taken after the native peer exists. Before the first addNotify getWindowId returns
   * 0.
   */
  @Override
  public void addNotify(){
    super.addNotify();
    this.windowId = AppSettings2.getInstance().getWindowHandle( (Component) this );
    
  }
  
  public final int getWindowId(){
    return this.windowId ;
  }
  
  public final int getLayer(){
    return this.layer ; 
  }
  
  public final void setLayer( int layer ){
      this.layer = layer ; 
  }
  
  public final Insets getFrameInsets(){
     return this.frameUi.getInsets();
  }
  
  /**
   * repaints the content panel, if any
   */
  public final void repaintContent(){
    if( this.contentPane != null ) this.contentPane.repaint(); 
  }
  
  public final void addNorthComponent( JComponent c){
    if( this.contentPane != null )
      this.contentPane.add( c, BorderLayout.NORTH);
  }
  
  public final void removeNorthComponent( JComponent c){
    if( this.contentPane != null )
      this.contentPane.remove( c );
  }
  /**
   * closing is set first so restoreFocus does nothing while the frame hides. Content and ui are
   * released before dispose.
   */
  /**
   * what the title bar's close button calls; BaseFrame subclasses override it.
   */
  public void closeWindow(){
    closeFrame();
  }

  public void closeFrame(){
    closing = true ;
    setVisible( false );
    if( contentPane != null )
      contentPane.release();
    frameUi.finish();
    dispose();
    // drops this frame and its taskbar button at once
    desktop.getFrames();
  }
  
  public final BufferedImage loadImage(String designId){
    // Null when the frame has no content pane.
    if( contentPane == null ) return null ; 
    return contentPane.imageFor( designId ); 
    
  }
  
   public final Rectangle getImageBounds(String designId){
     if( contentPane == null ) return null ; 
     return contentPane.boundsFor( designId); 
   }
  @Override
  public void setBounds( int x, int y, int w, int h){
    // frameUi is null while the private constructor runs, so bounds set then are not forwarded to
    // it.
    super.setBounds(x, y, w, h);
    if( frameUi != null )
       frameUi.updateBounds(x,y,w,h);
  }
  
  public final boolean hitTest(Rectangle space) {
    // Frames without a content pane never hit.
    if( contentPane == null ) return false;
    return contentPane.intersectsBorder( space) ; 
    
  }
  
  public static int STATE_NORMAL = 1 ;
  public static int STATE_NONE = 0 ;
  public static int STATE_ALL = 8  ; 
  
}
