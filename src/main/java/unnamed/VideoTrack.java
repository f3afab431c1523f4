package unnamed;

import java.util.ArrayList;

/**
 *
 * 视频信息描述节点
 *
 */
public final class VideoTrack extends TypedField {
    public static final byte[] flags = {(byte) -32};
    /**
     * These two instances are not in the child list; their setters leave the children untouched.
     */
    private PixelWidthField codecBox = new PixelWidthField();
    private PixelHeightTag colorBox = new PixelHeightTag();

    /**
     * Builds a Video node whose children are created fresh for each instance.
     */
    public VideoTrack() {
        this.name = "Video";
        this.size = 3;
        this.data = flags;
        this.kind = 1;
        // Child order is fixed: pixel size, crops, display size, chunk offset, then the interlace
        // flag.
        this.setChildren(new ArrayList());
        ArrayList children = getChildList();
        // 视频像素宽度
        children.add(new PixelWidthField());
        // 视频像素高度
        children.add(new PixelHeightTag());
        // 视频底部裁切
        children.add(new PixelCropBottomFormat());
        // 视频顶部裁切
        children.add(new PixelCropTopTag());
        // 视频左边界裁切
        children.add(new CropLeftSetting());
        // 视频右边界裁切
        children.add(new PixelCropRightAttribute());
        // 视频显示宽度
        children.add(new DisplayWidthSetting());
        // 视频显示高度
        children.add(new DisplayHeightTag());
        //chunk在文件中的偏移量
        children.add(new ChunkOffsetBox());
        //交错模式
        children.add(new FlagInterlacedElement());
    }

    public PixelWidthField getCodecBox() {
        return codecBox;
    }

    public void setCodecBox(PixelWidthField codecBox) {
        this.codecBox = codecBox;
    }

    public PixelHeightTag getColorBox() {
        return colorBox;
    }

    public void setColorBox(PixelHeightTag colorBox) {
        this.colorBox = colorBox;
    }
}
