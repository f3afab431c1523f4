/*
 * Holder for one upload's file, name, MD5, path and uploaded flag.
 */
package unnamed;

import java.io.File;

final class UploadTask
{
	File file;

	String name;

	String md5;

	String path;

	boolean uploaded;

	UploadTask()
	{
	}
}
