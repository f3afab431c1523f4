package unnamed;

import javax.swing.ImageIcon;

public final class HotVideoWidget extends BaseElement {

	private HotWidget window;

    public HotVideoWidget(){
		super();
		setName("热点视频-Widget");
		setLevel(0);
		setEnabled(true);
	}

	@Override
	public void onStart() {
        if(getLevel() == 0){
            window.toFront();
        }
	}

	@Override
	public void onItemsLoaded(Object[] result, ImageIcon icon) {}

	@Override
	public void execute() {
		window = new HotWidget();
		window.setSize(HotWidget.windowWidth,HotWidget.windowHeight);
		window.setTitle("热点视频-Widget");
		window.addWindowListener(new WindowCloseAdapter(this));
		int width = AppConfig2.getInstance().getInt(AppConfig2.screenWidthKey);
		int height = AppConfig2.getInstance().getInt(AppConfig2.screenHeightKey);
		int taskbarHeight = AppConfig2.getInstance().getInt(AppConfig2.taskbarHeightKey);
		window.setLocation(width - HotWidget.windowWidth -5, height - taskbarHeight -HotWidget.windowHeight -5);
		window.setVisible(true);
	}
}
