/*
 * Tests TemporaryDirectory and the io helpers: creating nested files and directories under a
 * temporary root, refusing duplicates, cleaning up and destroying the root, copying a tree in and
 * comparing with isCopyOf, and reading class resources and converting strings to files and paths.
 */
package de.h2b.scala.lib.io

import java.io.{ File, IOException }
import java.nio.file.{ Files, Path }

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class IoTest {

  // job 1
  @Test def temporaryDirectoryTree(): Unit = {
    val td = TemporaryDirectory()
    // A backslash separates path parts like a slash does, so this gives root/a/b/c.
    val dir = td.createDir("a/b\\c")
    val file = td.createFile("x/y.txt")
    // dir is three levels below the root, so three parents reach it.
    val root = dir.getParentFile.getParentFile.getParentFile
    assertEquals(new File(root, "a/b/c"), dir)
    assertEquals(new File(root, "x/y.txt"), file)
    assertTrue(dir.isDirectory && file.isFile && td.createDir("").isDirectory && td.createFile("").isFile)
    assertThrows(classOf[IOException], () => td.createDir("a/b\\c"))
    assertThrows(classOf[IOException], () => td.createFile("x/y.txt"))
    // cleanUp empties the root but keeps it; destroy then removes it, after which creating fails
    // with IllegalStateException.
    assertTrue(td.cleanUp() && root.list().isEmpty)
    assertTrue(td.destroy() && !root.exists)
    assertThrows(classOf[IllegalStateException], () => td.createFile(""))
    assertThrows(classOf[IllegalArgumentException], () => TemporaryDirectory(Some(file)))
  }

  // jobs 1 and 2: add copies a tree in, isCopyOf compares files and trees
  @Test def addedTreeIsCopy(): Unit = {
    val source = TemporaryDirectory()
    val f = source.createFile("t/u/f.txt")
    val g = source.createFile("t/g.txt")
    Files.writeString(f.toPath, "abc")
    Files.writeString(g.toPath, "abd")
    val tree = g.getParentFile
    val td = TemporaryDirectory(Some(source.createDir("")))
    val copy = td.add(tree)
    assertTrue(copy isCopyOf tree)
    assertTrue(new File(copy, "u/f.txt") isCopyOf f)
    assertFalse(f isCopyOf g)
    assertFalse(tree isCopyOf f.getParentFile)
    assertFalse(f isCopyOf null)
    assertFalse(tree isCopyOf f)
    // Adding a file to the copy makes the trees differ, so isCopyOf fails in this direction too.
    td.createFile("t/u/extra.txt")
    assertFalse(tree isCopyOf copy)
    assertTrue(td.destroy() && source.destroy())
  }

  // job 3
  @Test def classResources(): Unit = {
    assertTrue(getResource(getClass, "/config.properties").isFile)
    val source = resource(getClass, "/config.properties")
    assertEquals("key=value", source.getLines().next())
    source.close()
    assertThrows(classOf[IOException], () => getResource(getClass, "/missing"))
    val file: File = "a/b"
    val path: Path = "a/b"
    assertEquals(path, file2Path(file))
  }
}
