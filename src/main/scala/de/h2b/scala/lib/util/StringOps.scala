package de.h2b.scala.lib.util

/**
 * Additional operations on strings.
 */
class StringOps private (s: String) {

  /** The lines of the string without their line ends; an empty string has none. */
  def linesWithoutSeparators: Iterator[String] = s.linesIterator
}

object StringOps {
  def apply(s: String): StringOps = new StringOps(s)
}
