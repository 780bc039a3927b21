package de.h2b.scala.lib.io

import java.io.File
import java.io.IOException
import java.nio.file._

/**
 * A facility to create temporary directory trees.
 */
object TemporaryDirectory {

  /**
   * Create a new instance of <code>TemporaryDirectory</code>
   *
   * @param target an optional target directory to place the new  <code>TemporaryDirectory</code> into; per default
   *  the system's temporary files location is used.
   */
  @throws(classOf[IOException])
  def apply(target: Option[File] = None) = {
    // A target that is not a directory, including one that does not exist, fails with
    // IllegalArgumentException before anything is created on disk.
    target foreach { t => require(t.isDirectory(), "target must be a directory") }
    new TemporaryDirectory(target map { _ toPath })
  }

  /**
   * Both characters count as separators on every platform, so "a/b\\c" splits into "a", "b" and
   * "c".
   */
  final val Separators = Array('/', '\\')
  private final val RootPrefix = "td_"
  private final val SubPrefix = "ts_"
  private final val SubSuffix = ".tmp"
}

/**
 * A temporary directory for the purpose of multiple file operations. Use [[TemporaryDirectory$#apply]] to create
 * instances. To ensure this instance is cleaned up correctly, call the [[#destroy]] function.
 */
class TemporaryDirectory(target: Option[Path]) {

  /**
   * The root directory is created as soon as the instance is built. Its name starts with "td_",
   * followed by a generated part.
   */
  private val path = target match {
    case Some(dir) => Files createTempDirectory(dir, TemporaryDirectory.RootPrefix) toFile
    case None      => Files createTempDirectory TemporaryDirectory.RootPrefix toFile
  }
  /**
   * Newest entries come first. Children are always added after their parent, so walking this list
   * deletes contents before the directory holding them.
   */
  private var files = List[File]()
  private var _isInActiveState = true

  def isInActiveState = _isInActiveState

  /**
   * Copy a file or directory into this `TemporaryDirectory`.
   *
   * @param f the file or directory to be copied.
   * @param options [[java.nio.file.CopyOption]]
   *  arguments defining how the copy should be made. Per default nothing special is done.
   * @return the copied file or directory inside this temporary directory.
   * @throws IOException if copying fails.
   * @throws IllegalArgumentException if `f` is neither a file nor a directory.
   */
  @throws(classOf[IOException])
  def add(f: File, options: CopyOption*) = {
    if (!isInActiveState) throw new IllegalStateException("not in active state")
    require(f.isFile() || f.isDirectory(), s"${f.getAbsolutePath()} is neither a file nor a directory")
    copy(f, path, options)
  }

  // copy all files and/or directories recursively
  private def copy(source: File, target: File, options: Seq[CopyOption]): File = {
    // Files.copy copies a directory without its contents, so the recursion below fills it. An
    // existing target fails unless REPLACE_EXISTING is among the options.
    val result = Files.copy(source toPath, target.toPath() resolve source.getName, options: _*).toFile()
    // The copy is recorded before its children are, so cleanUp reaches the children first.
    files = result :: files
    if (source.isDirectory()) source.listFiles() foreach { copy(_, result, options) }
    result
  }

  /**
   * Create a directory within this `TemporaryDirectory`. Includes parent directories if required.
   *
   * @param dir the directory name relative to this temporary directory; if empty an arbitrary name is generated.
   *  Path separators in `dir` are replaced with the system dependent default name-separator character.
   * @return the new directory.
   * @throws IOException if the directory cannot be created.
   * @throws IllegalStateException if this `TemporaryDirectory` has been destroyed.
   */
  @throws(classOf[IOException])
  def createDir(dir: String) = {
    if (!isInActiveState) throw new IllegalStateException("not in active state")
    if (dir == "") {
      val result = Files.createTempDirectory(path.toPath(), TemporaryDirectory.SubPrefix).toFile
      files = result :: files
      result
    }
    else {
      // The last element is the directory to create, and all elements before it are parents.
      val names = dir split (TemporaryDirectory.Separators)
      val parent = createParents(names)
      val result = new File(parent, names.last)
      // mkdir returns false when the directory already exists, so repeating a name fails with
      // IOException.
      val successful = result.mkdir()
      if (!successful) throw new IOException(s"cannot create directory: $result")
      files = result :: files
      result
    }
  }

  /**
   * @param names path name elements where all but the last denote directories, which are created if missing
   * @return the parent directory of the final element
   */
  private def createParents(names: Array[String]) = {
    // Existing directories are reused and not recorded. Only directories created here become
    // subject to cleanUp.
    var result = path
    for (name <- names.dropRight(1)) {
      result = new File(result, name)
      if (!result.exists()) {
        val successful = result.mkdir()
        if (!successful) throw new IOException(s"cannot create directory: $result")
        files = result :: files
      }
    }
    result
  }

  /**
   * Create a file within this `TemporaryDirectory`. Includes parent directories if required.
   *
   * @param file the file name relative to this temporary directory; if empty an arbitrary name is generated.
   *  Path separators in `file` are replaced with the system dependent default name-separator character.
   * @return the new file.
   * @throws IOException if the file cannot be created.
   * @throws IllegalStateException if this temporary directory has been destroyed.
   */
  @throws(classOf[IOException])
  def createFile(file: String) = {
    if (!isInActiveState) throw new IllegalStateException("not in active state")
    if (file == "") {
      val result = File.createTempFile(TemporaryDirectory.SubPrefix, TemporaryDirectory.SubSuffix, path)
      files = result :: files
      result
    }
    else {
      val names = file split (TemporaryDirectory.Separators)
      val parent = createParents(names)
      val result = new File(parent, names.last)
      // createNewFile returns false for an existing file, so an existing name fails here too.
      val successful = result.createNewFile()
      if (!successful) throw new IOException(s"cannot create file: $result")
      files = result :: files
      result
    }
  }

  /**
   * Delete all files in this `TemporaryDirectory` but leave it intact.
   *
   * @return `true` if this `TemporaryDirectory` is empty after clean up, `false` if there are files remaining
   * @throws IllegalStateException if this `TemporaryDirectory` has been destroyed.
   */
  def cleanUp() = {
    if (!isInActiveState) throw new IllegalStateException("not in active state")
    var filesRemoved = List[File]()
    // Failed deletions stay in the list, so a later call retries them.
    for (f <- files)
      if (f.delete()) filesRemoved = f :: filesRemoved
    files = files diff filesRemoved
    files isEmpty
  }

  /**
   * Delete all files in this `TemporaryDirectory` and this `TemporaryDirectory` itself.
   * This object cannot be used any more after calling this method.
   *
   * @return `true` if and only if all files and this directory have successfully been deleted,
   *  `false` otherwise
   */
  def destroy() = {
    if (!isInActiveState) throw new IllegalStateException("not in active state")
    // The root is deleted only when every recorded entry is gone. An entry added by other means
    // makes path.delete return false. The instance becomes inactive even when the result is false.
    val result = cleanUp && path.delete()
    _isInActiveState = false
    result
  }
}
