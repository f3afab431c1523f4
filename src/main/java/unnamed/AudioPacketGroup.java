/*
 * Builds a fixed "Audio" TypedField with size 3, kind 1 and the one-byte SYNC_BYTES as data, then
 * adds four child fields in order: sampling frequency, output sampling frequency, channels and bit
 * depth.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 音频帧的属性
 */
public final class AudioPacketGroup extends TypedField {
	public static final byte SYNC_BYTES[] = new byte[] {(byte)225};
  public AudioPacketGroup() {
	super();
	this.name = "Audio";
		this.size = 3;
		data = SYNC_BYTES;

	this.kind = 1;
	this.setChildren(new ArrayList());
	this.getChildList()
		.add(
			new SamplingFrequencyAttribute());
	this.getChildList()
		.add(
			new OutputSamplingFrequencyAttribute());
	this.getChildList()
		.add(
			new ChannelsItem());
	this.getChildList().add(new BitDepthBox());
  }
}
