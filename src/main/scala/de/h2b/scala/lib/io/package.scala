package de.h2b.scala.lib

import java.io.{ File, IOException }
import java.nio.file.{ Path, Paths }

import scala.io.{ Codec, Source }

/** Helper methods for dealing with files, resources and streams. */
package object io {

  /**
   * With these implicits in scope, any String passed where a File or Path is expected is converted
   * silently.
   */
  implicit def string2File(s: String) = new File(s)
  implicit def string2Path(s: String) = Paths.get(s)
  implicit def file2Path(f: File) = f toPath

  /**
   * Get a resource.
   * Shortcut for `new File(resource.getClass.getResource(name).toURI())`
   */
  @throws(classOf[IOException])
  def getResource(c: Class[_], name: String) = {
    val url = c getResource name
    // Converting to a File only works for file: URLs. A resource inside a jar makes the File
    // constructor throw IllegalArgumentException.
    if (url != null) new File(url toURI)
    else throw new IOException(s"resource not found: $name for class $c")
  }

  /**
   * Create a [[scala.io.Source]] from a resource
   * with fallback to the platform's default encoding.
   * Shortcut for `Source.fromFile(resource.getClass().getResource(name).toURI())`
   */
  @throws(classOf[IOException])
  def resource(c: Class[_], name: String)(implicit codec: Codec) = Source fromFile (getResource(c, name))

  /** Additional operations on [[java.io.File]]s. */
  implicit class FileOps(file: File) {

    /**
     * Compare two files or directory trees.
     * @param other the file or top directory of the tree to compare with.
     * @return `true` if and only if both files have the same length and contents or
     *  if both directory trees contain files of equal length and content. If `other`
     *  is `null` the result is also `false`.
     */
    @throws(classOf[IOException])
    def isCopyOf(other: File)(implicit codec: Codec): Boolean = {
      if (other == null) false
      else isSame(file, other, codec)
    }

    // Compare two files or directory trees.
    private def isSame(a: File, b: File, codec: Codec): Boolean =
      // The length check comes first, so files of different sizes are never read.
      if (a.isDirectory()) isSameTree(a, b, codec)
      else a.length() == b.length() && hasSameContent(a, b, codec)

    // Compare two directory trees.
    private def isSameTree(a: File, b: File, codec: Codec) = {
      val files1 = a.listFiles()
      val files2 = b.listFiles()
      // names are unique within a directory, so with equal counts each entry of b is matched once
      files2 != null && files1.length == files2.length && (files1 forall { f1: File =>
        val counterpart = files2 find (_.getName == f1.getName())
        counterpart match {
          case Some(f2: File) => isSame(f1, f2, codec)
          case None           => false
        }
      })
    }

    // Compare two files with the same size.
    private def hasSameContent(a: File, b: File, codec: Codec) = {
      // Both files are decoded with the given codec and held whole in memory, so this compares
      // text rather than raw bytes.
      val s1 = Source.fromFile(a)(codec)
      val s2 = Source.fromFile(b)(codec)
      try (s1.mkString == s2.mkString) finally {
        s1.close()
        s2.close()
      }
    }
  }
}
