package unnamed;

import java.util.ArrayList;

/**
 * Cluster element: ID signature, level 1, kind 1.
 */
public final class ClusterTag extends TypedField {
    public static final byte[] signature = new byte[]{0x1F, 0x43, (byte) 0xB6, 0x75};

    public ClusterTag() {
        this.name = "Cluster";
        this.size = 1;
        this.data = signature;
        this.kind = 1;
        this.setChildren(new ArrayList());
        this.getChildList().add(new TimeCodeConfig());
        this.getChildList().add(new PrevSizeSetting());
        this.getChildList().add(new BlockGroupBox());
        this.getChildList().add(new SimpleBlockNode());
    }
}
