/*
 * Finds the PROP header in ContentFile.file and checks it, keeping the result as a shared cached
 * instance. The scan starts at RmfHeader's size and walks up to numHeaders headers, skipping each
 * one by the length stored 4 bytes after its type. In the PROP block each field is read in order,
 * and each must pass its range check before the next is read. On success the instance keeps val1
 * and max3. A failed lookup caches null, so later calls scan again, and reset forces a fresh scan.
 */
package unnamed;

/**
 * PROP块的解析结果（单实例）
 */
public final class ParsedHeader {
  // 单实例
  /** The instance. */
  private static ParsedHeader instance = null;

  /** PROP块中读取的第一个值 */
  private long firstOffset;

  /** PROP块中读取的第二个值 */
  private long secondOffset;

  /**
   * <p>Title: 构造</p>
   */
  private ParsedHeader() {
  }

  /**
   * PROP块中读取的第一个值
   *
   * @return 第一个值
   */
  public long getFirstOffset(){
	  return this.firstOffset;
  }
  /**
   * PROP块中读取的第二个值
   *
   * @return 第二个值
   */
  public long getSecondOffset(){
	  return this.secondOffset;
  }

  /**
   * 查找并校验PROP块:返回解析结果的单实例
   *
   * @return 该实例，找不到或校验失败时为null
   */
  public static ParsedHeader get(){
	  // A null instance covers both the first call and an earlier failure, so each call repeats
	  // the file scan until one succeeds.
	  if(instance==null){
	    ParsedHeader result = null;
		RmfHeader header = RmfHeader.getInstance();

		if (header != null) {
		  long index = header.getSize();
		  long numHeaders = header.getNumHeaders();
		  long offset = index;
		  boolean hasProp = false;
		  // 依次查找PROP块
		  for (int h = 0; h < numHeaders; h++) {
		    // 取Header：类型
			long type = BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
			if (type == BinaryReader.fourCC('P', 'R', 'O', 'P')) {
			  hasProp = true;
			  break;
			}
			else {
			  // The header length at offset + 4 moves offset to the next header's type field.
			  offset += BinaryReader.readLong(ContentFile.file, offset + 4, ContentFile.key);
			}
		  }

		  if(hasProp){
			// The type is read again only to step over its 4 bytes.
			BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
			offset += 4;

			// 依次读取并校验PROP块中的各项数值，任一项不合法即失败
			long size = BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
			if (size >= 0) {
			  offset += 4;
			  int version = BinaryReader.readInt(ContentFile.file, offset, ContentFile.key);
			  // Only versions 0 and 1 pass, and the version field is 2 bytes wide, hence the
			  // advance by 2.
			  if (version == 0 || version == 1) {
				offset += 2;
				long max1 = BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
				if (max1 >= 0) {
				  offset += 4;
				  long val1 = BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
				  // Each value must lie between 0 and the maximum read just before it, for example
				  // val1 = 5 with max1 = 10 passes but val1 = 11 fails.
				  if (val1 >= 0 && val1 <= max1) {
					offset += 4;
					long max2 = BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
					if (max2 >= 0) {
					  offset += 4;
					  long val2 = BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
					  if (val2 >= 0 && val2 <= max2) {
						offset += 4;
						long num = BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
						if (num >= 0) {
						  offset += 4;
						  long max3 = BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
						  if (max3 >= 0) {
							offset += 4;
							long val3 = BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
							if (val3 >= 0 && val3 <= max3) {
							  offset += 4;
							  long max4 = BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
							  if (max4 >= 0) {
								offset += 4;
								long val4 = BinaryReader.readLong(ContentFile.file, offset, ContentFile.key);
								// Unlike the other pairs, a max4 of 0 allows any non-negative
								// val4.
								if (val4 >= 0 && (max4 == 0 || val4 <= max4)) {
								  offset += 4;
								  int num1 = BinaryReader.readInt(ContentFile.file, offset, ContentFile.key);
								  if (num1 >= 0) {
									offset += 2;
									int num2 = BinaryReader.readInt(ContentFile.file, offset, ContentFile.key);
									// The last field must lie from 0 to 32, and only then is an
									// instance created.
									if (num2 >= 0 && num2 <= 32) {
									  result = new ParsedHeader();
									  result.firstOffset = val1;
									  result.secondOffset = max3;
									}
								  }
								}
							  }
							}
						  }
						}
					  }
					}
				  }
				}
			  }
			}
		  }
		}

		instance=result;

	  }
	  return instance;
  }

  public static void reset(){
	  instance = null;
  }

}
