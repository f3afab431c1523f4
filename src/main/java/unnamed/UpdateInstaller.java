/*
 * Applies an update from updateFile.zip in the working directory, then starts netapp.exe and exits
 * the JVM. args[0] is the expected zip size, and each later argument is a number passed to
 * NativeLibrary.process once the library has been loaded. Directory entries are created. Before a
 * file entry replaces an existing file, the old content is copied to a .temp backup recorded in
 * filesToRemove. If an entry lies outside the directory, a file cannot be replaced or the zip
 * cannot be read, the backups are moved back over their targets, and any remaining .temp files are
 * deleted at the end.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class UpdateInstaller
{
  private long expectedSize = 0;
  private ArrayList filesToRemove = new ArrayList();
  private String[] args;

  public UpdateInstaller(String[] args)
  {
    this.args = args;
    // args needs at least one element holding a decimal long, or the constructor throws.
    expectedSize = Long.parseLong(args[0]);
  }

  public final void installUpdate()
  {
    new NativeLibrary("SNSACT~1.OCX");

    for (int i = 1; i < args.length; i++)
    {
      // A non-numeric argument throws NumberFormatException out of installUpdate before the zip is
      // touched.
      long value = Long.parseLong(args[i].trim());
      NativeLibrary.process(value);
    }

    boolean status = false;
    try
    {
      File temp = new File("updateFile.zip");
      if (temp.exists())
      {
        // A missing zip or a size mismatch skips the update but still reaches the restart, and the
        // zip is left in place.
        if (expectedSize == temp.length())
        {
          ZipInputStream in = new ZipInputStream(new FileInputStream(temp));
          ZipEntry ze;
          while ( (ze = in.getNextEntry()) != null)
          {
            // Names are resolved against the working directory and normalised, so a name such as
            // ../x ends up outside it and stops the install with status false.
            if (!isInsideInstallDir(new File(ze.getName())))
            {
              status = false;
              break;
            }
            if (ze.isDirectory())
            {
              File dir = new File(ze.getName());
              if (!dir.exists())
              {
                dir.mkdirs();
              }
            }
            else
            {
              // replaceFile reads the current entry from the zip stream without closing it, so
              // getNextEntry can go on to the next entry.
              status = replaceFile(new File(ze.getName()), in);
              // stop at the first file that could not be replaced
              if (!status)
              {
                break;
              }
            }
          }

          in.closeEntry();
          in.close();
          temp.delete();

          // on failure put the backed-up files back
          if (!status)
          {
            restoreBackups();
          }
        }
      }
    }
    catch (IOException ex)
    {
      // a broken zip (closeEntry or the next entry fails): put the backed-up files back too
      restoreBackups();
    }

    File aRunner1 = new File("netapp.exe");

    // This runs after a restore too; backups renamed back no longer exist under their .temp names,
    // so it removes only the backups left by a successful update.
    deleteTempFiles();
    // restart the application
    String cp = aRunner1.getAbsolutePath();
    try
    {
      // A failure to start the program is printed, and the JVM still exits.
      Runtime.getRuntime().exec(cp);
    }
    catch (IOException ex1)
    {
      ex1.printStackTrace();
    }
    System.exit(0);
  }

  private static boolean isInsideInstallDir(File f)
  {
    // startsWith compares whole path elements, so a sibling such as dir2 is not counted as inside
    // dir.
    return f.getAbsoluteFile().toPath().normalize()
        .startsWith(new File("").getAbsoluteFile().toPath());
  }

  private void deleteTempFiles()
  {
    for (int i = 0; i < filesToRemove.size(); i++)
    {
      File temp = (File) filesToRemove.get(i);
      temp.delete();
    }
  }

  // backs up an existing file as <name>.temp, then writes the new content
  private boolean replaceFile(File target, InputStream fis)
  {
    if (target.exists())
    {
      // For example, lib/a.jar is backed up as lib/a.jar.temp, and the backup is recorded before
      // the original is deleted so restoreBackups can undo it.
      File temp = new File(target.getAbsolutePath() + ".temp");
      try
      {
        FileInputStream in = new FileInputStream(target);
        byte[] content = new byte[in.available()];
        in.read(content);
        in.close();
        FileOutputStream out = new FileOutputStream(temp);
        out.write(content);
        out.close();
        filesToRemove.add(temp);
        // When the delete fails, a .jar goes on to be overwritten in place by copyStream, and any
        // other file ends the install.
        if (!target.delete())
        {
          // a .jar that cannot be deleted is overwritten in place
          if (target.getAbsolutePath().toLowerCase().endsWith(".jar"))
          {

          }
          else
          {
            return false;
          }
        }

      }
      catch (IOException ex)
      {
        return false;
      }
    }

    return copyStream(target, fis);
  }

  private static boolean copyStream(File target, InputStream in)
  {
    boolean result = false;

    try
    {
      // Copies one byte per read; write uses content.length, which equals the count just read
      // because each read returns at most one byte.
      byte[] content = new byte[1];

      BufferedInputStream fis = new BufferedInputStream(in);
      BufferedOutputStream fos = new BufferedOutputStream(new
          FileOutputStream(target));

      try
      {
      int i = -1;
      while ( (i = fis.read(content, 0, content.length)) != -1)
      {
        fos.write(content, 0, content.length);
      }
      }
      finally
      {
        // Only the output is closed; the input is the zip stream, which stays open for the entries
        // that follow.
        fos.close();
      }
      result = true;
    }
    catch (FileNotFoundException ex)
    {
    }
    catch (IOException ex1)
    {
    }

    // Any IOException gives false, including a target whose parent directory does not exist
    // because no directory entry created it.
    return result;
  }

  private void restoreBackups()
  {
    for (int i = 0; i < filesToRemove.size(); i++)
    {
      File temp = (File) filesToRemove.get(i);
      String tempPath = temp.getAbsolutePath();
      // strip the ".temp" suffix
      String tempPath1 = tempPath.substring(0, tempPath.length() - 5);
      File temp1 = new File(tempPath1);
      temp1.delete();
      temp.renameTo(temp1);
    }
  }

}
