package de.h2b.scala.lib.util

import scala.collection.convert.AsScalaExtensions

/**
 * Gives `asScala` on Java collections through Scala's own extensions.
 */
object JavaCollectionConverters extends AsScalaExtensions
