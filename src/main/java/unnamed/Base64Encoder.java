/*
 * Sets up the inherited Base64Codec fields with an alphabet of A–Z, a–z and 0–9, then '-' and '_',
 * with '*' as padding. The lookup tables are static, so they are built once and shared by all
 * instances.
 */
package unnamed;

/**
 * 使用'-'、'_'和'*'填充的Base64编码器。
 */
public final class Base64Encoder extends Base64Codec {

	private static char[] encodeTable;
	private static int[] decodeTable;

	/**
	 * 构造函数。
	 */ 
	public Base64Encoder() {
		char62 = '-';
		char63 = '_'; 
		padChar = '*';
		// Only the first construction fills the tables; later instances reuse them.
		if (encodeTable == null) {
			encodeTable = new char [64];
			decodeTable = new int [256];
			for (int i = 0; i <= 25; i ++) {
				
				encodeTable [i     ] = (char) ('A' + i);  // 对应 0--25
			}
			for (int i = 0; i <= 25; i ++) {			
				encodeTable [i + 26] = (char) ('a' + i);  // 对应 26--51
			}
			for (int i = 0; i <= 9; i ++) {
				encodeTable [i + 52] = (char) ('0' + i);  // 对应 52--61
			}
			encodeTable[62] = char62;
			encodeTable[63] = char63;

			// decodeTable is indexed by character code: -1 marks an illegal character and -2 marks
			// padding.
			for (int i = 0; i < 256; i ++) {
				decodeTable[i] = -1; // 非法字符
			}

			for (int i = 0; i < 64; i ++) {
				// Maps each alphabet character back to its index, for example 'a' to 26 and '-' to
				// 62.
				decodeTable[encodeTable [i]] = i;
			}
			
			// 填充字符
			decodeTable[padChar] = -2; 
		}
		this.alphabet = encodeTable; 
		this.lookup = decodeTable;
	}
}
