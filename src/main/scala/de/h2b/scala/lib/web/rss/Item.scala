package de.h2b.scala.lib.web.rss

import scala.xml.Elem

/**
 * Common feed items properties.
 */

trait Item {
  /** Converts the item to XML. */
  def toElem(): Elem
}
